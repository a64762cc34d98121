package com.ixberel.media17.model;

/**
 * Display information of a commodity; the models here only hold it.
 */
public class DisplayInfo {
}
