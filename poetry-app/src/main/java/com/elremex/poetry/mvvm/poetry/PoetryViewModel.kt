/*
 * Connects PoetryModel to the UI. Each load method reads the saved token from SpUtils, asks the
 * model for data and publishes a successful list into LiveData for the observing screen. Failures
 * only show a short toast of the forwarded message, so observers keep their last list.
 */
package com.elremex.poetry.mvvm.poetry

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvilia.common.base.BaseActivity
import com.elremex.poetry.api.ApiCallBack
import com.elremex.poetry.bean.PoetryCategory
import com.elremex.poetry.bean.PoetrySubCategory
import com.elremex.poetry.utils.SpUtils

/**
 * The activity supplies the context for reading SpUtils and for showing toasts.
 */
class PoetryViewModel(val activity: BaseActivity) :
    ViewModel() {


    val mPoetryCategoryList = MutableLiveData<MutableList<PoetryCategory>>()
    val mPoetrySubCategoryList = MutableLiveData<MutableList<PoetrySubCategory>>()
    private val mPoetryModel = PoetryModel()


    fun loadCateGoryData(){
        mPoetryModel.loadCateGoryData(SpUtils.getInstance(activity).token,object : ApiCallBack<MutableList<PoetryCategory>> {
            override fun onSuccess(bean: MutableList<PoetryCategory>?) {
              bean?.let {
                  // postValue lets the callback deliver from any thread, and a null list leaves
                  // the LiveData unchanged.
                  mPoetryCategoryList.postValue(it)
              }
            }

            override fun onFailed(code: Int, message: String?) {
                message?.let { Toast.makeText(activity.applicationContext,it, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    fun loadSubCategoryData(type:String){
        mPoetryModel.loadSubCateGoryData(SpUtils.getInstance(activity).token,type,object : ApiCallBack<MutableList<PoetrySubCategory>> {
            override fun onSuccess(bean: MutableList<PoetrySubCategory>?) {
                bean?.let {
                    mPoetrySubCategoryList.postValue(it)
                }
            }

            override fun onFailed(code: Int, message: String?) {
                message?.let { Toast.makeText(activity.applicationContext,it, Toast.LENGTH_SHORT).show() }
            }
        })
    }

}
