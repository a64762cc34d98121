/*
 * Open bottom-sheet base that adds nothing to GenericLogEventBottomSheetDialog, so subclasses
 * inherit its behaviour unchanged.
 */
package com.ixberel.media17.modules.common.dialog

import com.fenvolor.core.logevent.generic.dialog.GenericLogEventBottomSheetDialog

open class BaseBottomSheetDialogFragment: GenericLogEventBottomSheetDialog()
