/*
 * Tracks whether VLiver rendering is loading, succeeded or failed.
 */
package com.ixberel.media17.modules.livebroadcast.model

enum class VLiverRenderingStatus { Loading, Success, Fail }
