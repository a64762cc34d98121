package com.ixberel.media17.fragment.live.repo

/**
 * Repository for [com.ixberel.media17.fragment.live.model.StreamerDashboard]
 */
interface StreamerDashboardRepository {

}
