/*
 * Watches a dialog view model's result LiveData. For the first result whose requestCode matches,
 * it removes itself and passes the data to activity.onDialogResult. viewModel and activity must be
 * set before a match arrives.
 */
package com.ixberel.media17.base.ui.activity

import androidx.lifecycle.Observer
import com.ixberel.ui.view.dialog.fragment.viewmodel.DialogFragmentViewModel

class DialogResultObserver : Observer<DialogFragmentViewModel.DialogResult<*>?> {
    var requestCode = 0
    lateinit var viewModel: DialogFragmentViewModel
    lateinit var activity: BaseActivity

    override fun onChanged(value: DialogFragmentViewModel.DialogResult<*>?) {
        if (value != null && requestCode == value.requestCode) {
            viewModel.resultLiveData.removeObserver(this)
            activity.onDialogResult(requestCode, value.data)
        }
    }
}
