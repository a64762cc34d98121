package com.fenvolor.core.apmsdk.utils.page

import android.app.Activity
import com.fenvolor.core.apmsdk.ui.activity.EmptyActivityLifecycleCallbacks

/**
 * The page is the activity resumed last, by class name; empty until one resumes.
 */
class PageInfoProvider : EmptyActivityLifecycleCallbacks(), IPageInfoProvider {
    @Volatile
    private var pageName: String = ""

    override fun getPageName(): String = pageName

    override fun onActivityResumed(activity: Activity) {
        pageName = activity.javaClass.canonicalName ?: activity.javaClass.name
    }
}
