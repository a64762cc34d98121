/*
 * Parcelable action, Default or ShowComments; the pager adapter consumes ShowComments once.
 */
package com.ixberel.media17.modules.clip.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ClipAction: Parcelable {

    @Parcelize
    object Default: ClipAction()

    @Parcelize
    object ShowComments : ClipAction()
}
