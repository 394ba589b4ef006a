/*
 * Exposes LoginModel's account requests to a screen and wraps each in UI feedback. Login and
 * register show the activity's progress dialog and close it on either outcome. Every success
 * stores the returned UserInfo through SpUtils, then posts it to userInfoData, and every failure
 * that carries a message shows a short toast.
 */
package com.elremex.poetry.mvvm.login

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvilia.common.base.BaseActivity
import com.elremex.poetry.api.ApiCallBack
import com.elremex.poetry.bean.UserInfo
import com.elremex.poetry.utils.SpUtils

class LoginViewModel(var activity: BaseActivity) : ViewModel() {
    /**
     * Observers get the latest user from any of the four calls; postValue may be called from any
     * thread and delivers on the main thread.
     */
    var userInfoData = MutableLiveData<UserInfo>()
    var mLoginModel = LoginModel()

    fun login(phone: String, password: String) {
        activity.showProgressDialog("登录中...")
        mLoginModel.login(phone, password, object : ApiCallBack<UserInfo> {
            override fun onSuccess(bean: UserInfo?) {
                activity.dismissProgressDialog()
                // A null bean closes the dialog but neither saves nor posts anything, so observers
                // see no change and no toast appears.
                if (bean != null) {
                    SpUtils.getInstance(activity).saveUserInfo(bean)
                    userInfoData.postValue(bean)
                }
            }

            override fun onFailed(code: Int, message: String?) {
                activity.dismissProgressDialog()
                // A failure with a null message is silent apart from closing the dialog.
                if (message != null) {
                    Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun register(phone: String, password: String, passwordAgain: String) {
        activity.showProgressDialog("请稍后...")
        mLoginModel.register(phone, password, passwordAgain, object : ApiCallBack<UserInfo> {
            override fun onSuccess(bean: UserInfo?) {
                activity.dismissProgressDialog()
                if (bean != null) {
                    SpUtils.getInstance(activity).saveUserInfo(bean)
                    userInfoData.postValue(bean)
                }
            }

            override fun onFailed(code: Int, message: String?) {
                activity.dismissProgressDialog()
                if (message != null) {
                    Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun getUserInfo() {
        // Does nothing unless SpUtils reports a login, and then relies on the stored token being
        // non-null. No dialog is shown, so this refresh stays silent unless it fails with a
        // message.
        if (SpUtils.getInstance(activity).isLogin) {
            mLoginModel.getUserInfo(SpUtils.getInstance(activity).token!!, object : ApiCallBack<UserInfo> {
                override fun onSuccess(bean: UserInfo?) {
                    if (bean != null) {
                        SpUtils.getInstance(activity).saveUserInfo(bean)
                        userInfoData.postValue(bean)
                    }
                }

                override fun onFailed(code: Int, message: String?) {
                    if (message != null) {
                        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
                    }
                }

            })
        }
    }

    /**
     * Same guard as getUserInfo; the saved profile is replaced only when the server sends data
     * back.
     */
    fun updateUserInfo(userInfo: UserInfo?) {
        if (SpUtils.getInstance(activity).isLogin) {
            mLoginModel.updateUserInfo(SpUtils.getInstance(activity).token!!, userInfo, object : ApiCallBack<UserInfo> {
                override fun onSuccess(bean: UserInfo?) {
                    if (bean != null) {
                        SpUtils.getInstance(activity).saveUserInfo(bean)
                        userInfoData.postValue(bean)
                    }
                }

                override fun onFailed(code: Int, message: String?) {
                    if (message != null) {
                        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
                    }
                }

            })
        }
    }


}
