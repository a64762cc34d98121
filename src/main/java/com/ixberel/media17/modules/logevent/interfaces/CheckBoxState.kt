/*
 * Maps selected and unselected checkbox states to capitalized "Select" and "Unselect" strings.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class CheckBoxState(val state: String) {
     SELECT("Select"),
     UNSELECT("Unselect")
}
