/*
 * Contract for items whose selection flag implementers must keep readable and writable.
 */
package com.ixberel.media17.modules.livebroadcast.model

/**
 * 可選擇介面
 */
interface SelectableItem {
    var selected: Boolean
}
