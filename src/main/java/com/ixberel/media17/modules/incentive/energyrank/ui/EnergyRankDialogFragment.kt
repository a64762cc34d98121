/*
 * Shows EnergyRankFragment in a bottom sheet, built from the EnergyRankPanelArgs set by show. When
 * the panel belongs to another user, a bar pinned to the bottom of the sheet's CoordinatorLayout
 * shows the viewer's own energy, levels, position, name and avatar from myInfoLiveData. The view
 * model comes either from the enclosing live interaction fragment or from Koin's shared view
 * model, depending on the args. onBottomSheetReady has to store the sheet before the first
 * non-null value arrives, or the bar is inflated but never attached.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LayoutBottomUserStickerBinding
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ext.isDialogAdded
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.android.compat.SharedViewModelCompat
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

class EnergyRankDialogFragment : M17BottomSheetDialog() {

    companion object {

        private val TAG = EnergyRankDialogFragment::class.java.simpleName

        fun getTag() = TAG

        /**
         * Returns early when activity or fragment is null, when the activity is not alive, or when
         * a dialog with this tag is already in the host's child fragment manager. Any
         * RuntimeException from the transaction is logged and not rethrown.
         */
        fun show(
            activity: FragmentActivity?,
            fragment: Fragment?,
            args: EnergyRankPanelArgs
        ) {
            activity ?: return
            try {
                if (ActivityExt.isActivityAlive(activity) && fragment != null) {
                    val tag = EnergyRankDialogFragment::class.java.simpleName
                    if (fragment.childFragmentManager.isDialogAdded(tag)) return
                    val instanceDialog = EnergyRankDialogFragment()
                    instanceDialog.setArgs(args)
                    DialogLogic.showInChildFragmentWithTag(fragment, instanceDialog, getTag())
                }
            } catch (e: RuntimeException) {
                LogDog.logThrowable(e)
            }
        }
    }

    // View model owned by the nearest enclosing live interaction fragment
    private val interactionViewModel: EnergyRankViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Starts at this dialog and climbs parentFragment until a fragment's exact class is in the
        // set; a subclass of one of these does not match. The lazy delegate uses no locking, so it
        // is only meant to be read from one thread.
        val fragmentSet = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var fragment: Fragment? = this
        while (fragment != null) {
            if (fragmentSet.contains(fragment::class.java)) {
                break
            } else {
                fragment = fragment.parentFragment
            }
        }
        // When no ancestor matches, the loop ends with fragment null and this throws, listing the
        // five accepted class names.
        fragment?.getViewModel<EnergyRankViewModel>()
            ?: throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:${
                    fragmentSet.joinToString(
                        transform = { it.simpleName }
                    )
                }"
            )
    }

    /**
     * Used for the viewer's own panel and for any panel not opened from a livestream.
     */
    private val sharedViewModel: EnergyRankViewModel by SharedViewModelCompat.sharedViewModel(
        this,
        EnergyRankViewModel::class.java
    )

    private val argsCreator = BundleArgsCreator(EnergyRankPanelArgs::class.java)
    private val params by argsCreator

    // Another user's panel opened from a livestream uses the interaction-scoped view model
    private fun resolveViewModel(): EnergyRankViewModel = if (params.fromLivestream &&
        params.targetUserId != Setting.userSetting.userXid
    ) {
        interactionViewModel
    } else {
        // For example, with fromLivestream true and targetUserId equal to the viewer's userXid,
        // the shared view model is chosen.
        sharedViewModel
    }

    private var bottomSheetView: View? = null

    private var binding2: LayoutBottomUserStickerBinding? = null

    override fun createContentFragment(): EnergyRankFragment {
        return EnergyRankFragment.newInstance(params)
    }

    override fun getExpandedRatio(): Float = 0.4f

    override fun getSheetHeight(): Float = 0.95f

    /**
     * Keeps the sheet so the observer can find its parent CoordinatorLayout.
     */
    override fun onBottomSheetReady(bottomSheet: View) {
        bottomSheetView = bottomSheet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when it is called before the dialog is created, which is why
        // it sits in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.UserInfoFragment_dialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The viewer's own panel gets no bottom bar, and no observer is registered.
        if (params.targetUserId == Setting.userSetting.userXid) return
        resolveViewModel().myInfoLiveData.observe(viewLifecycleOwner) { info ->
            if (info != null) {
                // The bar is inflated only once, so the attach below is tried only on the first
                // non-null value.
                if (binding2 == null) {
                    // This local params shadows the args property inside this block.
                    val params = CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.BOTTOM
                    }
                    binding2 = LayoutBottomUserStickerBinding.inflate(LayoutInflater.from(context))
                    binding2?.run {
                        // isAdded is false when the sheet is not stored yet or its parent is not a
                        // CoordinatorLayout, and in both cases addView is skipped.
                        val isAdded = (bottomSheetView?.parent as? CoordinatorLayout)?.let {
                            it.indexOfChild(root) != -1
                        } ?: false
                        if (!isAdded) (bottomSheetView?.parent as? CoordinatorLayout)?.addView(root, params)
                    }
                }
                // Shows the bar again after an earlier null value hid it.
                binding2?.root?.setVisible(true)
                binding2?.title?.text = UiUtils.formatCount(info.energy.toLong())

                // A null userLevel hides the badge; otherwise the level is passed as an Int.
                info.userLevel?.let { level ->
                    binding2?.levelBadge?.setLevel(level.toInt())
                } ?: binding2?.levelBadge?.setVisible(false)

                // A null fanLevel hides the fan badge the same way.
                info.fanLevel?.let { fanLevel ->
                    binding2?.fanBadge?.bindLevel(
                        fanLevel.toInt()
                    )
                } ?: binding2?.fanBadge?.setVisible(false)

                binding2?.positionText?.text = info.myPosition
                binding2?.subtitle?.text = info.userName
                // Clips the avatar to the view's outline shape.
                binding2?.icon?.clipToOutline = true
                binding2?.icon?.let { icon ->
                    with(LoadImageExt) {
                        icon.loadUrlWithPlaceholders(
                            info.profile,
                            placeholderResId = R.drawable.default_cover,
                            errorResId = R.drawable.default_cover
                        )
                    }
                }
            } else {
                // A null value hides the bar but leaves it attached, so the next value reuses it.
                binding2?.root?.setVisible(false)
            }
        }
    }
}
