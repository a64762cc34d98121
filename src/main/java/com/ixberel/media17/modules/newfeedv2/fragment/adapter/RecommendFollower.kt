/*
 * A single stateless list item that routes to the recommended-follower holder type.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData

object RecommendFollower : AdapterData {
    // Callers reach the object as RecommendFollower.instance.
    val instance: RecommendFollower get() = this


    override fun viewHolderType() = FeedAdapter.ViewHolderTypeRecommendFollower

}
