/*
 * Read side of the event mapping: it reports whether data is loaded, accepts nullable completion
 * listeners, and looks up page data by screen name and ext data by field key, each lookup possibly
 * returning null.
 */
package com.fenvolor.core.logevent.generic

import com.fenvolor.core.logevent.generic.model.GenericLogEventExtData
import com.fenvolor.core.logevent.generic.model.GenericLogEventPageData

interface IGenericMappingManager {
    val isLoaded: Boolean
    fun addLoadCompleteListener(listener: IEventSpecLoadCompleteListener?)
    fun getPageData(screenName: String): GenericLogEventPageData?
    fun getExtData(fieldKey: String): GenericLogEventExtData?
}
