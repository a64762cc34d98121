/*
 * Turns JSON text into recommended-follower models, each holding a cursor and a list of users. The
 * keyed readers first parse an outer JSON object with org.json, take one key's string value and
 * hand it to Gson. The one-argument reader gives the whole string straight to Gson. On
 * JSONException the keyed readers log the error and return an empty list or null.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended Followers Model.
 */

public class RecommendFollowersModel {

    private String cursor;
    private List<UserModel> users;

    /**
     * A malformed outer object or a missing key raises JSONException, which is logged and answered
     * with a new empty list. Exceptions thrown by Gson while converting the value are not caught
     * here.
     */
    public static List<RecommendFollowersModel> arrayRecommendFollowersModelFromData(
            String str, String key) {
        List<RecommendFollowersModel> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RecommendFollowersModel items instead of generic maps.
            Type listType = new TypeToken<ArrayList<RecommendFollowersModel>>() {
            }.getType();
            return (List) new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            LogDog.Companion.logThrowable(e);
            return arrayList;
        }
    }

    /**
     * Uses the same key lookup as the list reader, but returns null instead of an empty list on
     * JSONException, so callers must check for null.
     */
    public static RecommendFollowersModel objectFromData(String str, String key) {
        try {
            return new Gson().fromJson(new JSONObject(str).getString(key),
                    RecommendFollowersModel.class);
        } catch (JSONException e) {
            LogDog.Companion.logThrowable(e);
            return null;
        }
    }

    /**
     * Does no key lookup and has no catch: str must itself be the model's JSON, and Gson's parse
     * errors reach the caller.
     */
    public static RecommendFollowersModel objectFromData(String str) {
        return new Gson().fromJson(str, RecommendFollowersModel.class);
    }

    public String getCursor() {
        return cursor;
    }

    public List<UserModel> getUsers() {
        return users;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setUsers(List<UserModel> users) {
        this.users = users;
    }

}
