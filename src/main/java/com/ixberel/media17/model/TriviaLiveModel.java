/*
 * Holds a trivia game's ID, host ID, picture, timing values, reward total, currency, quiz ID
 * order, and raw play-mode and type codes, and carries them between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. getTriviaGameMode and getType turn
 * the raw codes into enums on read.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.media17.fragment.live.TriviaInteractionFragment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class TriviaLiveModel implements Parcelable {

    private int ID;
    private int playMode;
    private String hostID;
    private String picture;
    private int quizCountDown;
    private int startTime = 0;
    private int nextStartTime = 0;
    private int totalReward;
    private String currency;
    private List<Integer> triviaQuizIDs;
    private int type = 1;

    /**
     * This is the only declared constructor, so Java adds no no-argument one. Each read must match
     * the type and position of the matching write in writeToParcel, and adding or reordering a
     * field on one side only shifts every later value.
     */
    protected TriviaLiveModel(Parcel in) {
        ID = in.readInt();
        playMode = in.readInt();
        hostID = in.readString();
        picture = in.readString();
        quizCountDown = in.readInt();
        startTime = in.readInt();
        nextStartTime = in.readInt();
        totalReward = in.readInt();
        currency = in.readString();
        // createIntArray reads the array written by writeIntArray, and the primitives are boxed
        // into a new List. A list that was null before parceling therefore comes back empty.
        triviaQuizIDs = Arrays.stream(in.createIntArray()).boxed().collect(Collectors.toList());
        type = in.readInt();
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
     * and newArray allocates a typed array of null slots of the given size.
     */
    public static final Creator<TriviaLiveModel> CREATOR = new Creator<TriviaLiveModel>() {
        @Override
        public TriviaLiveModel createFromParcel(Parcel in) {
            return new TriviaLiveModel(in);
        }

        @Override
        public TriviaLiveModel[] newArray(int size) {
            return new TriviaLiveModel[size];
        }
    };

    /**
     * 獎池幣種
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 主播ID
     */
    public String getHostID() {
        return hostID;
    }

    public int getID() {
        return ID;
    }

    public int getNextStartTime() {
        return nextStartTime;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * 每題時間的倒數秒數
     */
    public int getQuizCountDown() {
        return quizCountDown;
    }

    /**
     * startTime 遊戲開始時間
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * 本次遊戲累計獎池
     */
    public int getTotalReward() {
        return totalReward;
    }

    /**
     * trivia mode enum
     */
    public TriviaInteractionFragment.TriviaPlayMode getTriviaGameMode() {
        // Same ordinal lookup as TriviaGameModel.getTriviaGameType: values at or above the number
        // of TriviaPlayMode constants fall back to ONE_LIFE.
        return playMode < TriviaInteractionFragment.TriviaPlayMode.values().length ? TriviaInteractionFragment.TriviaPlayMode.values()[playMode] : TriviaInteractionFragment.TriviaPlayMode.ONE_LIFE;
    }

    /**
     * 遊戲 Trivia 題目順序
     */
    public List<Integer> getTriviaQuizIDs() {
        return triviaQuizIDs;
    }


    public TriviaGameType getType() {
        // type 2 maps to Trivia_On_TV, and every other value, including the default 1, maps to
        // Trivia, so Unknown is never returned.
        return type == 2 ? TriviaGameType.Trivia_On_TV : TriviaGameType.Trivia;
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setHostID(String hostID) {
        this.hostID = hostID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setNextStartTime(int nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setQuizCountDown(int quizCountDown) {
        this.quizCountDown = quizCountDown;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }

    public void setTriviaQuizIDs(List<Integer> triviaQuizIDs) {
        this.triviaQuizIDs = triviaQuizIDs;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * getType here and in TriviaGameModel returns these constants by identity, never by ordinal,
     * so their order can change.
     */
    public enum TriviaGameType {
        Unknown,
        Trivia,
        Trivia_On_TV
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(playMode);
        dest.writeString(hostID);
        dest.writeString(picture);
        dest.writeInt(quizCountDown);
        dest.writeInt(startTime);
        dest.writeInt(nextStartTime);
        dest.writeInt(totalReward);
        dest.writeString(currency);
        // A null list is written as an empty array so the reader always finds an array. Elements
        // are unboxed to int on the way out.
        dest.writeIntArray(triviaQuizIDs == null ? new int[]{} : triviaQuizIDs.stream().mapToInt(i -> i).toArray());
        dest.writeInt(type);
    }
}
