/*
 * Bottom sheet that shows three gender labels in a picker, starting at the index given to
 * newInstance. Each scroll reports the new label and index to the gender listener. Dismissing the
 * sheet reports the picker's final label and index to the dismiss listener. newInstance sets the
 * index and both listeners as plain fields.
 */
package com.ixberel.media17.modules.profileedit

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentProfileEditGenderBinding
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog

@GenericLogEventPage(page = "EditProfile.Gender")
class ProfileEditGenderDialogFragment :
    BaseBindingBottomSheetDialog<FragmentProfileEditGenderBinding>() {

    /**
     * The listOf order fixes the indices 0, 1 and 2; an entry is null if the fragment has no
     * context when the list is first read.
     */
    private val genderList by lazy {
        listOf(
            context?.getString(R.string.people_are_secret),
            context?.getString(R.string.people_are_male),
            context?.getString(R.string.people_are_female),
        )
    }

    private var selectedIndex: Int = 0
    private var genderListener: OnGenderSelectedListener? = null
    private var dismissListener: OnDismissListener? = null

    companion object {
        @JvmStatic
        fun newInstance(
            selectedIndex: Int,
            genderListener: OnGenderSelectedListener,
            dismissListener: OnDismissListener
        ): ProfileEditGenderDialogFragment {
            return ProfileEditGenderDialogFragment().apply {
                this.selectedIndex = selectedIndex
                this.genderListener = genderListener
                this.dismissListener = dismissListener
            }
        }
    }

    override val bindingInflater:
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentProfileEditGenderBinding
        get() = FragmentProfileEditGenderBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

    /**
     * Reads the picker before super.onDismiss, and reports nothing if the binding is gone or the
     * index has no label.
     */
    override fun onDismiss(dialog: DialogInterface) {
        binding?.run {
            val selectedValue = picker.value
            val selectedGenderValue = picker.displayedValues?.getOrNull(selectedValue)
            selectedGenderValue?.let {
                dismissListener?.onDismissed(it, selectedValue)
            }
        }

        super.onDismiss(dialog)
    }

    private fun initLayout() {
        binding?.run {
            // With three labels, the picker's maximum is 2.
            picker.maxValue = genderList.size - 1
            picker.displayedValues = genderList.toTypedArray()
            picker.value = selectedIndex
            // The label is looked up in genderList by newVal, while the index passed on is the
            // picker's current value.
            picker.setOnValueChangedListener { picker, _, newVal ->
                genderList.getOrNull(newVal)?.let {
                    genderListener?.onGenderSelected(it, picker.value)
                }
            }
        }
    }
}
