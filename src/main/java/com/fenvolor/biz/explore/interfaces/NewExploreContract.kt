/*
 * Declares the explore page's contract. A view shows search results, user lists, followed users, a
 * count and a single profile, and reports whether it is active. One presenter supplies the tab
 * titles. A search-bar presenter holds a keyword and an active flag, loads hot users and
 * suggestions, runs searches and reacts to presses on users.
 */
package com.fenvolor.biz.explore.interfaces

import com.ixberel.media17.adapter.recycleview.base.SearchUserAdapter
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.model.UserSearchResultModel
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow

/**
 * The explore page: its tabs, and the user search bar that reports hot users, suggestions and
 * search results to one shared view.
 */
interface NewExploreContract {

    /**
     * The view side; its nullable list parameters let a presenter report no data.
     */
    interface NewExploreView {
        fun showSearchResults(query: String?, results: List<UserSearchResultModel>?)
        fun showUsers(users: ArrayList<UserModel>?)
        fun showFollowingList(followingUsers: ArrayList<DisplayInfoFollow>?)
        fun showTotalCount(count: Int)
        fun showUserProfile(user: UserModel)
        fun isActive(): Boolean
    }

    /**
     * Supplies the titles of the explore tabs.
     */
    interface NewExplorePresenter {
        fun getExploreTabs(): ArrayList<String>
    }

    /**
     * Holds the search bar's state and actions; the keyword and active flag are read and written
     * through these methods.
     */
    interface SearchBarPresenter {
        fun loadHotUsers()
        fun getKeyword(): String?
        fun isSearchActive(): Boolean
        fun loadSuggestions()
        fun onUserClicked(userModel: UserModel?)
        fun setSearchActive(isActive: Boolean)
        fun search(query: CharSequence?)
        fun onItemPress(type: SearchUserAdapter.AdapterListener.PressType, user: UserModel, source: String?, position: String?)
        fun setKeyword(keyword: String?)
    }
}
