/*
 * Contract for fetching a banner by id, with the BannerData handed to a ResponseCallback instead
 * of returned.
 */
package com.ixberel.media17.fragment.main

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.model.data.BannerData

interface GetBannerData {
    fun loadBanner(bannerId: String, callback: ResponseCallback<BannerData>)
}
