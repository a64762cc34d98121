/*
 * Converts a list of SuperfanModel into Superfan objects one by one through a single shared
 * SuperfanMapper, keeping order and size; an empty list maps to an empty list.
 */
package com.ixberel.media17.modules.incentive.superfan.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.incentive.superfan.model.Superfan
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanModel

class SuperfanListMapper : Mappable<List<SuperfanModel>, List<Superfan>> {

    private val mapper = SuperfanMapper()

    override fun invoke(from: List<SuperfanModel>): List<Superfan> {
        return from.map { mapper.invoke(it) }.toList()
    }
}
