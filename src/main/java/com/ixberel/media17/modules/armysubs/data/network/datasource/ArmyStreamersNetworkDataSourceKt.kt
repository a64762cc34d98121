package com.ixberel.media17.modules.armysubs.data.network.datasource

/**
 * Number of streamers requested per army streamer search.
 */
internal const val ArmyStreamersCount = 100
