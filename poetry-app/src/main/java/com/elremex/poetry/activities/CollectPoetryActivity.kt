/*
 * Form screen where the user recommends a poem by title and author, which it posts to the server.
 * Tapping the root layout or the commit button hides the keyboard. commit checks that both fields
 * are non-blank after trimming and stops at the first empty one with a toast. It then sends the
 * trimmed values as the name and author form params through OkGo and closes the screen only on
 * success.
 */
package com.elremex.poetry.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.toolbar.OnXToolBarBackClickListener
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.utils.utils.KeyBoardUtils
import com.calvilia.common.widget.roundview.XRoundButton
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R
import com.elremex.poetry.api.Api

/**
 * 推荐收录
 */
class CollectPoetryActivity : BaseActivity() {
    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collect_poetry
    }


    override fun onCreate() {
        // Taps on the background outside the inputs dismiss the keyboard, using the title field as
        // the anchor view.
        findViewById<LinearLayout>(R.id.rootView).setOnClickListener {
            KeyBoardUtils.hideKeyboard(findViewById<EditText>(R.id.mEtTitle))
        }
        val mToolBar = findViewById<XToolBarLayout>(R.id.mToolBar)
        mToolBar.setTitle("推荐收录")
        mToolBar.setOnBackClickListener(object : OnXToolBarBackClickListener {
            override fun onBackClick(v: View?) {
                finish()
            }
        })
        findViewById<XRoundButton>(R.id.mBtnCommit).setOnClickListener {
            // 提交
            commit()
        }
    }


    private fun commit() {
        KeyBoardUtils.hideKeyboard(findViewById<EditText>(R.id.mEtTitle))
        // Trimming makes input of only spaces count as empty, so a title of two spaces is rejected
        // with the empty-title toast.
        if (findViewById<EditText>(R.id.mEtTitle).text.trim().isEmpty()) {
            toast("标题不能为空")
            return
        }
        if (findViewById<EditText>(R.id.mEtAuthor).text.trim().isEmpty()) {
            toast("作者不能为空")
            return
        }
        OkGo.post<String>(Api.COMMIT_ARTICLE)
                .params("name", findViewById<EditText>(R.id.mEtTitle).text.trim().toString())
                .params("author", findViewById<EditText>(R.id.mEtAuthor).text.trim().toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        toast("谢谢您的推荐，我们尽快安排!")
                        finish()
                    }

                    // On failure the activity stays open, so the entered text is kept and commit
                    // can be tapped again.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        toast("网络请求失败")
                    }
                })
    }
}
