/*
 * Base class for UI pieces that live inside a LiveBaseModuleFragment. It reads the stream IDs, the
 * live model and the user flags straight from that fragment on every call. Shared view models are
 * found by walking up the parent-fragment chain to a listed owner class. The activity and context
 * are captured once at construction. The view models, the log event manager and the user ID
 * resolve lazily on first use and are kept afterwards.
 */
package com.ixberel.media17.modules.live.component

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.di.liveStreamOwnerTypes
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseComponent(@get:JvmName("fragmentValue") protected val fragment: LiveBaseModuleFragment<*>) : KoinComponent {
    /**
     * Captured once when the component is built, so it stays null if the fragment was not yet
     * attached. JvmName keeps this getter from clashing with getActivity() below.
     */
    @get:JvmName("activityValue") protected val activity: FragmentActivity? = fragment.activity
    @get:JvmName("contextValue") protected val context: Context? = fragment.context

    fun getActivity(): FragmentActivity? {
        return activity
    }

    fun getContext(): Context? {
        return context
    }

    // The view model is taken from the nearest fragment up the parent chain whose class is listed.
    private val interactionViewModelLazy: Lazy<LiveInteractionModuleViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        // Unsynchronized lazy, so the first access must come from a single thread. The walk starts
        // at the component's own fragment, so that fragment counts if its class is listed.
        var currentFragment: Fragment? = fragment
        while (currentFragment != null) {
            // This is an exact class match: a subclass of a listed fragment is skipped and the
            // walk keeps climbing.
            if (interactionFragments.contains(currentFragment.javaClass)) {
                return@lazy currentFragment.getViewModel<LiveInteractionModuleViewModel>()
            }

            currentFragment = currentFragment.parentFragment
        }

        // Reached when no ancestor matches. The lazy stays uninitialized, so each later access
        // repeats the walk and throws again.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${interactionFragments.joinToString { it.simpleName }}")
    }

    /**
     * Same walk as above, but it matches liveStreamOwnerTypes and returns the game view model
     * scoped to that owner.
     */
    private val liveGameViewModelLazy: Lazy<LiveGameViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        var currentFragment: Fragment? = fragment
        while (currentFragment != null) {
            if (liveStreamFragments.contains(currentFragment.javaClass)) {
                return@lazy currentFragment.getViewModel<LiveGameViewModel>()
            }

            currentFragment = currentFragment.parentFragment
        }

        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${liveStreamFragments.joinToString { it.simpleName }}")
    }

    protected fun getLiveGameViewModel() = liveGameViewModelLazy.value

    fun getInteractionViewModel() = interactionViewModelLazy.value

    /**
     * Resolved from Koin on the first getLogEventManager call.
     */
    private val logEventManagerLazy: Lazy<LogEventManager> = inject()

    fun getLiveStreamID(): Int {
        return fragment.mLiveStreamID
    }

    protected fun getLogEventManager(): LogEventManager {
        return logEventManagerLazy.value
    }

    fun getLiveModel(): LiveModel? {
        return fragment.mLiveModel
    }

    /**
     * Reads the same field as getLiveStreamID, so the two always agree.
     */
    fun getLiveStreamNumber(): Int {
        return fragment.mLiveStreamID
    }

    fun getStreamID(): String {
        return fragment.mStreamID
    }

    fun getStreamUserID(): String {
        return fragment.mStreamUserID
    }

    fun getStreamerUserModel(): UserModel? {
        return fragment.mStreamerUserModel
    }

    /**
     * Goes through the fragment, which fails when it has no context; check isFragmentAdded first
     * when unsure.
     */
    val resources: Resources
        get() = fragment.resources

    /**
     * Falls back to an empty string when the fragment has no activity; getFormattedString has no
     * such fallback.
     */
    fun getStringOrEmpty(@StringRes id: Int): String {
        return fragment.activity?.resources?.getString(id).orEmpty()
    }

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return fragment.getString(resId, *formatArgs)
    }

    fun isFragmentAdded(): Boolean = fragment.isAdded

    /** Called by the module fragment when its view goes away; components free what they hold. */
    open fun release() {}

    fun isAlreadySharedTo17(): Boolean = fragment.isAlreadySharedTo17


    val isGamingEnabled: Boolean
        get() = getLiveModel()?.gamingInfo?.isEnabled == true

    val isGuestMode: Boolean
        get() = fragment.isGuestMode

    val isStreamerAssistant: Boolean
        get() = fragment.isStreamerAssistant

    val isTVShow: Boolean
        get() = fragment.isTVShow

    private val _layoutInflater by lazy { LayoutInflater.from(getContext()) }

    /**
     * Read from the fragment on first use and cached, so later changes there are not seen.
     */
    private val _myUserId: String by lazy { getFragment().myUserId }

    /**
     * These classes own the shared interaction view model. This set is declared below the lazies
     * that read it, which works only because those run after construction; reading them from an
     * initializer placed above this line would find it null.
     */
    private val interactionFragments = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    private val liveStreamFragments = liveStreamOwnerTypes

    fun getMyUserId(): String {
        return _myUserId
    }

    fun getFragment(): LiveBaseModuleFragment<*> {
        return fragment
    }

    // Subclasses read these by property name.
    @get:JvmName("liveModelValue") protected val liveModel: LiveModel? get() = getLiveModel()
    @get:JvmName("liveStreamIDValue") protected val liveStreamID: Int get() = getLiveStreamID()
    @get:JvmName("liveStreamNumberValue") protected val liveStreamNumber: Int get() = getLiveStreamNumber()
    @get:JvmName("streamIDValue") protected val streamID: String get() = getStreamID()
    @get:JvmName("streamUserIDValue") protected val streamUserID: String get() = getStreamUserID()
    @get:JvmName("streamerUserModelValue") protected val streamerUserModel: UserModel? get() = getStreamerUserModel()
    @get:JvmName("myUserIdValue") protected val myUserId: String get() = _myUserId
    /**
     * Can throw IllegalArgumentException when no listed owner is found in the parent chain.
     */
    @get:JvmName("liveGameViewModelValue") protected val liveGameViewModel: LiveGameViewModel get() = getLiveGameViewModel()
    @get:JvmName("logEventManagerValue") protected val logEventManager: LogEventManager get() = getLogEventManager()
}

// Subclasses read the interaction view model by property name (several declare their own).
internal val BaseComponent.interactionViewModel: LiveInteractionModuleViewModel get() = getInteractionViewModel()
