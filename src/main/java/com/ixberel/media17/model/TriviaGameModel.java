/*
 * Carries the state of one trivia game: reward currency and total, the current quiz with its
 * options, the latest result with winners, timing values, a nonce, and raw integer codes for
 * status, play mode and type. The raw codes stay private and are turned into enums only when read.
 * getStatus maps status to TriviaGameState, getTriviaGameType indexes TriviaPlayMode by playMode,
 * and getType maps type to TriviaLiveModel.TriviaGameType. CurrentQuiz and its Options describe
 * the current question, while Result holds the outcome values and winner lists.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.fragment.live.TriviaInteractionFragment;

import java.util.List;

public class TriviaGameModel {
    /**
     * Shared starting value for gameSeqNo. It is public, static and not final, so reassigning it
     * changes the default taken by every instance built afterwards, while existing instances keep
     * the value they already copied.
     */
    public static int triviaGameSeqNotEnable = -1;
    private String currency;
    private CurrentQuiz currentQuiz;
    private int ID;
    private boolean isMedalSupported;
    private String nonce;
    private int playMode;
    private int quizCountDown;
    private Result result;
    private String roomID;
    private int seiRepeatCount = 0;
    private int startTime;
    private int status;
    private int totalQuiz;
    private int totalReward;
    private int type = 1;   //1=自家直播間發起的遊戲 2=代理直播間的遊戲
    /**
     * Starts at triviaGameSeqNotEnable, which is -1 unless reassigned, and keeps it until
     * setGameSeqNo replaces it.
     */
    private int gameSeqNo = triviaGameSeqNotEnable;

    /**
     * 獎池幣種
     */
    public String getCurrency() {
        return currency;
    }

    public CurrentQuiz getCurrentQuiz() {
        return currentQuiz;
    }

    /**
     * Trivia GameID
     */
    public int getGameID() {
        return ID;
    }

    /**
     * trivia game seq no
     */
    public int getGameSeqNo() {
        return gameSeqNo;
    }

    /**
     * 猜題控制 nonce
     */
    public String getNonce() {
        return nonce;
    }

    /**
     * 每題時間的倒數秒數
     */
    public int getQuizCountDown() {
        return quizCountDown;
    }

    public Result getResult() {
        return result;
    }

    /**
     * 直播間 ID
     */
    public String getRoomID() {
        return roomID;
    }

    public int getSeiRepeatCount() {
        return seiRepeatCount;
    }

    /**
     * TriviaGame 開始時間
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * trivia status
     * 1：答題開始、
     * 2：答題結果、
     * 3：答題結束、
     * 4：遊戲結果，
     * 5：遊戲結束，
     * 8：遊戲流局
     * 其他：UNKNOWN
     */
    public TriviaGameState getStatus() {
        // Codes are checked one by one. 6, 7 and any value outside 1 to 5 and 8 fall through to
        // UNKNOWN, and PREPARE and CLOSE are never produced here. Example: status 8 yields
        // DRAW_RESULT and status 0 yields UNKNOWN.
        TriviaGameState state = TriviaGameState.UNKNOWN;

        if (status == 1) {
            state = TriviaGameState.QUIZ_START;
        } else if (status == 2) {
            state = TriviaGameState.QUIZ_RESULT;
        } else if (status == 3) {
            state = TriviaGameState.QUIZ_END;
        } else if (status == 4) {
            state = TriviaGameState.GAME_RESULT;
        } else if (status == 5) {
            state = TriviaGameState.GAME_END;
        } else if (status == 8) {
            state = TriviaGameState.DRAW_RESULT;
        }

        return state;
    }

    public int getTotalQuiz() {
        return totalQuiz;
    }

    public int getTotalReward() {
        return totalReward;
    }


    /**
     * trivia mode enum
     */
    public TriviaInteractionFragment.TriviaPlayMode getTriviaGameType() {
        // playMode is used as an ordinal into TriviaPlayMode. A value below the number of
        // constants picks the constant at that position, and with N constants, a playMode of N or
        // more falls back to ONE_LIFE. Reordering TriviaPlayMode therefore changes which mode each
        // code means.
        return playMode < TriviaInteractionFragment.TriviaPlayMode.values().length ? TriviaInteractionFragment.TriviaPlayMode.values()[playMode] : TriviaInteractionFragment.TriviaPlayMode.ONE_LIFE;
    }


    /**
     * check using medal
     */
    public boolean isMedalSupported() {
        return isMedalSupported;
    }


    public TriviaLiveModel.TriviaGameType getType() {
        // Only type 2 gives Trivia_On_TV. The default 1 and every other value give Trivia, so
        // Unknown is never returned.
        return type == 2 ? TriviaLiveModel.TriviaGameType.Trivia_On_TV : TriviaLiveModel.TriviaGameType.Trivia;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentQuiz(CurrentQuiz currentQuiz) {
        this.currentQuiz = currentQuiz;
    }

    public void setGameID(int ID) {
        this.ID = ID;
    }

    public void setGameSeqNo(int gameSeqNo) {
        this.gameSeqNo = gameSeqNo;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setQuizCountDown(int quizCountDown) {
        this.quizCountDown = quizCountDown;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setSeiRepeatCount( int seiRepeatCount ) {
        this.seiRepeatCount = seiRepeatCount;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalQuiz(int totalQuiz) {
        this.totalQuiz = totalQuiz;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Non-static inner class, so every Result holds a reference to the TriviaGameModel instance it
     * was created in.
     */
    public class Result {

        private int correctCount;               //本題的答對人數
        private int myCorrectCount;             //我答對的題數
        private int nextStartTime;
        private float reward;
        private List<String> winnerIDs;
        private List<RecommendsModel> winners;
        /**
         * Boxed Integer rather than int, so getWinnersCount returns null while unset and unboxing
         * that result would throw.
         */
        private Integer winnersCount;

        /**
         * 本題的答對人數
         */
        public int getCorrectCount() {
            return correctCount;
        }

        /**
         * 我答對的題數
         */
        public int getMyCorrectCount() {
            return myCorrectCount;
        }

        public int getNextStartTime() {
            return nextStartTime;
        }

        public float getReward() {
            return reward;
        }

        public List<String> getWinnerIDs() {
            return winnerIDs;
        }

        public List<RecommendsModel> getWinners() {
            return winners;
        }

        /**
         * 得獎人數
         */
        public Integer getWinnersCount() {
            return winnersCount;
        }

        public void setMyCorrectCount(int myCorrectCount) {
            this.myCorrectCount = myCorrectCount;
        }

        public void setNextStartTime(int nextStartTime) {
            this.nextStartTime = nextStartTime;
        }

        public void setReward(float reward) {
            this.reward = reward;
        }

        public void setWinnerIDs(List<String> winnerIDs) {
            this.winnerIDs = winnerIDs;
        }

        public void setWinners(List<RecommendsModel> winners) {
            this.winners = winners;
        }

        public void setWinnersCount(Integer winnersCount) {
            this.winnersCount = winnersCount;
        }
    }

    /**
     * Static nested class, so it can be built without a TriviaGameModel instance. getOptions
     * returns the stored list itself, so edits through it change this quiz.
     */
    public static class CurrentQuiz {

        private String description;
        private List<Options> options;
        private int quizNo;
        private int startTime;

        public String getDescription() {
            return description;
        }

        public List<Options> getOptions() {
            return options;
        }

        /**
         * 第幾題
         */
        public int getQuizNo() {
            return quizNo;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setOptions(List<Options> options) {
            this.options = options;
        }

        public void setQuizNo(int quizNo) {
            this.quizNo = quizNo;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public static class Options {

            private int count;
            private String description;
            private boolean isAnswer;

            /**
             * 本題有多少人選這個選項
             */
            public int getCount() {
                return count;
            }

            /**
             * 選項敍述
             */
            public String getDescription() {
                return description;
            }

            /**
             * The getter is named isIsAnswer because the field itself is called isAnswer and the
             * getter adds another is prefix. It pairs with setIsAnswer.
             */
            public boolean isIsAnswer() {
                return isAnswer;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setIsAnswer(boolean isAnswer) {
                this.isAnswer = isAnswer;
            }
        }
    }

    /***
     * trivia game current status
     */
    public enum TriviaGameState {
        UNKNOWN,
        QUIZ_START,   //開始第n題
        QUIZ_RESULT,  //第n題結果
        QUIZ_END,     //第n題結束
        GAME_RESULT,  //遊戲結果
        GAME_END,      //遊戲結束
        PREPARE,     //準備中
        CLOSE,      //關閉Trivia
        DRAW_RESULT //流局回饋
    }
}
