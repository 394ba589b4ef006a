/*
 * Declares an empty class whose instances carry no data.
 */
package com.elremex.poetry.event

class CloseActivityEvent {
}
