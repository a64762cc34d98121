/*
 * Carries one animation identifier string, read through its single getter.
 */
package com.ixberel.media17.model;

/**
 * Poke Model.
 */

public class PokeModel {

    private String pokeAnimationID;

    public String getPokeAnimationID() {
        return pokeAnimationID;
    }

}
