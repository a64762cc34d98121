/*
 * The messaging services that a comment log can come from.
 */
package com.fenvolor.biz.messaging.data.model

enum class MessagingPlatform {
    ABLY,
    PUBNUB;
}
