/*
 * Builds the VRM character list rows from login state, error state and the character models. When
 * logged out, or on error, a login or error banner is followed by DEFAULT models only. Otherwise
 * an explore row leads, then ACCOUNT and LIKE models, an optional divider, DEFAULT models and
 * RECOMMEND models.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter.VLiverVRMDividerModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter.VLiverVRMErrorModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter.VLiverVRMExploreModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter.VLiverVRMLoginBannerModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

object VrmCharactersFunction : Function3<Boolean?, Boolean?, List<VLiverVRMCharacterModel>?, List<AdapterData>?> {

    override fun invoke(
        isLogin: Boolean?,
        isError: Boolean?,
        models: List<VLiverVRMCharacterModel>?
    ): List<AdapterData>? {
        return when {
            // Null models give an empty list before login or error is checked, so the result is
            // never null.
            models == null -> emptyList()
            // Only an explicit false means logged out, and it wins over an error; a null login
            // falls through.
            isLogin == false -> {
                val listData = ArrayList<AdapterData>()
                listData.add(VLiverVRMLoginBannerModel())
                listData.addAll(models.filter { it.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT.value })
                listData
            }
            // A null error counts as no error and goes to the full list.
            isError == true -> {
                val listData = ArrayList<AdapterData>()
                listData.add(VLiverVRMErrorModel())
                listData.addAll(models.filter { it.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT.value })
                listData
            }
            else -> {
                val listData = ArrayList<AdapterData>()
                listData.add(VLiverVRMExploreModel())

                val accounts = models.filter { it.categoryType == VLiverDefine.VLiverCategoryType.ACCOUNT.value }
                val likes = models.filter { it.categoryType == VLiverDefine.VLiverCategoryType.LIKE.value }
                val recommend = models.filter { it.categoryType == VLiverDefine.VLiverCategoryType.RECOMMEND.value }

                listData.addAll(accounts)
                listData.addAll(likes)

                // The divider appears if any of the three groups has items. For example, only
                // DEFAULT models gives the explore row then DEFAULT models, with no divider.
                if (recommend.isNotEmpty() || accounts.isNotEmpty() || likes.isNotEmpty()) {
                    listData.add(VLiverVRMDividerModel())
                }

                // DEFAULT models come before RECOMMEND ones; models of any other category are
                // dropped.
                listData.addAll(models.filter { it.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT.value })
                listData.addAll(recommend)

                listData
            }
        }
    }
}
