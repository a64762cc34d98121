/*
 * Shows the archive terms as a full-height bottom sheet that the user cannot cancel. onViewCreated
 * sizes the sheet, fills the rule texts from user settings and string resources, then attaches
 * click handlers. One underlined link word opens the rule page in HtmlActivity and the other opens
 * an email chooser. Confirming logs the click, clears the show-rule setting, runs the listener
 * passed to newInstance and dismisses the sheet.
 */
package com.ixberel.media17.modules.archive.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.text.HtmlCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.databinding.FragmentArchiveRuleBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog

@GenericLogEventPage(page = "Livestream_NewMoreStreamSetting.ArchiveTerms")
class ArchiveRuleDialogFragment : BaseBindingBottomSheetDialog<FragmentArchiveRuleBinding>() {

    /**
     * Set only through newInstance; when it is null, confirming still saves the setting and
     * dismisses.
     */
    private var confirmListener: (() -> Unit)? = null

    companion object {

        fun newInstance(listener: () -> Unit): ArchiveRuleDialogFragment {
            return ArchiveRuleDialogFragment().apply {
                confirmListener = listener
            }
        }
    }

    override val bindingInflater = ArchiveRuleBindingInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style with a theme resource, set in onCreate so it applies before the dialog
        // is built.
        setStyle(STYLE_NO_FRAME, 2131953284)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a null binding nothing is set up: no sizing, no texts, no handlers.
        binding?.apply {
            setupViews(this)
            initAction(this)
        }
    }

    private fun setupViews(binding: FragmentArchiveRuleBinding) {
        setupBottomSheet()
        bindTexts(binding)
    }

    private fun setupBottomSheet() {
        // A perk to make sure user get expanded at first
        dialog?.also { dialog ->
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.also { bottomSheet ->
                val deviceHeight = bottomSheet.resources.displayMetrics.heightPixels
                val statusBarHeight = bottomSheet.resources.getDimensionPixelSize(2131166168)
                // Example: a display height of 2400 px minus a statusBarHeight of 80 px gives a
                // 2320 px sheet.
                val bottomSheetHeight = deviceHeight - statusBarHeight
                bottomSheet.layoutParams?.let { layoutParams ->
                    layoutParams.height = bottomSheetHeight
                }
                // The peek height equals the full sheet height, so the first visible state already
                // shows the whole sheet.
                BottomSheetBehavior.from(bottomSheet).apply {
                    peekHeight = bottomSheetHeight
                }
            }
        }
        // Blocks back presses and outside taps from closing the sheet; the confirm button's
        // dismiss call closes it.
        isCancelable = false
    }

    private fun bindTexts(binding: FragmentArchiveRuleBinding) {
        val contentRule7String = getString(2131886106)
        val contentRule8String = getString(2131886108)
        // The divisions turn the values into whole units, e.g. 7200 gives 2 hours; the day count
        // below uses 86400 per day, so 172800 gives 2.
        val durationHour = Setting.getUserSetting().getArchiveMaxDuration() / 3600
        val validateDay = Setting.getUserSetting().getArchiveKeepDuration() / (60 * 60 * 24)

        binding.ruleText2.text = StringCompact.format2(getString(2131886102), durationHour)
        binding.ruleText4.text = getString(2131886158).format(validateDay)
        // Each text holds one "%s" that is replaced by an underlined link word
        binding.tvContent6.text = HtmlCompat.fromHtml(contentRule7String.split("%s").firstOrNull()?.wrapDarkText()
                + getString(2131886107).wrapLinkText()
                + contentRule7String.split("%s").getOrNull(1)?.wrapDarkText(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.tvContent7.text = HtmlCompat.fromHtml(contentRule8String.split("%s").firstOrNull()?.wrapDarkText()
                + getString(2131886109).wrapLinkText()
                + contentRule8String.split("%s").getOrNull(1)?.wrapDarkText(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun initAction(binding: FragmentArchiveRuleBinding) {
        binding.tvContent7.clicks @DeprecatedGenericLogEvent {
            // A mailto URI built from parts, so the chooser offers the apps that handle mailto
            // sends.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@app.example", null))
            startActivity(Intent.createChooser(emailIntent, "Send email..."))
        }

        binding.tvContent6.clicks @DeprecatedGenericLogEvent {
            // The link click is logged before the activity starts; without an attached context
            // nothing opens.
            GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder(binding.tvContent6).prefix("current")
                .keyword("button_link.archiveuserterms").build())
            context?.let { c ->
                val i = Intent()
                i.setClass(c, HtmlActivity::class.java)
                i.putExtra("skipOpenPlayerProcess", true)
                i.putExtra("linkUrl", Constants.getArchiveRuleUrl())
                i.putExtra("linkTitle", getString(2131886107))
                startActivity(i)
            }
        }

        binding.btnConfirm.clicks @DeprecatedGenericLogEvent {
            GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder(binding.btnConfirm)
                .prefix("current").keyword("button_archivesterms.agree").build())
            // The setting is saved and a view event is logged before the listener runs, and
            // dismiss comes last.
            Setting.getUserSetting().setShowArchiveRule(false)

            GenericLogEventUtils.addViewEvent(this, "Livestream_NewMoreStreamSetting.ArchiveTerms")
            confirmListener?.invoke()
            dismiss()
        }
    }


    /**
     * Both helpers return HTML font tags that HtmlCompat's legacy mode turns into colored spans;
     * the link helper also underlines.
     */
    private fun String.wrapDarkText() = "<font color =\"#333333\">$this</font>"

    private fun String.wrapLinkText() = "<u><font color =\"#007FFF\">$this</font></u>"

}
