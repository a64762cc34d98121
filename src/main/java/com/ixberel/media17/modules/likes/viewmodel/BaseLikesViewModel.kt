/*
 * Base for likes screens: subclasses fill dataEvent with adapter rows from refreshData and
 * loadMoreData, and the NetworkLoading members are delegated to a NetworkLoadingImpl instance.
 */
package com.ixberel.media17.modules.likes.viewmodel

import androidx.lifecycle.ViewModel
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl

abstract class BaseLikesViewModel: ViewModel(),
    NetworkLoading by NetworkLoadingImpl() {

    val dataEvent = SingleEventLiveData<ArrayList<AdapterData>>()

    abstract fun refreshData()

    abstract fun loadMoreData()

}
