package com.ixberel.media17.modules.groupcall.poke

/**
 *
 * The interface of poke dependencyInfo.
 * We should inject this into {@link com.ixberel.media17.modules.groupcall.poke.controller.PokeController}
 * constructor when we create {@link com.ixberel.media17.modules.groupcall.poke.controller.PokeController}
 *
 **/

interface IPokeListener {

    /**
     * Receives the user id of each non-null message signal from the rock area.
     */
    fun onPoke(userId: String)
}
