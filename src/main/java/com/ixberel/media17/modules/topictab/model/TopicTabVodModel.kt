package com.ixberel.media17.modules.topictab.model

import com.ixberel.media17.model.I18TokenModel

/**
 * One tab of the topic VOD page (stored list in the app settings): its id opens the sub-tab page,
 * its name is an i18n token.
 */
data class TopicTabVodModel(
    private val id: String = "",
    private val name: I18TokenModel? = null
) {
    fun getId(): String = id

    fun getName(): I18TokenModel? = name
}
