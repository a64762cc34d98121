/*
 * Base class for fragments inside a live-stream interaction screen, exposing stream and viewer
 * state read from a shared LiveInteractionModuleViewModel. That view model is resolved on first
 * use by walking up the parent-fragment chain to the first fragment whose exact class is one of
 * the known interaction hosts, so every module under the same host shares one instance. The stream
 * properties are getters that read through it on each access, so they should only be used once the
 * fragment is attached beneath such a host.
 */
package com.ixberel.media17.modules.live.module

import com.ixberel.media17.modules.live.viewmodel.liveModel
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.live.viewmodel.hasProgram
import com.ixberel.media17.modules.live.viewmodel.isAlreadySharedTo17
import com.ixberel.media17.modules.live.viewmodel.isGuestMode
import com.ixberel.media17.modules.live.viewmodel.streamIdOrZero
import com.ixberel.media17.modules.live.viewmodel.userInfo
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class LiveBaseModuleFragment<VB : ViewBinding> : BaseViewElementFragment<VB>(),
        GuestModeOnClickListener {

    /**
     * Not synchronized, so first access should happen on one thread; if no host is found the
     * exception propagates, and because lazy stores no value on failure, the next access searches
     * again.
     */
    protected val liveInteractionViewModel: LiveInteractionModuleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val ownerClasses = setOf<Class<out Fragment>>(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
        )
        // Walk up the parent fragments until one of the interaction hosts is found
        var fragment: Fragment? = this
        while (fragment != null) {
            // Matches the exact runtime class, so a subclass of a host fragment is not treated as
            // an owner.
            if (ownerClasses.contains(fragment.javaClass)) {
                val owner: ViewModelStoreOwner = fragment
                return@lazy fragment.getViewModel<LiveInteractionModuleViewModel>()
            }
            fragment = fragment.parentFragment
        }
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }

    val isGuestMode: Boolean
        get() {
            return liveInteractionViewModel.isGuestMode
        }
    /**
     * Read once per fragment instance and cached, unlike the getters below.
     */
    val myUserId: String by lazy { Setting.userSetting.getUserId() }
    /**
     * Empty string when no live model is loaded yet.
     */
    val mStreamID: String
        get() = mLiveModel?.streamID.orEmpty()

    val mLiveStreamID: Int
        get() = liveInteractionViewModel.streamIdOrZero

    val mStreamUserID: String
        get() = mLiveModel?.userID.orEmpty()

    val mStreamType: Int
        get() = mLiveModel?.streamerType ?: 0

    val mLiveModel: LiveModel?
        get() = liveInteractionViewModel.liveModel

    val mStreamerUserModel: UserModel?
        get() = liveInteractionViewModel.userInfo

    val isTVShow: Boolean
        get() = liveInteractionViewModel.hasProgram()

    val isStreamerAssistant: Boolean
        get() = liveInteractionViewModel.isCommentEnabled

    val isGroupCallMode: Boolean
        get() {
            // True exactly when the live model carries group call info; false when either the
            // model or that info is null.
            return mLiveModel?.groupCallInfo?.let {
                true
            } ?: false
        }

    val isAlreadySharedTo17: Boolean
        get() {
            return liveInteractionViewModel.isAlreadySharedTo17()
        }

    open fun setOrientation(orientation: Int) {
        (activity as? LiveStreamBaseInterface)?.setStreamQuality(orientation)
    }

    override fun normalClick(view: View?) {
    }

    val isIncentiveDynamicConfigReady: Boolean
        get() = liveInteractionViewModel.isIncentiveDynamicConfigReady()

    /**
     * Both states are compared with == so that, if either is null, incentive counts as off; it is
     * on only when disabled is false and enabled is true.
     */
    val isIncentiveOn: Boolean
        get() = liveInteractionViewModel.incentiveDisabledState() == false && liveInteractionViewModel.incentiveEnabledState() == true
}
