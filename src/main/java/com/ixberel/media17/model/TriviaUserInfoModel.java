/*
 * Holds per-user trivia numbers read and written through plain accessors: the currency string,
 * deathExemptionMedal, lastWeekCorrect, medalUsableBeforeNQuiz, thisMonthCorrect and the float
 * thisMonthReward.
 */
package com.ixberel.media17.model;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the runtime derives one from the
 * class shape. Any field change makes older serialized forms unreadable.
 */
public class TriviaUserInfoModel implements Serializable {

    private String currency;
    private int deathExemptionMedal;
    private int lastWeekCorrect;
    private int medalUsableBeforeNQuiz;
    private int thisMonthCorrect;
    private float thisMonthReward;

    public String getCurrency() {
        return currency;
    }

    public int getDeathExemptionMedal() {
        return deathExemptionMedal;
    }

    public int getLastWeekCorrect() {
        return lastWeekCorrect;
    }

    public int getMedalUsableBeforeNQuiz() {
        return medalUsableBeforeNQuiz;
    }

    public int getThisMonthCorrect() {
        return thisMonthCorrect;
    }

    public float getThisMonthReward() {
        return thisMonthReward;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeathExemptionMedal(int deathExemptionMedal) {
        this.deathExemptionMedal = deathExemptionMedal;
    }

    public void setLastWeekCorrect(int lastWeekCorrect) {
        this.lastWeekCorrect = lastWeekCorrect;
    }

    public void setMedalUsableBeforeNQuiz(int medalUsableBeforeNQuiz) {
        this.medalUsableBeforeNQuiz = medalUsableBeforeNQuiz;
    }

    public void setThisMonthCorrect(int thisMonthCorrect) {
        this.thisMonthCorrect = thisMonthCorrect;
    }

    public void setThisMonthReward(int thisMonthReward) {
        this.thisMonthReward = thisMonthReward;
    }

}
