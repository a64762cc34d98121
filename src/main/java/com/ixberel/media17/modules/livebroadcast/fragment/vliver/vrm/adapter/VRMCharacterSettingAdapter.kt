/*
 * Builds the rows of the VRM character settings list and tells the list how to diff them.
 * createItemViewHolder turns a view type into one of five view holders, each inflating its own
 * binding without attaching it to the parent, so the RecyclerView can attach it. The view holders
 * report taps and binds through the four events declared here, which reach whoever listens to the
 * adapter. Character rows count as the same item only when model, category, thumbnail and
 * selection all match. Error, explore, divider and login banner rows count as the same whenever
 * their types match.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemVrmCharacterErrorBinding
import com.ixberel.media17.databinding.ItemVrmCharacterExploreBinding
import com.ixberel.media17.databinding.ItemVrmCharacterRecommendDividerBinding
import com.ixberel.media17.databinding.ItemVrmCharacterSkinBinding
import com.ixberel.media17.databinding.ItemVrmLoginBannerBinding
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel

class VRMCharacterSettingAdapter : BaseAdapter<AdapterData>() {

    /**
     * Sent from VRMCharacterViewHolder on each full bind of a row whose model is already selected,
     * so the listener learns the current selection without a tap.
     */
    data class CharacterSelectedItemBindEvent(val model: VLiverVRMCharacterModel) : AdapterEvent()
    /**
     * Sent when the user taps a row that is not yet selected; tapping the selected row sends
     * nothing.
     */
    data class CharacterSelectedEvent(val model: VLiverVRMCharacterModel) : AdapterEvent()
    /**
     * Carries no data, so one shared object serves every dispatch from the explore row's click.
     */
    object VRMExploreEvent : AdapterEvent()
    object VRMLinkAccountEvent : AdapterEvent()

    // 96: error, 97: login banner, 98: explore, 99: divider, anything else: character skin
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            96 -> {
                val errorBannerBinding = ItemVrmCharacterErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VRMErrorBannerViewHolder(errorBannerBinding)
            }
            97 -> {
                val loginBannerBinding = ItemVrmLoginBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VRMLoginBannerViewHolder(loginBannerBinding)
            }
            98 -> {
                val exploreBinding = ItemVrmCharacterExploreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VRMExploreViewHolder(exploreBinding)
            }
            99 -> {
                val dividerBinding = ItemVrmCharacterRecommendDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VRMRecommendDividerViewHolder(dividerBinding)
            }
            else -> {
                // Any view type not matched above, including zero or negative values, produces a
                // character skin row rather than failing.
                val characterSkinBinding = ItemVrmCharacterSkinBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VRMCharacterViewHolder(characterSkinBinding)
            }
        }

    override fun areItemsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        return when {
            // For two character rows, every listed field, including selected, must match before
            // DiffUtil treats them as the same row.
            oldItem is VLiverVRMCharacterModel && newItem is VLiverVRMCharacterModel -> {
                oldItem.model == newItem.model &&
                    oldItem.categoryType == newItem.categoryType &&
                    oldItem.thumbnailUrl == newItem.thumbnailUrl &&
                    oldItem.selected == newItem.selected
            }
            // These four row types have no fields compared here, so any two rows of the same type
            // match, which keeps such a row stable across list updates.
            oldItem is VLiverVRMErrorModel && newItem is VLiverVRMErrorModel -> true
            oldItem is VLiverVRMExploreModel && newItem is VLiverVRMExploreModel -> true
            oldItem is VLiverVRMDividerModel && newItem is VLiverVRMDividerModel -> true
            oldItem is VLiverVRMLoginBannerModel && newItem is VLiverVRMLoginBannerModel -> true
            else -> super.areItemsTheSame(oldItem, newItem)
        }
    }

    override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        return when {
            // Selection is left out here, unlike in areItemsTheSame, so rows with equal model,
            // category and thumbnail count as having unchanged content.
            oldItem is VLiverVRMCharacterModel && newItem is VLiverVRMCharacterModel -> {
                oldItem.model == newItem.model &&
                    oldItem.categoryType == newItem.categoryType &&
                    oldItem.thumbnailUrl == newItem.thumbnailUrl
            }
            oldItem is VLiverVRMErrorModel && newItem is VLiverVRMErrorModel -> true
            oldItem is VLiverVRMExploreModel && newItem is VLiverVRMExploreModel -> true
            oldItem is VLiverVRMDividerModel && newItem is VLiverVRMDividerModel -> true
            oldItem is VLiverVRMLoginBannerModel && newItem is VLiverVRMLoginBannerModel -> true
            else -> super.areContentsTheSame(oldItem, newItem)
        }
    }

    override fun getChangePayload(oldItem: AdapterData, newItem: AdapterData): Any? {
        if (oldItem is VLiverVRMCharacterModel && newItem is VLiverVRMCharacterModel &&
            oldItem.selected != newItem.selected
        ) {
            // payload 1: only the selection state changed
            return 1
        }
        // Any other case, including character rows whose selection is equal, gets the base class
        // payload.
        return super.getChangePayload(oldItem, newItem)
    }
}
