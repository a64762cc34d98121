/*
 * Stores seven numbered pairs of play and win counts plus an int result, each reached through its
 * own getter and setter. All fields start at zero, so a getter called before its setter returns 0.
 * No method ties a win count to the play count with the same number or checks ranges; every setter
 * stores whatever value it receives, negatives included.
 */
package com.ixberel.media17.model;

public class GameResultModel {

    /**
     * Counts are long and pair by their suffix: playCountN goes with winCountN for N from 1 to 7.
     */
    private long playCount1 = 0;
    private long winCount1 = 0;
    private long playCount2 = 0;
    private long winCount2 = 0;
    private long playCount3 = 0;
    private long winCount3 = 0;
    private long playCount4 = 0;
    private long winCount4 = 0;
    private long playCount5 = 0;
    private long winCount5 = 0;
    private long playCount6 = 0;
    private long winCount6 = 0;
    private long playCount7 = 0;
    private long winCount7 = 0;
    /**
     * result is an int, unlike the counts, and nothing here limits which values it may hold.
     */
    private int result = 0;

    /**
     * Each setter overwrites only its own field, so updating one count leaves the other counts and
     * result as they were.
     */
    public void setPlayCount1(long playCount) {
        playCount1 = playCount;
    }

    public long getPlayCount1() {
        return playCount1;
    }

    public void setPlayCount2(long playCount) {
        playCount2 = playCount;
    }

    public long getPlayCount2() {
        return playCount2;
    }

    public void setPlayCount3(long playCount) {
        playCount3 = playCount;
    }

    public long getPlayCount3() {
        return playCount3;
    }

    public void setPlayCount4(long playCount) {
        playCount4 = playCount;
    }

    public long getPlayCount4() {
        return playCount4;
    }

    public void setPlayCount5(long playCount) {
        playCount5 = playCount;
    }

    public long getPlayCount5() {
        return playCount5;
    }

    public void setPlayCount6(long playCount) {
        playCount6 = playCount;
    }

    public long getPlayCount6() {
        return playCount6;
    }

    public void setPlayCount7(long playCount) {
        playCount7 = playCount;
    }

    public long getPlayCount7() {
        return playCount7;
    }

    public void setWinCount1(long winCount) {
        winCount1 = winCount;
    }

    public long getWinCount1() {
        return winCount1;
    }

    public void setWinCount2(long winCount) {
        winCount2 = winCount;
    }

    public long getWinCount2() {
        return winCount2;
    }

    public void setWinCount3(long winCount) {
        winCount3 = winCount;
    }

    public long getWinCount3() {
        return winCount3;
    }

    public void setWinCount4(long winCount) {
        winCount4 = winCount;
    }

    public long getWinCount4() {
        return winCount4;
    }

    public void setWinCount5(long winCount) {
        winCount5 = winCount;
    }

    public long getWinCount5() {
        return winCount5;
    }

    public void setWinCount6(long winCount) {
        winCount6 = winCount;
    }

    public long getWinCount6() {
        return winCount6;
    }

    public void setWinCount7(long winCount) {
        winCount7 = winCount;
    }

    public long getWinCount7() {
        return winCount7;
    }

    public void setResult(int resultVar) {
        result = resultVar;
    }

    public int getResult() {
        return result;
    }
}
