/*
 * Declares an empty class with no members or data.
 */
package com.elremex.poetry.event

class SkinChangEvent {
}
