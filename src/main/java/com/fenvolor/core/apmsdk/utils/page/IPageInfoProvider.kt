/*
 * Activity lifecycle callbacks that can also report a page name.
 */
package com.fenvolor.core.apmsdk.utils.page

import android.app.Application

interface IPageInfoProvider : Application.ActivityLifecycleCallbacks {
    fun getPageName(): String
}
