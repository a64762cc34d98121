/*
 * Filter choices a client passes to FilterFactory.initFilters, which maps each one to at most one
 * colour stage.
 */
package com.garvaren.libstreaming.filter.magicfilter.utils;

/**
 * The colour filters the stream offers.
 */
public enum FilterType {
    NONE,
    SUNSET,
    COOL,
    WHITECAT,
    HEALTHY,
    ROMANCE,
    SAKURA,
    CALM,
    LATTE,
    TENDER,
    BROOKLYN,
    EARLYBIRD,
    INKWELL,
    NASHVILLE,
    PIXAR,
    RISE,
    SIERRA,
    VALENCIA,
    SKETCH,
    WALDEN
}
