package com.ixberel.media17.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlLiveStreamFragment
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The interaction hosts: the fragments that hold the view models the live room's components share.
 */
val interactionOwnerTypes: Set<Class<*>> = setOf(
    SingleLiveInteractionModuleFragment::class.java,
    GroupCallInteractionFragment::class.java,
    ArchivePlayerFragment::class.java,
    LiveBroadcastInteractionFragment::class.java,
    RemoteControlInteractionFragment::class.java
)

/**
 * The view model of type T held by the nearest fragment, from [fragment] up its parents, whose
 * class is one of [ownerTypes]. Resolved on first access.
 */
internal inline fun <reified T : ViewModel> interactionSharedViewModel(
    fragment: Fragment,
    ownerTypes: Set<Class<*>> = interactionOwnerTypes,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    InteractionSharedViewModelProvider(fragment, ownerTypes, qualifier, parameters, T::class).invoke() as T
}

@JvmName("interactionSharedViewModelOf")
internal inline fun <reified T : ViewModel> Fragment.interactionSharedViewModel(
    ownerTypes: Set<Class<*>> = interactionOwnerTypes,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = interactionSharedViewModel(this, ownerTypes, qualifier, parameters)

/** The live room pages: the viewer's LiveStreamFragment and the remote control screen's. */
val liveStreamOwnerTypes: Set<Class<out Fragment>> = setOf(LiveStreamFragment::class.java, RemoteControlLiveStreamFragment::class.java)

/**
 * The view model of type T held by the nearest parent LiveStreamFragment, or the remote control screen's
 * (or one of [ownerTypes]).
 */
internal inline fun <reified T : ViewModel> Fragment.liveStreamSharedViewModel(
    ownerTypes: Set<Class<*>> = liveStreamOwnerTypes
): Lazy<T> = interactionSharedViewModel(this, ownerTypes)

internal inline fun <reified T : ViewModel> Fragment.liveStreamSharedViewModel(ownerType: Class<*>): Lazy<T> =
    interactionSharedViewModel(this, setOf(ownerType))
