/*
 * Shows an inline preview of an entry animation, built from an optional LiveEnterPubnub model and
 * a role identity passed through the fragment arguments. onViewCreated wires a click on the
 * preview area that opens a full preview dialog for the same model. onResume starts the inline
 * animation and onPause stops it. A successful click hides the inline preview, and the dialog's
 * child fragment result restarts it. An error from the entering view swaps it for an error
 * message, and the view is released when the fragment's view is destroyed.
 */
package com.ixberel.media17.modules.userstyle.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentEntryAnimationPreviewBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.gift.customview.EnteringView
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.userstyle.args.EntryAnimationPreviewFragmentArgs
import com.ixberel.media17.modules.userstyle.dialog.EntryAnimationFullPreviewDialog

class EntryAnimationPreviewFragment :
    BaseBindingFragment<FragmentEntryAnimationPreviewBinding>() {
    companion object {
        /**
         * Packs the model and role identity into the arguments bundle that args later reads; a
         * null model means no preview is shown and no click is wired.
         */
        fun newInstance(
            liveEnterModel: LiveEnterPubnub?,
            roleIdentity: Int
        ): EntryAnimationPreviewFragment = EntryAnimationPreviewFragment().apply {
            setArgs(EntryAnimationPreviewFragmentArgs(liveEnterModel, roleIdentity))
        }
    }

    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FragmentEntryAnimationPreviewBinding
        get() = FragmentEntryAnimationPreviewBinding::inflate

    /**
     * Lazily decoded from the arguments bundle written by newInstance.
     */
    private val args by BundleArgsCreator(EntryAnimationPreviewFragmentArgs::class.java)

    /**
     * Attached to enteringView only while a preview is showing; on an animation error it switches
     * to the error state, and does nothing if the view binding is already gone.
     */
    private val topPreviewErrorListener =
        object : EnteringView.EnteringViewErrorListener {
            override fun onEnteringError() {
                binding?.let {
                    showErrorState(it)
                }
            }
        }

    /**
     * One dialog instance is created here and reused on every click; the result listener is bound
     * to the view lifecycle, so it stops with the view.
     */
    private fun initFullPreview(
        binding: FragmentEntryAnimationPreviewBinding,
        liveEnterModel: LiveEnterPubnub
    ) {
        val fullPreviewDialog = EntryAnimationFullPreviewDialog.newInstance(liveEnterModel)
        binding.viewerPreviewLayout.clicks {
            // The tag joins animation type and animation name. A failed show is only logged and
            // leaves the inline preview running, while a successful one hides it so the dialog
            // plays alone; the role tag is logged on every click either way.
            runCatching { fullPreviewDialog.show(childFragmentManager, "${liveEnterModel.animationType}-${liveEnterModel.animation}") }
                .onSuccess { resetPreview(binding) }
                .onFailure { throwable -> LogDog.logThrowable(throwable) }
            logRoleTag(args.roleIdentity)
        }
        // When the full preview dialog reports it is done, the inline preview starts again.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_FULL_PREVIEW_DONE",
            viewLifecycleOwner
        ) { _, _ ->
            showEntryAnimation(binding, liveEnterModel)
        }
    }

    private fun logRoleTag(role: Int) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder("viewer_preview_layout")
                .prefix("current")
                .component(ComponentType.ROLE.value, "$role")
                .build()
        )
    }

    /**
     * Detaching the error listener here means errors from the stopped view no longer switch to the
     * error state.
     */
    private fun resetPreview(binding: FragmentEntryAnimationPreviewBinding) {
        binding.viewerPreviewLayout.visibility = View.INVISIBLE
        binding.enteringView.setOnErrorListener(null)
        binding.enteringView.setIsSettingPreview(false)
    }

    @SuppressLint
    private fun showEntryAnimation(
        binding: FragmentEntryAnimationPreviewBinding,
        liveEnterModel: LiveEnterPubnub
    ) {
        // Preview mode and the listener are set before enqueueing, so the queued model plays as a
        // preview and any error it raises is caught.
        binding.viewerPreviewLayout.visibility = View.VISIBLE
        binding.enteringView.setIsSettingPreview(true)
        binding.enteringView.setOnErrorListener(topPreviewErrorListener)
        binding.enteringView.enqueue(liveEnterModel)
        // Each branch adds decoration for the type: VIP shows a fixed image, army ranks show a
        // rank icon and name, M-level types show the model's level icon and text. The other listed
        // types need nothing extra, and unlisted types are only logged.
        when (liveEnterModel.animationType) {
            LiveEnterPubnub.Animation.VIP -> {
                binding.effectImage.run {
                    setImageResource(R.drawable.userstyle_vip_img)
                    visibility = View.VISIBLE
                }
            }

            LiveEnterPubnub.Animation.CORPORAL -> {
                // Corporal uses the fixed rank 5, not the ordinal offset used for the higher ranks
                // below.
                val corporalRank = 5
                binding.frameImage.setBackgroundResource(ArmyExt.getRankLargeIconResId(corporalRank))
                binding.descriptionText.text = ArmyExt.getRankName(corporalRank)
                binding.frameImage.visibility = View.VISIBLE
                binding.descriptionText.visibility = View.VISIBLE
            }

            LiveEnterPubnub.Animation.SERGEANT,
            LiveEnterPubnub.Animation.CAPTAIN,
            LiveEnterPubnub.Animation.COLONEL,
            LiveEnterPubnub.Animation.GENERAL -> {
                // The rank is the animation's offset from PRODUCER in the enum order
                val rank = liveEnterModel.animationType.ordinal - LiveEnterPubnub.Animation.PRODUCER.ordinal
                binding.frameImage.setBackgroundResource(ArmyExt.getRankLargeIconResId(rank))
                binding.descriptionText.text = ArmyExt.getRankName(rank)
                binding.frameImage.visibility = View.VISIBLE
                binding.descriptionText.visibility = View.VISIBLE
            }

            LiveEnterPubnub.Animation.M_LEVEL_BASIC,
            LiveEnterPubnub.Animation.M_LEVEL_INTERMIDIATE,
            LiveEnterPubnub.Animation.M_LEVEL_ADVANCED -> {
                binding.frameImage.setBackgroundResource(MLevelUtils.getLevelIconRes(liveEnterModel.mLevel))
                binding.descriptionText.text = binding.root.context.getString(R.string.mlevel_level, liveEnterModel.mLevel)
                binding.frameImage.visibility = View.VISIBLE
                binding.descriptionText.visibility = View.VISIBLE
            }
            LiveEnterPubnub.Animation.PRODUCER,
            LiveEnterPubnub.Animation.BALLER1,
            LiveEnterPubnub.Animation.BALLER2,
            LiveEnterPubnub.Animation.BALLER3,
            LiveEnterPubnub.Animation.BALLER4,
            LiveEnterPubnub.Animation.BALLER5,
            LiveEnterPubnub.Animation.GUARDIAN -> {}
            else -> LogDog.debug("liveEnterModel.animationType=${liveEnterModel.animationType} not found")
        }
    }

    /**
     * Hides the animation and shows a top image with a fixed message string instead.
     */
    private fun showErrorState(binding: FragmentEntryAnimationPreviewBinding) {
        binding.enteringView.visibility = View.INVISIBLE
        binding.topImage.visibility = View.VISIBLE
        binding.nameText.visibility = View.VISIBLE
        binding.nameText.setText(R.string.shopping_11_013)
    }

    /**
     * Releases the entering view while the binding is still reachable, before the base class tears
     * the view down.
     */
    override fun onDestroyView() {
        binding?.run {
            enteringView?.release()
        }
        super.onDestroyView()
    }

    /**
     * Stops the inline preview whenever the fragment pauses; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        binding?.run {
            resetPreview(this)
        }
    }

    /**
     * Starts the preview on every resume, so it replays from the model after each pause; without a
     * model nothing is shown.
     */
    override fun onResume() {
        super.onResume()
        val liveEnterPubnub = args.liveEnterModel
            ?: return
        binding?.run {
            showEntryAnimation(
                binding = this,
                liveEnterModel = liveEnterPubnub,
            )
        }
    }

    /**
     * Only wires the click and result listener here; the animation itself starts in onResume.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
            val liveEnterPubnub = args.liveEnterModel
            ?: return
        binding?.run {
            initFullPreview(liveEnterModel = liveEnterPubnub, binding = this)
        }
    }
}
