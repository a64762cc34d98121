/*
 * Holds the labels passed in the saved state under arg_labels, or an empty list when they are
 * absent, and exposes them unchanged through labelsLive.
 */
package com.ixberel.media17.modules.guestmode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.guestmode.model.LabelModel

class LabelSelectionViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // 接收到的標籤
    private val labels: List<LabelModel> = savedStateHandle.get<List<LabelModel>?>("arg_labels") ?: emptyList()

    private val mutableLabels = MutableLiveData(labels)
    val labelsLive: LiveData<List<LabelModel>> = mutableLabels
}
