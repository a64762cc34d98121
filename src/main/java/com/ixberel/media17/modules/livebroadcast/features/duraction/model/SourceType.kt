/*
 * Tells whether a duration reading came from the device clock or from a remote feed.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.model

enum class SourceType { LOCAL, REMOTE }
