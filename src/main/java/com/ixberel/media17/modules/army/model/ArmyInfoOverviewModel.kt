/*
 * Wraps a possibly absent Army overview in one nullable field.
 */
package com.ixberel.media17.modules.army.model

data class ArmyInfoOverviewModel(
    val overview: Army?
)
