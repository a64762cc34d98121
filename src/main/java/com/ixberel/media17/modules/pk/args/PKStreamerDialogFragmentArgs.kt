/*
 * Parcelable bundle arguments whose fields all have defaults, so it can be built empty; userModel
 * is a var and can be replaced later.
 */
package com.ixberel.media17.modules.pk.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.UserModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class PKStreamerDialogFragmentArgs(
    val streamId: String? = null,
    var userModel: UserModel? = null,
    val isAnotherRound: Boolean = false
): BundleArgs
