package com.ixberel.media17.model;

/**
 * One badge; BadgeInfoModelArray only holds a list of these.
 */
public class BadgeInfoModel {
}
