/*
 * Defines the three navigation outcomes the onboarding view model can emit; each carries only its
 * target screen's payload, and every payload may be null.
 */
package com.ixberel.media17.modules.recommendonboarding.viewmodel

import android.os.Bundle
import com.ixberel.media17.modules.favoritelabel.model.FavoriteRecommendModel

sealed class NavigationStatus {
    class RecommendStreamer(val showAll: Boolean, val streamerIds: List<String>?) : NavigationStatus()
    class RecommendLabel(val labels: List<FavoriteRecommendModel.FavoriteLabelInfoModel>?) : NavigationStatus()
    class Menu(val menuBundle: Bundle?) : NavigationStatus()
}
