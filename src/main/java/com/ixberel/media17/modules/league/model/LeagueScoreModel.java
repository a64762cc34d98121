/*
 * Lists a league's performance entries, each with a picture and a localized title and score.
 */
package com.ixberel.media17.modules.league.model;

import com.ixberel.media17.model.I18TokenModel;

import java.util.ArrayList;

public class LeagueScoreModel {
    private ArrayList<Performance> performance;

    public ArrayList<Performance> getPerformance() {
        return performance;
    }

    /**
     * An inner class rather than a static one, so every Performance instance belongs to an
     * enclosing LeagueScoreModel.
     */
    public class Performance {
        private String picture;
        private I18TokenModel score;
        private I18TokenModel title;

        public String getPicture() {
            return picture;
        }

        public I18TokenModel getScore() {
            return score;
        }

        public I18TokenModel getTitle() {
            return title;
        }
    }
}
