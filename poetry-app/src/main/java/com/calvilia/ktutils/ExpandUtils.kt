/*
 * Shortcut extensions: short toasts from a View, Activity or Fragment, log calls that forward to
 * XLog from any receiver, and inline helpers that run a block on a Boolean, a Boolean-returning
 * lambda or a null check. Toasts always use the application context, so a toast holds no reference
 * to the Activity.
 */
package com.calvilia.ktutils

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.calvilia.common.log.XLog

/*******************************************
 * Toast、Log相关
 */

fun View.toast(string: String) {
    Toast.makeText(context.applicationContext, string, Toast.LENGTH_SHORT).show()
}

fun View.toast(resId: Int) {
    Toast.makeText(context.applicationContext, resId, Toast.LENGTH_SHORT).show()
}

fun Activity.toast(string: String) {
    Toast.makeText(applicationContext, string, Toast.LENGTH_SHORT).show()
}

fun Activity.toast(resId: Int) {
    Toast.makeText(applicationContext, resId, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(string: String) {
    // requireContext throws if the Fragment is not attached, so call this only while it is
    // attached.
    Toast.makeText(requireContext().applicationContext, string, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(resId: Int) {
    Toast.makeText(requireContext().applicationContext, resId, Toast.LENGTH_SHORT).show()
}


fun Any.logd(string: String) {
    XLog.d(string)
}

fun Any.loge(string: String) {
    XLog.e(string)
}

fun Any.logi(string: String) {
    XLog.i(string)
}



/*******************************************
 * if类相关
 */

/**
 * 一个boolean值的拓展函数
 * @param block 值为true时执行
 * @return Boolean 返回传递进去的值
 */
inline fun <R> Boolean.isTrue(block: () -> R): Boolean {
    // The receiver is returned unchanged, so calls chain as flag.isTrue { }.isFalse { }.
    if (this) {
        block()
    }
    return this
}

inline fun <R> (() -> Boolean).isTrue(block: () -> R): Boolean {
    // The lambda is invoked twice, once for the test and once for the return value. If it reads
    // changing state, the two results can differ.
    if (this()) {
        block()
    }
    return this()
}

inline fun <R> Boolean.isFalse(block: () -> R): Boolean {
    if (!this) {
        block()
    }
    return this
}

inline fun <R> (() -> Boolean).isFalse(block: () -> R): Boolean {
    if (!this.invoke()) {
        block()
    }
    return this()
}

inline fun <T> T.isNULL(block: () -> Unit): T {
    if (this == null) {
        block()
    }
    return this
}

/**
 * Returns Unit, so unlike isNULL this cannot be chained.
 */
inline fun <T> T.isNotNULL(block: () -> Unit) {
    if (this != null) {
        block()
    }
}

/**
 * val a=boolean.judge({1},{0})
 */
inline fun <R> Boolean.judge(trueblock: () -> R, falseblock: () -> R): R {
    return if (this) trueblock() else falseblock()
}

inline fun <R> (() -> Boolean).judge(trueblock: () -> R, falseblock: () -> R): R {
    return if (this()) trueblock() else falseblock()
}

/**
 * val a=boolean.judge(1,0)
 */
inline fun <R> Boolean.judge(trueObj: R, falseObj: R): R {
    // Both values are evaluated before the call, unlike the lambda overload where only the chosen
    // branch runs. For example, true.judge(1, 0) gives 1.
    return if (!this) falseObj else trueObj
}
