package com.ixberel.media17.model;

/**
 * One post; PostListModel only holds a list of these.
 */
public class FeedModel {
}
