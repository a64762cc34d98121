/*
 * Holds an onboarding event row for a RecyclerView and exposes its root view and OK button as
 * fields; create inflates it for a given parent.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.AdapterOnboardingEventItemBinding

class EventOnBoardingViewHolder(private val binding: AdapterOnboardingEventItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val rootView: View
    @JvmField
    val okButton: Button

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): EventOnBoardingViewHolder {
            val binding: AdapterOnboardingEventItemBinding =
                AdapterOnboardingEventItemBinding.inflate(inflater, parent, false)
            return EventOnBoardingViewHolder(binding)
        }
    }

    /**
     * The fields are assigned here rather than where they are declared. binding is a constructor
     * property, so it is already stored by the time this block reads it.
     */
    init {
        rootView = binding.root
        okButton = binding.eventOk
    }
}
