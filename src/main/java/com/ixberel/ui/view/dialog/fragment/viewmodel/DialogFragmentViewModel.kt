package com.ixberel.ui.view.dialog.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Carries a dialog's result, tagged with the request code it was opened with, to the screen that
 * observes [resultLiveData].
 */
class DialogFragmentViewModel : ViewModel() {

    data class DialogResult<T>(val requestCode: Int, val data: T?)

    private val result = MutableLiveData<DialogResult<*>?>()

    val resultLiveData: LiveData<DialogResult<*>?> = result
}
