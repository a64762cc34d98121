/*
 * Observer callable for gift-model tab updates. It forwards each tab, null included, to a handler
 * that does nothing, and one shared instance is exposed.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.model.pubnub.LiveGiftModelsTab

internal class GiftModelsObserver : (LiveGiftModelsTab?) -> Unit {
    override fun invoke(tab: LiveGiftModelsTab?) {
        onGiftModels(tab)
    }

    // Gift tab updates are ignored here
    fun onGiftModels(models: LiveGiftModelsTab?) {

    }

    companion object {
        val instance = GiftModelsObserver()
    }
}
