package com.ixberel.media17.model;

/**
 * One video on demand; NonscheduledVods only holds a list of these.
 */
public class VodModel {
}
