/*
 * Callbacks for selecting or deselecting a hashtag, and removing one by position.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import com.ixberel.media17.modules.hashtag.model.HashtagModel

interface HashtagSelectedItemClickListener {
    fun onItemSelected(item: HashtagModel)
    fun onItemDeselected(item: HashtagModel)
    fun onItemRemoved(position: Int)
}
