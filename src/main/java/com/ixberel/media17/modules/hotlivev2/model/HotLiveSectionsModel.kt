/*
 * Holds one list of hot live sections together with a cursor string. Both properties are lateinit,
 * so reading either one before it is set throws; emptyInstance avoids this.
 */
package com.ixberel.media17.modules.hotlivev2.model

import java.io.Serializable

class HotLiveSectionsModel : Serializable {
    private lateinit var sections: ArrayList<SectionModel>
    lateinit var cursor: String

    fun getSectionsModel(): ArrayList<SectionModel> = sections

    fun setSectionsModel(section: ArrayList<SectionModel>) {
        sections = section
    }

    companion object {
        @JvmStatic
        fun emptyInstance(): HotLiveSectionsModel {
            val model = HotLiveSectionsModel()
            model.sections = arrayListOf()
            model.cursor = ""
            return model
        }
    }
}
