package com.ixberel.media17.model;

import java.util.List;

/**
 * The vote tally of a trivia room: the options and the count of votes for each.
 */
public class RespTriviaVoteModel {
    private List<Integer> counts;
    private List<String> options;

    public List<Integer> getCounts() {
        return counts;
    }

    public List<String> getOptions() {
        return options;
    }
}
