/*
 * Shows a bottom sheet listing prize options, sorted by ascending point cost, and hands the chosen
 * option back to the caller. newInstance stores the list in the arguments, onCreate reads and
 * sorts it, and onViewCreated sizes the sheet, fills the list and wires the close control. Picking
 * a row calls the onSelected callback given at construction and then dismisses the sheet.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentPrizeOptionsBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.PrizeOptionsAdapter
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Option
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog

class PrizeOptionsFragment(private val onSelected: ((Option) -> Unit)? = null) : BaseBindingBottomSheetDialog<FragmentPrizeOptionsBinding>() {
    companion object {
        private const val KEY_DATA_LIST = "key_data_list"

        /**
         * The list goes into the arguments as a Serializable, while the callback is held only by
         * this constructed instance.
         */
        fun newInstance(list: ArrayList<Option>, function: ((Option) -> Unit)?): PrizeOptionsFragment {
            val fragment = PrizeOptionsFragment(onSelected = function)
            val bundle = Bundle().apply {
                putSerializable(KEY_DATA_LIST, list)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var options: ArrayList<Option>? = null
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrizeOptionsBinding
        get() = FragmentPrizeOptionsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialogTheme)
        val data = arguments?.getSerializable(KEY_DATA_LIST)
        // A missing or differently typed argument leaves an empty list rather than null.
        options = data as? ArrayList<Option> ?: ArrayList()
        // Sorting happens once here, before any view is built. For example, options costing 300,
        // 100 and 200 points display as 100, 200, 300.
        if (options?.size ?: 0 > 1) {
            options?.sortBy { option -> option.point }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        setupBottomSheet()
        setupRecyclerView()
        setupCloseButton()
    }

    private fun setupBottomSheet() {
        // The container is looked up by Material's bottom sheet id. If the dialog or view is
        // absent, sizing is skipped and the default sheet behavior applies.
        val sheetContainer = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (sheetContainer != null) {
            val metrics = sheetContainer.resources.displayMetrics
            val ratio = 0.95
            val peekRatio = 0.4
            // Both heights come from the screen height: on a 2000-pixel screen the sheet is at
            // most 1900 pixels high and first opens at 800.
            val maxHeight = metrics.heightPixels.times(ratio).toInt()
            val peekHeight = metrics.heightPixels.times(peekRatio).toInt()

            sheetContainer.layoutParams?.height = maxHeight
            val bottomSheetBehavior = BottomSheetBehavior.from(sheetContainer)
            bottomSheetBehavior.apply {
                setPeekHeight(peekHeight)
                setMaxHeight(maxHeight)
            }
        }
    }



    private fun setupCloseButton() {
        binding?.subtitleText?.clicks { dismiss() }
    }

    private fun setupRecyclerView() {
        val options = options ?: return
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            val adapter = PrizeOptionsAdapter()
            adapter.submitList(options)
            // Only option click events are handled. The callback runs before dismiss, and with no
            // callback the sheet still closes.
            adapter.setOnItemEventListener { _, event ->
                if (event is Option.OnOptionClickEvent) {
                    onSelected?.invoke(event.data)
                    dismiss()
                }
            }

            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.bg_prize_option_divider)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            addItemDecoration(dividerItemDecoration)

            this.adapter = adapter
        }
    }
}
