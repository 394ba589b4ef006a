/*
 * checks(a) is true only above 10: checks(10) is false and checks(11) is true.
 */
package com.calvilia.ktutils

fun main(args: Array<String>) {
    val block = {}
}


fun checks(a: Int): Boolean {
    return a > 10
}
