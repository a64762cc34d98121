/*
 * Formats a hashtag for display by prefixing its text with "#", so text "music" gives "#music".
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.hashtag.model.HashtagModel

internal object HashtagDescriptionFunction : (HashtagModel) -> CharSequence {
	override fun invoke(it: HashtagModel): CharSequence {
		return "#${it.text}";
	}
}
