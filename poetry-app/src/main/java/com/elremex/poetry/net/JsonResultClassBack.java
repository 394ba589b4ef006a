/*
 * Callbacks that split the handling of a JSON result into business failure, null object, missing
 * base entry, parsed object, parse exception, error and end.
 */
package com.elremex.poetry.net;

import com.lzy.okgo.model.Response;

public interface JsonResultClassBack<T > {
    void onSuccessFalse(String msg);  //业务逻辑错误
    void onSuccessObjNull();     //解析对象为空
    void onSuccessBaseNull();   //没有 baseEntry 或者  错误码判断为成功
    void onSuccessObjComplete(T t);    //获取数据完成，等待处理

    void onSuccessParesError(Exception e);

    void onError(Response<T> response);
    void onEnd(String msg);
}
