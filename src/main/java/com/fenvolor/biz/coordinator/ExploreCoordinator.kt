/*
 * Shows the explore screen inside a container of a host fragment and sends its user-profile
 * requests to an activity. start() installs a dynamic nav host and builds a two-destination graph
 * in code. It passes the home and back-button flags as start arguments, then listens for the
 * explore fragment's result. When a result carries a user, openUserProfile hides the keyboard and
 * navigates through the single action.
 */
package com.fenvolor.biz.coordinator

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.activity
import androidx.navigation.dynamicfeatures.fragment.DynamicNavHostFragment
import androidx.navigation.dynamicfeatures.fragment.fragment
import androidx.navigation.dynamicfeatures.navigation
import com.google.gson.Gson
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.coordinator.Coordinator
import com.ixberel.media17.modules.coordinator.ExploreCoordinatorFactory

internal class ExploreCoordinator(
  private val hostFragment: Fragment,
  @IdRes
  private val containerId: Int,
  private val isFromHome: Boolean?,
  private val isBackButtonShow: Boolean?
) : Coordinator {

  /**
   * Lets other modules build the coordinator through the shared interface without seeing this
   * internal class.
   */
  class Factory : ExploreCoordinatorFactory {
    override fun createCoordinator(
      hostFragment: Fragment,
      containerId: Int,
      isFromHome: Boolean?,
      isBackButtonShow: Boolean?
    ): Coordinator {
      return ExploreCoordinator(hostFragment, containerId, isFromHome, isBackButtonShow)
    }
  }

  override fun start() {
    val navHostFragment = DynamicNavHostFragment().also { fragment ->
      hostFragment.childFragmentManager.beginTransaction().run {
        replace(containerId, fragment)
        show(fragment)
        commit()
      }
      // Runs the commit right away, so the nav host is attached and has a navController before the
      // graph is set below.
      hostFragment.childFragmentManager.executePendingTransactions()
    }

    with(navHostFragment.navController) {
      val navGraph = navigatorProvider.navigation(nav_graph.graphId, nav_graph.dest.exploreDestId) {

        fragment(nav_graph.dest.exploreDestId, "com.fenvolor.biz.explore.fragment.NewExploreFragment") {
          label = "Explore"

          action(nav_graph.action.actionId) { destinationId = nav_graph.dest.userProfileDestId }
        }

        activity(nav_graph.dest.userProfileDestId) {
          label = "User Profile"
          activityClass = LoadFragmentActivity::class
        }
      }

      // Null flags are stored as null bundle values, and the start destination reads them as its
      // arguments.
      setGraph(navGraph, bundleOf("isFromHome" to isFromHome, "isBackButtonShow" to isBackButtonShow))
    }

    // The explore fragment lives in the nav host's child manager, and the listener is tied to the
    // host fragment's lifecycle. Results without a user are ignored.
    navHostFragment.childFragmentManager.setFragmentResultListener("explore", hostFragment) { _, result ->
      (result.getSerializable("user") as UserModel?)?.let { openUserProfile(navHostFragment.navController, it) }
    }
  }

  private fun openUserProfile(controller: NavController, user: UserModel) {
    (hostFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
      hostFragment.view?.windowToken, 0
    )

    val data = Bundle()
    // Users with program info open the TV show profile with the user as JSON, and all other users
    // open the regular profile.
    if (user.programInfo != null) {
      data.putString("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name)
      data.putString("BUNDLE_USER_MODEL", Gson().toJson(user))
    } else {
      data.putString("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.USER_PROFILE_FRAGMENT.name)
      data.putAll(GoToUserProfileData(user).data)
    }

    // The action's destination is an activity, so this starts LoadFragmentActivity with data as
    // its extras.
    controller.navigate(nav_graph.action.actionId, data)
  }
}
