package com.ixberel.media17.utils.view

/**
 * What a reported mask view shows: its section, title and item, and the label it was listed
 * under.
 */
class MaskViewData<T>(
    private val sectionId: String?,
    private val title: String?,
    private val data: T
) {
    private var labelId: String = ""

    fun getSectionId(): String? = sectionId

    fun getTitle(): String? = title

    fun getLiveModel(): T = data

    fun getLabelId(): String = labelId

    fun setLabelId(labelId: String) {
        this.labelId = labelId
    }
}
