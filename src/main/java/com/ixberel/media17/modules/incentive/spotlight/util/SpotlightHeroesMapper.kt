/*
 * Splits the remote hero list into its first entry, kept as the top hero, and CDN thumbnail URLs
 * for the remaining heroes.
 */
package com.ixberel.media17.modules.incentive.spotlight.util

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightHeroes
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightRemoteModel

class SpotlightHeroesMapper : Mappable<SpotlightRemoteModel, SpotlightHeroes> {
    override fun invoke(from: SpotlightRemoteModel): SpotlightHeroes {
        val hero = from.heros?.firstOrNull()
        // Drops every entry whose userId matches the top hero's, not only the first; if the first
        // entry is null, entries with a null userId are dropped.
        val heroes = from.heros?.filter { it?.userId != hero?.userId }?.map {
            Singleton.getInstance().getCdnUrl("THUMBNAIL_" + it?.picture)
        } ?: emptyList()

        return SpotlightHeroes(
            topHero = hero,
            otherHeroes = heroes
        )
    }
}
