/*
 * Declares the text, count and selection values for a share dialog, plus a dismiss event stream.
 */
package com.ixberel.media17.modules.groupcall.share.viewmodel

import androidx.lifecycle.LiveData

interface IShareViewModel {

    var title: String

    var subtitle: String

    var message: String

    var footer: String

    var count: Int

    var selectedItems: List<String>

    val dismissEvent: LiveData<Unit>
}
