package com.ixberel.media17.modules.common.model;

/**
 * The trivia medal count of the viewer, as the server returns it after a medal is accepted or when
 * it is asked for.
 */
public class TriviaMedalAcceptModel {

    private int count;

    public int getCount() {
        return count;
    }
}
