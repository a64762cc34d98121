/*
 * Acts as the lazy initializer for the shared live-room view model. It checks that a view model
 * was registered under a key built from the name and class, then resolves that view model through
 * the fragment with the given Koin scope.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import org.koin.core.scope.Scope

class LiveRoomViewModelInitializer(val fragment: Fragment,
                                                      val name: String,
                                                      val scope: Scope?
):
    Function0<LiveRoomViewerFragmentViewModel> {

    override fun invoke(): LiveRoomViewerFragmentViewModel {
        val interfaceKClass = LiveRoomViewerFragmentViewModel::class
        val instanceKClass = LiveRoomViewerFragmentViewModel::class
        // The interface and implementation classes are the same type, so keys from different
        // callers differ only by name.
        val sharedKey = SharedViewModelKey(
            name,
            vmInterface = interfaceKClass,
            vmClass = instanceKClass
        )
        val instance = getSharedViewModelRegistry()[sharedKey]
        // A missing registration fails at once, with the key in the message, and no new instance
        // is created.
        if(instance == null){
            throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $sharedKey")
        }
        // Resolved from the view model store of the fragment class registered for the key.
        return fragment.getFragmentViewModel(interfaceKClass, instance, scope)
    }
}
