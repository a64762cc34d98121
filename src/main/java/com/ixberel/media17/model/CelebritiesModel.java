/*
 * Holds the celebrity rows as parsed data: one list of Celebrity entries, each with display
 * strings and its users.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The celebrity rows of the Explore screen: each row has a title, its artwork and its users.
 */
public class CelebritiesModel {
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null unless the
     * field is replaced.
     */
    private ArrayList<Celebrity> celebrities = new ArrayList<>();

    public ArrayList<Celebrity> getCelebrities() {
        return celebrities;
    }

    public static class Celebrity {
        private String id;
        private String name;
        private String titleBgURL;
        private String frameURL;
        private List<UserModel> users;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitleBgURL() {
            return titleBgURL;
        }

        public String getFrameURL() {
            return frameURL;
        }

        /**
         * No default is set, so this is null unless filled.
         */
        public List<UserModel> getUsers() {
            return users;
        }
    }
}
