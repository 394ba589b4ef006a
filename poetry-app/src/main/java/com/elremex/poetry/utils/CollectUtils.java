/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.elremex.poetry.utils;

public class CollectUtils {

}
