/*
 * Shows poetry categories in a left list and the chosen category's subcategories in a right list,
 * and opens the poetry list route when a subcategory is tapped. afterOnCreateView builds the view
 * model, then initAdapter binds the adapters and the letter side bar, then initData subscribes to
 * the two LiveData streams, registers the click listeners and requests the categories. Each
 * subcategory response is sorted by pinyin for indexed categories, shown, and cached per category
 * position so later clicks can skip the reload.
 */
package com.elremex.poetry.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvilia.common.base.BaseFragment
import com.calvilia.common.log.XLog
import com.calvilia.common.uikit.indexbar.WaveSideBar
import com.calvilia.skin.xskinloader.SkinManager
import com.scwang.smart.refresh.header.FalsifyFooter
import com.scwang.smart.refresh.header.FalsifyHeader
import com.elremex.poetry.R
import com.elremex.poetry.adapter.PoetryCategoryAdapter
import com.elremex.poetry.adapter.PoetrySubCategoryAdapter
import com.elremex.poetry.bean.PoetryCategory
import com.elremex.poetry.bean.PoetrySubCategory
import com.elremex.poetry.mvvm.poetry.PoetryViewModel
import com.elremex.poetry.utils.PinyinHelper
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import kotlinx.android.synthetic.main.fragment_poetry.*

class PoetryFragment : BaseFragment() {
    lateinit var mPoetryViewModel: PoetryViewModel
    private val mPoetryList = arrayListOf<PoetryCategory>()
    // Cache of subcategory lists keyed by category position in mPoetryList; each value is its own
    // copy, and it is filled only from the subcategory observer.
    private val mSubPoetryMap: MutableMap<Int, ArrayList<PoetrySubCategory>?> = linkedMapOf()
    // Backing list held by mSubCategoryAdapter; it is cleared and refilled in place and then the
    // adapter is notified, so it must not be swapped for another list.
    private val mPoetrySubList = arrayListOf<PoetrySubCategory>()
    private var mCategoryAdapter: PoetryCategoryAdapter? = null
    private var mSubCategoryAdapter: PoetrySubCategoryAdapter? = null
    // Index of the selected category in mPoetryList; it is also the cache key under which the next
    // subcategory response is stored.
    private var mCurrentPosition = 0
    override fun beforeOnCreateView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_poetry

    override fun afterOnCreateView(rootView: View) {
        mPoetryViewModel = PoetryViewModel(mBaseActivity)
        // initAdapter must run before initData, because initData attaches click listeners through
        // the adapters and a null adapter would silently skip them.
        initAdapter()
        initData()
    }

    private fun initAdapter() {
        mSwipeRight.setRefreshHeader(FalsifyHeader(context))
        mSwipeRight.setRefreshFooter(FalsifyFooter(context))
        mSwipeRight.setEnablePureScrollMode(false)
        mSwipeRight.setEnableOverScrollBounce(true)

        mSwipeLeft.setRefreshHeader(FalsifyHeader(context))
        mSwipeLeft.setRefreshFooter(FalsifyFooter(context))
        mSwipeLeft.setEnablePureScrollMode(false)
        mSwipeLeft.setEnableOverScrollBounce(true)

        mTabRecycler.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        mCategoryAdapter = PoetryCategoryAdapter(R.layout.item_poetry_category_list, mPoetryList)
        mTabRecycler.adapter = mCategoryAdapter

        mContentRecycler.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        mSubCategoryAdapter = PoetrySubCategoryAdapter(R.layout.item_poetry_category_list, mPoetrySubList)
        mContentRecycler.adapter = mSubCategoryAdapter

        mWaveSlideBar.setPosition(0)
        mWaveSlideBar.setTextColor(SkinManager.get().getColor(R.color.text_color))
        mWaveSlideBar.setLazyRespond(false)

        mWaveSlideBar.setOnSelectIndexItemListener(object : WaveSideBar.OnSelectIndexItemListener {
            override fun onSelectIndexItem(index: String?) {
                // Scans for the first subcategory with the touched letter; since indexed lists are
                // sorted by pinyin, this is the start of that letter's group. No match leaves the
                // scroll position unchanged.
                for (item in mPoetrySubList) {
                    if (item.indexLetter == index) {
                        //找到匹配的name开头的view
                        var rvLayoutManager = mContentRecycler.layoutManager as LinearLayoutManager
                        val itemPosition = mPoetrySubList.indexOf(item)
                        // An offset of 0 pins the matched item to the top edge rather than just
                        // scrolling it into view.
                        rvLayoutManager.scrollToPositionWithOffset(itemPosition, 0)
                        XLog.d("PinyinHelper: scrollToPosition: " + itemPosition + " , name:" + item.name + " , letter: " + index)
                        break
                    }
                }
            }

        })
    }

