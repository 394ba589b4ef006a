/*
 * Declares an empty class that holds no state at all.
 */
package com.elremex.poetry.event

class RefreshDataEvent {
}
