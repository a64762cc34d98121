/*
 * Builds a LiveMessageEventViewModel only from positional parameters supplied when it is requested
 * from Koin; nothing is taken from the scope.
 */
package com.ixberel.media17.di

import androidx.lifecycle.LiveData
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object LiveMessageEventViewModelFactory {
   /**
    * Callers must pass, in order, a String, an Int, a String, a LiveMessageProviderType and a
    * LiveData; index 4 is read with the raw LiveData class, so its element type goes unchecked.
    */
   public operator fun invoke(scope: Scope, holder: ParametersHolder): LiveMessageEventViewModel
      = LiveMessageEventViewModel(holder.elementAt<String>(0, String::class),
      holder.elementAt<Int>(1, Int::class), holder.elementAt<String>(2, String::class),
      holder.elementAt<LiveBroadcastContract.LiveMessageProviderType>(3, LiveBroadcastContract.LiveMessageProviderType::class),
      holder.elementAt(4, LiveData::class))
}
