package com.ixberel.media17.modules.common.model;

/**
 * How many trivia questions of a game the viewer answered correctly, as the server returns it.
 */
public class TriviaMyCorrectAnswerModel {

    private int count;

    public int getCount() {
        return count;
    }
}
