/*
 * Pairs a live comment model with an open id, both immutable.
 */
package com.ixberel.media17.modules.groupcall.comment.data

import com.ixberel.media17.model.pubnub.LiveCommentPubnub

class MentionUserData(val model: LiveCommentPubnub, val openId: String)
