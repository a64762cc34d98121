/*
 * Carries the hashtags a search returns; getHashtags gives back the stored list itself, which is
 * null until set.
 */
package com.ixberel.media17.modules.hashtag.model;

import java.util.ArrayList;

public class SearchHashtagModels {
    private ArrayList<HashtagModel> hashtagList;

    public SearchHashtagModels() {}

    public ArrayList<HashtagModel> getHashtags() {
        return hashtagList;
    }

    public void setHashtags(ArrayList<HashtagModel> models) {
        hashtagList = models;
    }
}
