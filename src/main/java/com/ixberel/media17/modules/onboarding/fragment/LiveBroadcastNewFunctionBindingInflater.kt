/*
 * Exposes the generated binding's inflate method as a value that the dialog fragment returns as
 * its bindingInflater.
 */
package com.ixberel.media17.modules.onboarding.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomNewFunctionBinding

/**
 * Matches the inflater, parent, attach-to-parent signature of view-binding inflate methods.
 */
typealias inflateFunction<VB> = Function3<LayoutInflater, ViewGroup?, Boolean, VB>
internal val LiveBroadcastNewFunctionBindingInflater: inflateFunction<FragmentLivebroadcastRoomNewFunctionBinding> = FragmentLivebroadcastRoomNewFunctionBinding::inflate
