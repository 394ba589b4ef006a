/*
 * Declares an empty class with no fields or behaviour.
 */
package com.elremex.poetry.event

class BgChangedEvent {
}
