/*
 * Decides whether a class takes part in picture-in-picture by looking for the
 * @SupportPictureInPicture annotation up its class hierarchy, and adjusts intents to match.
 */
package com.ixberel.media17.utils

import android.app.Activity
import android.content.Intent
import com.ixberel.media17.annotations.SupportPictureInPicture
import com.ixberel.media17.base.ui.activity.BaseActivity

/**
 * Adds FLAG_ACTIVITY_NO_USER_ACTION only when the activity is a BaseActivity whose class carries
 * the annotation and picture-in-picture is available; a null or other activity leaves the intent
 * unchanged.
 */
fun Intent.addPipFlagIfSupported(activity: Activity?) {
    (activity as? BaseActivity)?.takeIf {
        it.isActivityPipSupported() && it.isPictureInPictureAvailable()
    }?.let {
        addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
    }
}

private fun Class<*>.supportsPictureInPicture(): Boolean {
    if (isAnnotationPresent(SupportPictureInPicture::class.java))
        return true

    var superClass = superclass
    while (superClass != null) {
        if (superClass.isAnnotationPresent(SupportPictureInPicture::class.java))
            return true
        superClass = superClass.superclass
    }
    return false
}

private fun Activity.isActivityPipSupported(): Boolean {
    return javaClass.supportsPictureInPicture()
}

private fun Class<*>.isClassPipSupported(): Boolean {
    return supportsPictureInPicture()
}

fun Intent.applyPipFlags(targetClass: Class<*>) {
    if (targetClass.isClassPipSupported()) {
        // setFlags replaces any flags already on the intent rather than adding to them.
        setFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        )
        addCategory("android.intent.category.PIP")
    }
}
