/*
 * Shows a bottom sheet dialog that lists five army tiers, each row with a rank frame image, a rank
 * name and a set of privilege lines. onViewCreated runs initLayout and then initAction. The layout
 * step clears the sheet container's background, sizes the sheet and attaches the tier list. The
 * action step wires the close button to dismiss. The list's content is fixed inside the adapter,
 * and each view holder chooses its string resources by tier number, so no data is passed in from
 * outside.
 */
package com.ixberel.media17.modules.army.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.extension.getLayoutInflater
import com.fenvolor.core.extension.setVerticalLayoutManager
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.FragmentArmyTierDefinitionDialogBinding
import com.ixberel.media17.databinding.HolderArmyTierDefinitionItemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.modules.army.extension.getRankFrameResId
import com.ixberel.media17.modules.army.extension.getRankName
import com.ixberel.media17.modules.army.extension.rankName
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import com.ixberel.media17.modules.loadimage.LoadImageExt

class ArmyTierDefinitionDialogFragment : BaseBindingBottomSheetDialog<FragmentArmyTierDefinitionDialogBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArmyTierDefinitionDialogBinding =
        FragmentArmyTierDefinitionDialogBinding::inflate

    private fun initAction() {
        // The binding is nullable, so if no view is bound the close listener is never attached;
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises after state has
        // been saved.
        binding?.tvBtnClose?.clicks {
            dismissAllowingStateLoss()
        }
    }

    private fun initLayout() {
        // The order here does not matter: each step reads only the view, the dialog or resources,
        // and none depends on another.
        clearParentBackground()
        setupBottomSheet()
        setupRecyclerView()
    }

    /**
     * The nullable chain makes this do nothing when the view has no parent that is a View.
     */
    private fun clearParentBackground() {
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Worked example: on a 2000 px tall screen the peek height is 800 px and the sheet is fixed at
     * 1900 px tall; toInt truncates any fraction.
     */
    private fun setupBottomSheet() {
        val screenHeight = resources.displayMetrics.heightPixels
        val peekHeightInPixels = (screenHeight * 0.4).toInt()
        val expandedHeightInPixels = (screenHeight * 0.95).toInt()

        // design_bottom_sheet is the Material dialog's sheet container. If the dialog or that view
        // is absent, neither the height nor the peek height is set. BottomSheetBehavior.from
        // throws if the view's layout params carry no BottomSheetBehavior.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            layoutParams?.height = expandedHeightInPixels
            BottomSheetBehavior.from<View>(this).apply {
                peekHeight = peekHeightInPixels
            }
        }
    }

    private fun setupRecyclerView() {
        binding?.tierList?.apply {
            setVerticalLayoutManager()
            adapter = TierAdapter()
        }
    }

    /**
     * The sheet heights were computed from the old display metrics and are not recomputed, so a
     * visible dialog is dismissed instead of being laid out again for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isAdded && isVisible) {
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
    }

    fun showSafely(fragmentManager: FragmentManager) {
        // Showing a fragment that is already added throws an IllegalStateException, so a repeat
        // call while it is shown returns early. Every instance uses the same fixed tag.
        if (isAdded) return
        show(fragmentManager, "UIDialogFragment")
    }

    /**
     * Holds no external data. Its item count and order come only from the tiers list below.
     */
    private class TierAdapter() : RecyclerView.Adapter<TierAdapter.TierViewHolder>() {
        /**
         * This list sets the display order. Every value must have a matching branch in bindTier. A
         * value with no branch would leave a reused row showing the texts of whatever tier it
         * displayed before.
         */
        private val tiers = listOf(4, 3, 2, 1, 5)

        override fun getItemCount(): Int = tiers.size

        override fun onBindViewHolder(holder: TierViewHolder, position: Int) {
            holder.bindTier(tiers[position])
        }

        /**
         * Inflating with no parent means the item root's XML layout params are dropped, and
         * RecyclerView applies its default params instead.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TierViewHolder = TierViewHolder(
            HolderArmyTierDefinitionItemBinding.inflate(parent.getLayoutInflater())
        )

        class TierViewHolder(private val binding: HolderArmyTierDefinitionItemBinding) :
            AbstractViewHolder(binding.root) {

            // Taken from the item view so that string and dimension lookups use the same context
            // as the row.
            private val context: Context = binding.root.context

            // Returns the label, a space, then the level name padded with two spaces on each side,
            // styled as a badge. Example: label "Gift" and level "D" give a prefix "Gift " of
            // length 5 and the full text "Gift   D  " of length 10. All four spans cover 5 to 10,
            // so only the padded badge is drawn red, white, bold and small, and the label keeps
            // the TextView's own style.
            private fun buildLevelBadge(label: String, levelName: String): Spannable {
                val prefix = "$label "
                val badgeText = "  $levelName  "
                val fullText = "$prefix$badgeText"
                val spannable = SpannableString(fullText)
                spannable.setSpanSafely(
                    BackgroundColorSpan(Color.RED),
                    prefix.length,
                    fullText.length,
                    0
                )
                spannable.setSpanSafely(
                    ForegroundColorSpan(Color.WHITE),
                    prefix.length,
                    fullText.length,
                    0
                )
                spannable.setSpanSafely(
                    StyleSpan(Typeface.BOLD),
                    prefix.length,
                    fullText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Converts 11 sp to pixels with the scaled density, so the badge follows the
                // user's font scale. The result is truncated, and AbsoluteSizeSpan treats it as
                // pixels.
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    11f,
                    context.resources.displayMetrics
                ).toInt()
                spannable.setSpanSafely(
                    AbsoluteSizeSpan(px),
                    prefix.length,
                    fullText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannable
            }

            // Rows are recycled, so every branch must set every field it uses. That is why
            // llContent6 visibility is set in each branch: tier 5 hides it, and the other tiers
            // show it again.
            fun bindTier(tier: Int) {
                // The frame drawable comes from getRankFrameResId for this tier number. The rank
                // name line is set the same way for all tiers.
                LoadImageExt.loadResourceFull(binding.ivIcon, tier.getRankFrameResId())
                binding.text7.text = tier.rankName

                when (tier) {
                    // Tiers 4, 3, 2 and 1 share the same shape: text1 and text4 carry level badges
                    // D, C, B and A respectively, and the rest are plain strings.
                    4 -> {
                        binding.text1.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_general_content_1),
                            context.getString(R.string.army_privilege_level_D)
                        )
                        binding.text2.text = context.getString(R.string.army_privilege_general_content_2)
                        binding.text3.text = context.getString(R.string.army_privilege_general_content_3)
                        binding.text4.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_general_content_4),
                            context.getString(R.string.army_privilege_level_D)
                        )
                        binding.text5.text = context.getString(R.string.army_privilege_general_content_5)
                        binding.text6.text = context.getString(R.string.army_privilege_general_content_6)
                        binding.llContent6.setVisible(true)
                    }

                    3 -> {
                        binding.text1.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_colonel_content_1),
                            context.getString(R.string.army_privilege_level_C)
                        )
                        binding.text2.text = context.getString(R.string.army_privilege_colonel_content_2)
                        binding.text3.text = context.getString(R.string.army_privilege_colonel_content_3)
                        binding.text4.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_colonel_content_4),
                            context.getString(R.string.army_privilege_level_C)
                        )
                        binding.text5.text = context.getString(R.string.army_privilege_colonel_content_5)
                        binding.text6.text = context.getString(R.string.army_privilege_colonel_content_6)
                        binding.llContent6.setVisible(true)
                    }

                    2 -> {
                        binding.text1.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_captain_content_1),
                            context.getString(R.string.army_privilege_level_B)
                        )
                        binding.text2.text = context.getString(R.string.army_privilege_captain_content_2)
                        binding.text3.text = context.getString(R.string.army_privilege_captain_content_3)
                        binding.text4.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_captain_content_4),
                            context.getString(R.string.army_privilege_level_B)
                        )
                        binding.text5.text = context.getString(R.string.army_privilege_captain_content_5)
                        binding.text6.text = context.getString(R.string.army_privilege_captain_content_6)
                        binding.llContent6.setVisible(true)
                    }

                    1 -> {
                        binding.text1.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_sergeant_content_1),
                            context.getString(R.string.army_privilege_level_A)
                        )
                        binding.text2.text = context.getString(R.string.army_privilege_sergeant_content_2)
                        binding.text3.text = context.getString(R.string.army_privilege_sergeant_content_3)
                        binding.text4.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_sergeant_content_4),
                            context.getString(R.string.army_privilege_level_A)
                        )
                        binding.text5.text = context.getString(R.string.army_privilege_sergeant_content_5)
                        binding.text6.text = context.getString(R.string.army_privilege_sergeant_content_6)
                        binding.llContent6.setVisible(true)
                    }

                    // Tier 5 badges only text1 and shares level A with tier 1. Its text4 is plain,
                    // and text6 is left unset because its container is hidden.
                    5 -> {
                        binding.text1.text = buildLevelBadge(
                            context.getString(R.string.army_privilege_corporal_content_1),
                            context.getString(R.string.army_privilege_level_A)
                        )
                        binding.text2.text = context.getString(R.string.army_privilege_corporal_content_2)
                        binding.text3.text = context.getString(R.string.army_privilege_corporal_content_3)
                        binding.text4.text = context.getString(R.string.army_privilege_corporal_content_4)
                        binding.text5.text = context.getString(R.string.army_privilege_corporal_content_5)
                        binding.llContent6.setVisible(false)
                    }
                }
            }
        }
    }
}
