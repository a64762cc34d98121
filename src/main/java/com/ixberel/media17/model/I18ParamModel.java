/*
 * One parameter of a localisation token: a value string, an optional font attribute and a map
 * option that says how the value is to be treated. It travels as Serializable or Parcelable.
 * writeToParcel writes value, fontAttribute and mapOption in that order, and the parcel
 * constructor reads them back in the same order.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class I18ParamModel implements Serializable, Parcelable {

    /**
     * The options are bit flags, as the flag=true IntDef declares, so they can be combined:
     * MAP_OPTION_I18N | MAP_OPTION_GIFT_NAME is 0x03. MAP_OPTION_NONE, 0, means that no flag is
     * set.
     */
    public static final int MAP_OPTION_NONE = 0x00;
    public static final int MAP_OPTION_I18N = 0x01; // 把value寫成sub i18n token
    public static final int MAP_OPTION_GIFT_NAME = 0x02; // 把value寫成giftCount 當key丟到gift mapping function 拿到送禮本人語系
    ////app can composite two data to one


    @MapOption
    private int mapOption;
    private String value;
    private I18TokenModel.FontAttribute fontAttribute;

    public I18ParamModel(String value, I18TokenModel.FontAttribute fontAttribute, int mapOption){
        this.value = value;
        this.fontAttribute = fontAttribute;
        this.mapOption = mapOption;
    }

    public I18TokenModel.FontAttribute getFontAttribute() {
        return fontAttribute;
    }

    public int getMapOption() {
        return mapOption;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(value);
        parcel.writeParcelable(fontAttribute, i);
        parcel.writeInt(mapOption);
    }


    protected I18ParamModel(Parcel in) {
        this.value = in.readString();
        this.fontAttribute = in.readParcelable(I18TokenModel.FontAttribute.class.getClassLoader());
        this.mapOption = in.readInt();

    }

    public static final Creator<I18ParamModel> CREATOR = new Creator<I18ParamModel>() {
        @Override
        public I18ParamModel createFromParcel(Parcel in) {
            return new I18ParamModel(in);
        }

        @Override
        public I18ParamModel[] newArray(int size) {
            return new I18ParamModel[size];
        }
    };

    /**
     * SOURCE retention means the annotation only guides lint and is gone at run time. The
     * constructor's mapOption parameter carries no such annotation, so it accepts any int.
     */
    @IntDef(flag = true, value = {
            MAP_OPTION_NONE,
            MAP_OPTION_I18N,
            MAP_OPTION_GIFT_NAME,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapOption {
    }
}
