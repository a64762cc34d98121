/*
 * The main question, with an id, its text token and an integer type.
 */
package com.ixberel.media17.wizardSystem.model

import com.ixberel.media17.model.I18TokenModel

data class MainQuestion(
    val id: String,
    val questionToken: I18TokenModel,
    val type: Int
)
