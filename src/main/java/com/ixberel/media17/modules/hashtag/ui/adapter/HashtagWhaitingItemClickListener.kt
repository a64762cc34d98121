/*
 * Callback that receives the hashtag model of a tapped waiting row.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import com.ixberel.media17.modules.hashtag.model.HashtagModel

interface HashtagWhaitingItemClickListener {
    fun onItemClick(item: HashtagModel)
}
