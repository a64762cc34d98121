package com.ixberel.media17.model;

import java.util.List;

/**
 * Answer of the trivia vote calls: the vote count of each option and the option texts, in the same
 * order.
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
