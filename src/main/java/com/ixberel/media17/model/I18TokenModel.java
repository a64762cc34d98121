/*
 * A localisation token: a key, a list of I18ParamModel parameters and a FontAttribute for styling,
 * sendable as Serializable or Parcelable. FontAttribute stores weight, italics and strike-through
 * as strings and turns them into booleans only when asked. Both parcel paths rely on matching
 * order. The token writes and reads key, params and fontAttribute in that order, and the attribute
 * does the same with its four strings.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class I18TokenModel implements Serializable, Parcelable {

    private String key;
    private List<I18ParamModel> params;
    private FontAttribute fontAttribute;

    public I18TokenModel(String key, List<I18ParamModel> params, I18TokenModel.FontAttribute fontAttribute){
        this.key = key;
        this.params = params;
        this.fontAttribute = fontAttribute;
    }

    public FontAttribute getFontAttribute() {
        return fontAttribute;
    }

    public String getKey() {
        return key;
    }

    public List<I18ParamModel> getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        // Pairs with createTypedArrayList and I18ParamModel.CREATOR in the parcel constructor; a
        // null list is written as a count of -1 and comes back as null.
        parcel.writeTypedList(params);
        parcel.writeParcelable(fontAttribute, i);

    }


    protected I18TokenModel(Parcel in) {
        this.key = in.readString();
        this.params = in.createTypedArrayList(I18ParamModel.CREATOR);
        this.fontAttribute = in.readParcelable(FontAttribute.class.getClassLoader());
    }

    public static final Creator<I18TokenModel> CREATOR = new Creator<I18TokenModel>() {
        @Override
        public I18TokenModel createFromParcel(Parcel in) {
            return new I18TokenModel(in);
        }

        @Override
        public I18TokenModel[] newArray(int size) {
            return new I18TokenModel[size];
        }
    };

    public static class FontAttribute implements Serializable, Parcelable {
        /**
         * These defaults hold only for fields a constructor leaves alone. The one-argument
         * constructor keeps the three style strings empty, so all three style checks return false.
         */
        private String textColor = "#28232d";
        private String weight = "";
        private String italics = "";
        private String strikeThrough = "";

        public FontAttribute(String textColor) {
            this.textColor = textColor;
        }

        /**
         * Stores the booleans as "true" or "false" text, which the is-methods parse back.
         */
        public FontAttribute(String textColor, String weight, boolean italics, boolean strikeThrough) {
            this.textColor = textColor;
            this.weight = weight;
            this.italics = String.valueOf(italics);
            this.strikeThrough = String.valueOf(strikeThrough);
        }

        public String getTextColor() {
            return textColor;
        }

        public boolean isBold() {
            // A case-insensitive substring match: "Bold" and "semibold" give true, while "700" or
            // an empty weight gives false.
            return this.weight != null && !this.weight.isEmpty() && this.weight.toLowerCase().contains("bold");
        }

        public boolean isItalics() {
            // Boolean.parseBoolean accepts only "true" in any letter case, so "yes" or "1" count
            // as false.
            return this.italics != null && !this.italics.isEmpty() && Boolean.parseBoolean(this.italics);
        }

        public boolean isStrikeThrough() {
            return this.strikeThrough != null && !this.strikeThrough.isEmpty() && Boolean.parseBoolean(this.strikeThrough);
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.textColor);
            parcel.writeString(this.weight);
            parcel.writeString(this.italics);
            parcel.writeString(this.strikeThrough);

        }


        protected FontAttribute(Parcel in) {
            this.textColor = in.readString();
            this.weight = in.readString();
            this.italics = in.readString();
            this.strikeThrough = in.readString();
        }

        public static final Creator<FontAttribute> CREATOR = new Creator<FontAttribute>() {
            @Override
            public FontAttribute createFromParcel(Parcel in) {
                return new FontAttribute(in);
            }

            @Override
            public FontAttribute[] newArray(int size) {
                return new FontAttribute[size];
            }
        };
    }


}
