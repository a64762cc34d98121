/*
 * Carousel item kinds, each with an integer value.
 */
package com.ixberel.media17.fragment.live.model

enum class CarouselUiModelType(val value: Int) {
    ONLINE_EVENT(value = 1),

    /**無界事件*/
    CUSTOM_EVENT(value = 2),

    /**聯賽活動事件*/
    LEAGUE_EVENT(value = 3),
}
