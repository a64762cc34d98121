/*
 * Bottom-sheet dialog showing level-up collection info. newInstance places a serialized list of
 * AdapterData in the arguments, and onCreate reads it back. Once the view exists, the sheet is
 * sized and a vertical RecyclerView is filled through LevelUpCollectionMainAdapter. The span count
 * and leftover width for the nested gift grids are worked out here from the screen width and
 * orientation, then passed down through the main adapter to each gift collection holder. A
 * configuration change closes the sheet, and every dismissal logs a close event.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setInsets
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentLuckyBagLevelUpCollectionInfoBinding
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.utils.ScreenUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog

@GenericLogEventPage(page = "Livestream_Gift.Luckybag.Upgrade.Info")
class LevelUpCollectionInfoFragment : BaseBindingBottomSheetDialog<FragmentLuckyBagLevelUpCollectionInfoBinding>() {

    /**
     * Null only until onCreate runs; after that it holds at least an empty list.
     */
    private var items: ArrayList<AdapterData>? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLuckyBagLevelUpCollectionInfoBinding
        get() {
        return FragmentLuckyBagLevelUpCollectionInfoBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

    /**
     * The sheet closes rather than recomputing its height, span count and spacing for the new
     * screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_OverlayDialog)
        // A missing argument, or one that is not an ArrayList, gives an empty list rather than
        // null.
        items = (arguments?.getSerializable("key_data_list") as? ArrayList<AdapterData>) ?: arrayListOf()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, including the one triggered by a configuration change, not
        // only for the close button.
        val tag = GenericLogEventTag.TagBuilder("button_close")
            .prefix("Livestream_Gift.Luckybag.Upgrade.Info")
            .keyword("ac32a31f-5a1b-4d39-989e-61e892e920a6")
            .build()
        tag.logGenericEvent()
    }

    private fun initLayout() {
        applyBottomSheetSize()
        // Orientation comes from the display size; a square display counts as portrait.
        val isLandscape = resources.displayMetrics.widthPixels > resources.displayMetrics.heightPixels
        setupRecyclerView(isLandscape)
    }

    private fun applyBottomSheetSize() {
        dialog?.let {
            // Because let is inline, this return leaves applyBottomSheetSize entirely when the
            // sheet view is absent, so no size or behavior is applied.
            val bottomSheet = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
            val displayHeight = bottomSheet.resources.displayMetrics.heightPixels
            // On a 2000 px tall display, the sheet and its maximum height become 1900 px, and the
            // peek height becomes 800 px.
            val height = (displayHeight * 0.95).toInt()
            val layoutParams = bottomSheet.layoutParams
            if (layoutParams != null) {
                layoutParams.height = height
            }

            val behavior = BottomSheetBehavior.from(bottomSheet)
            val peekHeight = (displayHeight * 0.4).toInt()
            behavior.setPeekHeight(peekHeight)
            behavior.setMaxHeight(height)
        }
    }

    private fun setupRecyclerView(isLandscape: Boolean) {
        // With no items, no layout manager or adapter is set.
        val items = items ?: return
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@LevelUpCollectionInfoFragment.context)
            // The adapter is created only when a context is available, since the screen width is
            // needed for the spacing.
            this@LevelUpCollectionInfoFragment.context?.let { context ->
                val screenWidth = ScreenUtils.getScreenSize(context).x
                val padding = 16.intDpToPixels()
                val spanCount = if (isLandscape) 6 else 4
                // The leftover width after both side paddings and spanCount cells of 79dp. For
                // example, on a 1080 px screen at density 3 in portrait: 1080 - 96 - 4*237 = 36.
                // It goes negative when the cells and padding are wider than the screen.
                val spacing = (screenWidth - (padding * 2) - (spanCount * 79.intDpToPixels())).toInt()
                adapter = LevelUpCollectionMainAdapter(isLandscape, spanCount, spacing).apply {
                    submitList(items)
                }
            }
            setInsets(0, 0, 16.intDpToPixels())
        }
    }

    companion object {
        /**
         * Stores the list under the same key that onCreate reads.
         */
        fun newInstance(list: ArrayList<AdapterData>): LevelUpCollectionInfoFragment {
            return LevelUpCollectionInfoFragment().apply {
                arguments = Bundle().apply { putSerializable("key_data_list", list) }
            }
        }
    }
}