    private fun initData() {
        //订阅一级分类数据
        mPoetryViewModel.mPoetryCategoryList.observe(this, Observer {
            // Closes the dialog opened before loadCateGoryData; an empty result leaves both lists
            // untouched.
            dismissProgressDialog()
            if (it.isNotEmpty()) {
                // Every new category list resets the selection to the first entry and immediately
                // loads that entry's subcategories.
                mCurrentPosition = 0
                mPoetryList.clear()
                mPoetryList.addAll(it)
                mPoetryList[mCurrentPosition].isSelected = true
                mCategoryAdapter?.notifyDataSetChanged()
                //获取对应分类的子分类
                val poetryType = it[mCurrentPosition].idPoertyType!!
                mPoetryViewModel.loadSubCategoryData(poetryType)
            }
        })
        //点击一级分类,获取子分类数据
        mCategoryAdapter?.setOnItemClickListener { adapter, view, position ->
            if(this.mCurrentPosition == position) return@setOnItemClickListener
            // Clears the old flag before mCurrentPosition moves, then refreshes only the two
            // changed rows.
            mPoetryList[mCurrentPosition].isSelected = false
            //刷新这个position的选中
            mPoetryList[position].isSelected = true
            mCategoryAdapter?.notifyItemChanged(mCurrentPosition)
            mCategoryAdapter?.notifyItemChanged(position)
            mCurrentPosition = position
            // The cache is used only when the map holds more entries than the position and that
            // position's entry is set. For example, entries for 0 and 1 (size 2) serve a click on
            // 1; otherwise the click falls through to a new load.
            if (mSubPoetryMap.size > mCurrentPosition && mSubPoetryMap[mCurrentPosition] != null) {
                XLog.d("mSubPoetryMap: position: " + position)
                val list = mSubPoetryMap[mCurrentPosition]
                XLog.d("mSubPoetryMap: elements: " + list?.size)
                mPoetrySubList.clear()
                mPoetrySubList.addAll(list!!)
                XLog.d("mSubPoetryMap mPoetrySubList: elements: " + mPoetrySubList.size)
                // Only categories named exactly "类型" or "作者" show the letter side bar; the same
                // test appears in the subcategory observer and must stay in step with it.
                val isIndexed = when (mPoetryList[mCurrentPosition].name) {
                    "类型", "作者" -> true
                    else -> false
                }
                if (isIndexed)
                    mWaveSlideBar.visibility = View.VISIBLE
                if (!isIndexed)
                    mWaveSlideBar.visibility = View.GONE
                mSubCategoryAdapter?.notifyDataSetChanged()
            } else {
                // This dialog is dismissed by the subcategory observer when the response arrives.
                showProgressDialog()
                val poetryType = mPoetryList[mCurrentPosition].idPoertyType!!
                //获取对应分类的子分类
                mPoetryViewModel.loadSubCategoryData(poetryType)
            }
        }
        //订阅子分类数据
        mPoetryViewModel.mPoetrySubCategoryList.observe(this, Observer {

            dismissProgressDialog()
            if (it.isNotEmpty()) {
                // mCurrentPosition is read when the response arrives, so the list is shown and
                // cached under whichever category is selected at that moment.
                val isIndexed = when (mPoetryList[mCurrentPosition].name) {
                    "类型", "作者" -> true
                    else -> false
                }
                if (isIndexed) {
                    //需要对子分类数据进行排序
                    mWaveSlideBar.visibility = View.VISIBLE
                    for (sub in it) {
                        // Names that PinyinHelper reports as letters go under "#" and get no
                        // computed pinyin. Other names get their pinyin, and its first character,
                        // uppercased, becomes the index letter; for example, pinyin starting with
                        // "li" gives "L".
                        if (PinyinHelper.isLetter(sub.name)) {
                            sub.indexLetter = "#"
                        } else {
                            val pinyin = PinyinHelper.getPinyin(sub.name)
                            XLog.d("PinyinHelper: Pinyin: " + pinyin)
                            sub.pinyin = pinyin
                            sub.indexLetter = pinyin.substring(0, 1).toUpperCase()
                        }
                        XLog.d("PinyinHelper: Pinyin--indexLetter: " + sub.indexLetter)
                    }
                    // Sorting by pinyin groups the subcategories by index letter, so the side
                    // bar's first-match scroll lands on the start of each group.
                    val sortedList = it.sortedWith(compareBy(PoetrySubCategory::pinyin))
                    mPoetrySubList.clear()
                    mPoetrySubList.addAll(sortedList)
                }

                if (!isIndexed) {
                    mWaveSlideBar.visibility = View.GONE
                    mPoetrySubList.clear()
                    mPoetrySubList.addAll(it)
                }

                // A copy is cached because mPoetrySubList is cleared and refilled on each switch;
                // caching the list itself would let the next switch empty the cached entry.
                var cachedList = arrayListOf<PoetrySubCategory>()
                cachedList.addAll(mPoetrySubList)
                mSubPoetryMap[mCurrentPosition] = cachedList
                XLog.d("mSubPoetryMap: mCurrentPosition: " + mCurrentPosition)
                XLog.d("mSubPoetryMap: elements: " + mSubPoetryMap.size)
                mSubCategoryAdapter?.notifyDataSetChanged()
            }
        })
        //点击子分类获取poetry数据
        mSubCategoryAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = Bundle()
            // The route receives the subcategory's idPoetryTag as "type" and its name as "title".
            data.putString("type", mPoetrySubList[position].idPoetryTag)
            data.putString("title", mPoetrySubList[position].name)
            RouterUtils.navigation(mActivity, RouterPath.POETRY_LIST, data)
        }
        // The first load is requested only after both observers and both click listeners are in
        // place.
        showProgressDialog()
        mPoetryViewModel.loadCateGoryData()
    }

}
