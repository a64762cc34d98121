package com.ixberel.media17.modules.sportscar.model;

/**
 * One bet in the sports car bet lists (Gson); the lists are only stored and passed on, no field is
 * read.
 */
public class BetsModel {
}
