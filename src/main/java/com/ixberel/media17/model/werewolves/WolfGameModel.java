/*
 * Holds one werewolf game snapshot parsed from JSON by Gson, which fills the private fields by
 * name, so each field name must match its JSON key. The static objectFromData and array helpers,
 * repeated in the nested Result and Speaker classes, either parse a whole string or first pull a
 * named value out of an outer JSON object. The raw integer codes in roomState and period become
 * GameState and GamePeriod constants on demand, through getGameState and getGamePeriod, which
 * compare them with each constant's number. Result and Speaker are nested JSON objects kept in the
 * result and speaker fields.
 */
package com.ixberel.media17.model.werewolves;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.media17.model.I18ParamModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WolfGameModel {

    private int admissionPoint;
    private String creatorRoomID;
    private int day;
    private int gameID;
    /**
     * Raw period code; getGamePeriod compares it with each GamePeriod number to pick a constant.
     */
    private int period;
    private int periodStartTime;
    private int restartTimer;
    private Result result;
    /**
     * Raw state code from JSON; getGameState maps it to a GameState constant, so a new server
     * value needs a matching constant there or it maps to null.
     */
    private int roomState;
    private int seqNo;
    private Speaker speaker;
    private int startTime;
    private int timer;
    private String voiceSessionID;
    private List<Integer> votes;
    private List<PlayersModel> players;
    private List<AnnouncementsModel> announcements;


    public int getAdmissionPoint() {
        return admissionPoint;
    }

    public void setAdmissionPoint(int admissionPoint) {
        this.admissionPoint = admissionPoint;
    }

    
    /**
     * Parses the whole string as a game object; Gson's exceptions for malformed JSON are not
     * caught here.
     */
    public static WolfGameModel objectFromData(String str) {

        return new Gson().fromJson(str, WolfGameModel.class);
    }

    /**
     * Parses str as an outer JSON object and hands the string read under key to Gson. A
     * JSONException, thrown when str is not a JSON object or the key is absent, is printed and
     * null is returned; Gson errors on the inner text still propagate to the caller.
     */
    public static WolfGameModel objectFromData(String str, String key) {
        WolfGameModel value=null;
        try {
            JSONObject jsonObject = new JSONObject(str);
           value= new Gson().fromJson(jsonObject.getString(key), WolfGameModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same lookup as objectFromData(str, key), but the inner text is parsed as a JSON array. The
     * list starts empty, so a JSONException yields an empty list rather than null.
     */
    public static List<WolfGameModel> arrayWolfGameModelFromData(String str, String key) {
        List<WolfGameModel>  wolfGameModelList=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds WolfGameModel elements instead of generic maps.
            Type type = new TypeToken<ArrayList<WolfGameModel>>(){}.getType();
            wolfGameModelList = new Gson().fromJson(jsonObject.getString(key),type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  wolfGameModelList;

    }

    public String getCreatorRoomID() {
        return creatorRoomID;
    }

    public void setCreatorRoomID(String creatorRoomID) {
        this.creatorRoomID = creatorRoomID;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getGameID() {
        return gameID;
    }

    public void setGameID(int gameID) {
        this.gameID = gameID;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriodStartTime() {
        return periodStartTime;
    }

    public void setPeriodStartTime(int periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public int getRestartTimer() {
        return restartTimer;
    }

    public void setRestartTimer(int restartTimer) {
        this.restartTimer = restartTimer;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getRoomState() {
        return roomState;
    }

    public void setRoomState(int roomState) {
        this.roomState = roomState;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    public void setSpeaker(Speaker speaker) {
        this.speaker = speaker;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public String getVoiceSessionID() {
        return voiceSessionID;
    }

    public void setVoiceSessionID(String voiceSessionID) {
        this.voiceSessionID = voiceSessionID;
    }

    public List<AnnouncementsModel> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(List<AnnouncementsModel> announcements) {
        this.announcements = announcements;
    }

    /**
     * Checks roomState against each GameState value by exact equality and returns null when none
     * matches. The values are single bits, so a combined code such as 3 (1 plus 2) matches nothing
     * and gives null; callers must handle null.
     */
    public GameState getGameState(){
        if(getRoomState()==GameState.PREPARE.getValue()){
            return GameState.PREPARE;
        }else if(getRoomState()==GameState.PLAYING.getValue()){
            return GameState.PLAYING;
        }else if(getRoomState()==GameState.FINISHED.getValue()){
            return GameState.FINISHED;
        }else if(getRoomState()==GameState.CLOSED.getValue()){
            return GameState.CLOSED;
        }else if(getRoomState()==GameState.RESERVED.getValue()){
            return GameState.RESERVED;
        }
        return null;
    }

    /**
     * Same mapping for period, but an unmatched code falls through to NONE instead of null, so
     * both 0 and an unknown code such as 3 give NONE. GamePeriod.number is private and is readable
     * here only because the enum is nested in this class.
     */
    public GamePeriod getGamePeriod(){
        if(getPeriod()==GamePeriod.DAY_TALK.number){
            return GamePeriod.DAY_TALK;
        }else if(getPeriod()==GamePeriod.DAY_VOTE.number){
            return GamePeriod.DAY_VOTE;
        }else if(getPeriod()==GamePeriod.LAST_WORDS.number){
            return GamePeriod.LAST_WORDS;
        }else if(getPeriod()==GamePeriod.WEREWOLF.number){
            return GamePeriod.WEREWOLF;
        }else if(getPeriod()==GamePeriod.WEREWOLF_END.number){
            return GamePeriod.WEREWOLF_END;
        }else if(getPeriod()==GamePeriod.WITCH.number){
            return GamePeriod.WITCH;
        }else if(getPeriod()==GamePeriod.REVENGE.number){
            return GamePeriod.REVENGE;
        }else if(getPeriod()==GamePeriod.END.number){
            return GamePeriod.END;
        }else{
            return GamePeriod.NONE;
        }
    }

    public List<PlayersModel> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayersModel> players) {
        this.players = players;
    }

    public List<Integer> getVotes() {
        return votes;
    }

    public void setVotes(List<Integer> votes) {
        this.votes = votes;
    }

    /**
     * Nested JSON object with three integer lists, one per group named by its field, and an int
     * winner code; nothing in this class interprets the integers.
     */
    public static class Result {

        private List<Integer> badGuys;
        private List<Integer> goodGuys;
        private List<Integer> thirdParty;
        private int winner;

        /**
         * These three parsing helpers behave like the outer class's, with the same null or
         * empty-list results on a JSONException.
         */
        public static Result objectFromData(String str) {

            return new Gson().fromJson(str, Result.class);
        }

        public static Result objectFromData(String str, String key) {
            Result value=null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                value= new Gson().fromJson(jsonObject.getString(key), Result.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }

        public static List<Result> arrayResultFromData(String str, String key) {
            List<Result>  resultList=new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type type = new TypeToken<ArrayList<Result>>(){}.getType();
                resultList = new Gson().fromJson(jsonObject.getString(key),type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  resultList;

        }

        public List<Integer> getBadGuys() {
            return badGuys;
        }

        public void setBadGuys(List<Integer> badGuys) {
            this.badGuys = badGuys;
        }

        public List<Integer> getGoodGuys() {
            return goodGuys;
        }

        public void setGoodGuys(List<Integer> goodGuys) {
            this.goodGuys = goodGuys;
        }

        public List<Integer> getThirdParty() {
            return thirdParty;
        }

        public void setThirdParty(List<Integer> thirdParty) {
            this.thirdParty = thirdParty;
        }

        public int getWinner() {
            return winner;
        }

        public void setWinner(int winner) {
            this.winner = winner;
        }
    }

    /**
     * Nested JSON object pairing a key string with a list of I18ParamModel parameters; it offers
     * the same three parsing helpers as the outer class.
     */
    public static class Speaker {

        private String key;
        private List<I18ParamModel> params;

        public static Speaker objectFromData(String str) {

            return new Gson().fromJson(str, Speaker.class);
        }

        public static Speaker objectFromData(String str, String key) {
            Speaker value=null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                value= new Gson().fromJson(jsonObject.getString(key), Speaker.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }

        public static List<Speaker> arraySpeakerFromData(String str, String key) {
            List<Speaker>  list=new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type type = new TypeToken<ArrayList<Speaker>>(){}.getType();
                list = new Gson().fromJson(jsonObject.getString(key),type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  list;

        }
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<I18ParamModel> getParams() {
            return params;
        }

        public void setParams(List<I18ParamModel> params) {
            this.params = params;
        }


    }

    /**
     * Room state codes are distinct powers of two; getValue exposes them for getGameState, and the
     * toString override returns the constant name just as Enum does.
     */
    public enum GameState{
        PREPARE(1),PLAYING(2),FINISHED(4),CLOSED(8),RESERVED(16);
        private final int number;

        private GameState(int s) {
            number = s;
        }
        public int getValue() {
            return number;
        }
        @Override
        public String toString() {
            return super.toString();
        }
    }

    // for gamePeriod
    public enum GamePeriod{
        /**
         * Period codes are powers of two, with END set to 2^20 (1048576); number has no getter and
         * is read only by getGamePeriod.
         */
        NONE(0),DAY_TALK(1),DAY_VOTE(2),LAST_WORDS(4),WEREWOLF(8),WEREWOLF_END(16),WITCH(32),REVENGE(64),END(1048576);
        private int number;
        private GamePeriod(int s) {
            number = s;
        }
        @Override
        public String toString() {
            return super.toString();
        }
    }

    public enum GameAction{
        AllowSpeech,BanSpeech,EndRound,EndUserRound,GetWerewolves,Love,Poison,Reveal,Revenge,Revive,Vote
    }


    public enum SKY{
        DAY, NIGHT
    }

}
