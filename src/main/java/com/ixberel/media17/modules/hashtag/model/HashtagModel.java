/*
 * One hashtag with its text, category and display flags, passable between Android components as a
 * Parcelable and also Serializable. The category is stored as a number and turned into a
 * CategoryEnum by position. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.ixberel.media17.modules.hashtag.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HashtagModel implements Parcelable, Serializable {

    public enum CategoryEnum {
        DEFAULT, LAST_CHOICE, OFFICIAL, POPULAR
    }

    private String text;
    /**
     * Ordinal into CategoryEnum; 0 is DEFAULT.
     */
    private int category = 0;
    private boolean isSelected = false;
    private boolean isClickToSearch = false;
    private boolean isDirtyWord = false;
    private boolean isEditing = false;

    public HashtagModel() {}

    /**
     * Uses the stored number as an index into values(), so 1 gives LAST_CHOICE and 3 gives
     * POPULAR; a value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public CategoryEnum getCategory() {
        return CategoryEnum.values()[category];
    }

    public String getText() {
        return text;
    }

    public boolean isClickToSearch() {
        return isClickToSearch;
    }

    public boolean isDirtyWord() {
        return isDirtyWord;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Takes the raw number without a range check; an out-of-range value fails only later, in
     * getCategory.
     */
    public void setCategory(int value) {
        this.category = value;
    }

    public void setClickToSearch(boolean clickToSearch) {
        isClickToSearch = clickToSearch;
    }

    public void setDirtyWord(boolean dirtyWord) {
        isDirtyWord = dirtyWord;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    // -- Parcelable --
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0; this order must match the Parcel
        // constructor, or fields are read into the wrong slots.
        dest.writeString(this.text);
        dest.writeInt(this.category);
        dest.writeByte((byte)(this.isSelected ? 1 : 0));
        dest.writeByte((byte)(this.isClickToSearch ? 1 : 0));
        dest.writeByte((byte)(this.isDirtyWord ? 1 : 0));
        dest.writeByte((byte)(this.isEditing ? 1 : 0));
    }

    public static final Parcelable.Creator<HashtagModel> CREATOR = new Parcelable.Creator<HashtagModel>() {

        @Override
        public HashtagModel createFromParcel(Parcel source) {
            return new HashtagModel(source);
        }

        @Override
        public HashtagModel[] newArray(int size) {
            return new HashtagModel[size];
        }
    };

    protected HashtagModel(Parcel parcel) {
        this.text = parcel.readString();
        this.category = parcel.readInt();
        // Any non-zero byte reads as true.
        this.isSelected = parcel.readByte() != 0;
        this.isClickToSearch = parcel.readByte() != 0;
        this.isDirtyWord = parcel.readByte() != 0;
        this.isEditing = parcel.readByte() != 0;
    }
}
