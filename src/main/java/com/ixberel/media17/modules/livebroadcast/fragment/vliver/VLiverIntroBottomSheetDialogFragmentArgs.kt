/*
 * Carries the tutorial entry type that opened the introduction sheet, and is Parcelable so it can
 * be stored in fragment arguments.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VLiverIntroBottomSheetDialogFragmentArgs(val entryTutorial : TutorialEntryType): Parcelable, BundleArgs
