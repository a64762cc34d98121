/*
 * Three tutorial entry kinds, named only, carrying no data.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

enum class TutorialEntryType {
    SETTINGINFO, LIVE2D, VRM
}
