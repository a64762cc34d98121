/*
 * Shows a live stream's private-message settings in a bottom sheet with two modes: an unlock list
 * of fans with threshold and count figures, and a description panel. newInstance packs the stream
 * id, on flag, threshold and hours into the fragment arguments, and those arguments are handed to
 * the Koin-provided view model. The dialog observes the view model's LiveData to fill its text
 * views and the fans adapter. In onViewCreated, observers are wired before the sheet is sized and
 * the click handlers and list are set up. The about and back icons switch between the two modes,
 * each hiding itself and showing the other, with log events sent on switches and on dismissal.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.bundleArgsLazy
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.DialogPrivateMessageInfoBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.privatemessage.args.PrivateMessageInfoArgs
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@GenericLogEventPage(page = "Livestream_PrivateMsg.UnlockList")
class PrivateMessageInfoDialog : BaseBindingBottomSheetDialog<DialogPrivateMessageInfoBinding>() {

    /**
     * Read lazily from the arguments bundle, so newInstance (or setArgs) must have run before the
     * first access.
     */
    private val args by bundleArgsLazy(this, PrivateMessageInfoArgs::class.java)
    /**
     * Lazy as well: the first access in initObserver resolves args and passes them to the view
     * model through Koin parameters.
     */
    private val viewModel by viewModel<PrivateMessageInfoViewModel> { parametersOf(args) }
    /**
     * Created with the fragment rather than its view, so one adapter instance is reattached in
     * initRecyclerView if the view is recreated.
     */
    private val unlockFansAdapter = PrivateMessageUnlockFansAdapter()

    companion object {
        @JvmStatic
        fun newInstance(
                liveStreamId: String,
                pmOn: Boolean,
                pmThreshold: Int,
                pmHours: Int
        ): PrivateMessageInfoDialog {
            return PrivateMessageInfoDialog().apply {
                setArgs(
                        PrivateMessageInfoArgs(
                                liveStreamId,
                                pmOn,
                                pmThreshold,
                                pmHours
                        )
                )
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogPrivateMessageInfoBinding
        get() {
        return DialogPrivateMessageInfoBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initLayout()
    }

    private fun initObserver() {
        // With no binding, every observer is skipped and the text views are never filled.
        val binding = this.binding ?: return
        // Using viewLifecycleOwner stops these callbacks once the view is destroyed, so they never
        // write to a stale binding.
        viewModel.pmThreshold.observe(viewLifecycleOwner) { pmThreshold ->
            binding.textImage.text = pmThreshold.toString()
        }
        viewModel.unlockFanCount.observe(viewLifecycleOwner) { unLockFanCount ->
            binding.dateText.text = unLockFanCount.toString()
        }
        viewModel.pmHours.observe(viewLifecycleOwner) { pmHours ->
            binding.nameText.text = StringCompact.format2(getString(R.string.Private_msg_tip_description), pmHours.toString())
        }
        viewModel.fans.observe(viewLifecycleOwner) {
            unlockFansAdapter.submitList(it)
        }
    }

    private fun initLayout() {
        setupBottomSheet()
        initClickListeners()
        initRecyclerView()
    }

    private fun setupBottomSheet() {
        val displayMetrics = resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels

        // For example, on a screen 2000 px tall, the peek height is 800 px and the sheet height is
        // 1900 px.
        val initialHeight = (screenHeight * 0.4).toInt()
        val expandedHeight = (screenHeight * 0.95).toInt()

        // This is the Material dialog's sheet container. If the dialog or the view is absent,
        // sizing is skipped and the defaults remain.
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        // Fixing the container height lets the expanded sheet reach 95% of the screen instead of
        // wrapping its content.
        bottomSheet.layoutParams?.height = expandedHeight

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = initialHeight
    }

    private fun initClickListeners() {
        val binding = this.binding ?: return
        binding.ivAbout.clicks {
            // The tag built from the about icon is logged before the view switches to the
            // description.
            GenericLogEventUtils.logTag(
                    GenericLogEventTag.TagBuilder(binding.ivAbout)
                            .prefix("current")
                            .keyword("321966d6-bbd2-4e41-944f-b3c1465beffc")
                            .build()
            )
            // The description mode hides the list and control panel, and the back icon becomes the
            // way out.
            showDescription()
        }

        binding.ivBack.clicks {
            // This restores the list mode, which is the layout's initial state shown on open.
            showUnlockList()
        }
    }

    private fun initRecyclerView() {
        val binding = this.binding ?: return

        binding.privateUnlockList.run {
            layoutManager = LinearLayoutManager(context)
            adapter = unlockFansAdapter
        }
    }

    private fun showUnlockList() {
        val binding = this.binding ?: return


        binding.run {
            titleText.text = getString(R.string.private_message_live_user_info_unlock_list)
            layoutDescription.isVisible = false
            controlPanel.isVisible = true
            privateUnlockList.isVisible = true

            ivBack.isVisible = false
            ivAbout.isVisible = true
        }

        // This is the same page key that showDescription logs and onDismiss records, so every mode
        // change and close reports under one name.
        GenericLogEventUtils.addViewEvent(this, "Livestream_PrivateMsg.Info.new")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, whichever mode is showing at the time.
        GenericLogEventUtils.addViewEvent(this, "Livestream_PrivateMsg.Info.new")
    }

    private fun showDescription() {
        val binding = this.binding ?: return

        binding.run {
            titleText.text = getString(R.string.private_message_live_user_info_desc_title)
            layoutDescription.isVisible = true
            controlPanel.isVisible = false
            privateUnlockList.isVisible = false

            ivBack.isVisible = true
            ivAbout.isVisible = false
        }

        // Inside run, the keyed event is logged for this dialog, and then clearLogEvents is
        // called.
        GenericLogEventUtils.run {
            logWithKey(
                    this@PrivateMessageInfoDialog,
                    "Livestream_PrivateMsg.Info.new"
            )
            clearLogEvents()
        }
    }
}
