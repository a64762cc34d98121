/*
 * Holds a paging cursor and a list of live streams in final fields. The no-argument constructor
 * gives an empty string cursor and an empty, unmodifiable list.
 */
package com.ixberel.media17.modules.followinghot.model;

import com.ixberel.media17.model.LiveModel;

import java.util.Collections;
import java.util.List;

public class FeedLiveModel {
  private final String cursor;
  private final List<LiveModel> streams;
  public FeedLiveModel() {
    this.cursor = "";
    this.streams = Collections.emptyList();
  }

  public String getCursor() {
    return cursor;
  }
  public List<LiveModel> getStreams() {
    return streams;
  }

  public FeedLiveModel(String cursor, List<LiveModel> streams) {
    this.cursor = cursor;
    this.streams = streams;
  }
}
