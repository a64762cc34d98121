/*
 * Carries a collection count, a sticker icon URL and a rule definition, and can travel as either a
 * Serializable or a Parcelable. The Parcel constructor and writeToParcel must handle the fields in
 * the same order (long, string, parcelable), or values are read into the wrong fields. There are
 * no setters, so an instance from the no-arg constructor keeps 0 and two nulls.
 */
package com.ixberel.media17.modules.celebratenewyear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.media17.modules.common.model.RuleDefinitionModel;

import java.io.Serializable;

public class CelebrateCollectionInfoModel implements Serializable, Parcelable {
    public static final Creator<CelebrateCollectionInfoModel> CREATOR = new Creator<CelebrateCollectionInfoModel>() {
        @Override
        public CelebrateCollectionInfoModel createFromParcel(Parcel in) {
            return new CelebrateCollectionInfoModel(in);
        }

        @Override
        public CelebrateCollectionInfoModel[] newArray(int size) {
            return new CelebrateCollectionInfoModel[size];
        }
    };

    private long collectionCount;
    private String stickerIconURL;
    private RuleDefinitionModel ruleDefinition;

    /**
     * Used only by CREATOR; each read has to mirror the matching write in writeToParcel, step for
     * step.
     */
    protected CelebrateCollectionInfoModel(Parcel in) {
        collectionCount = in.readLong();
        stickerIconURL = in.readString();
        // The rule definition's own class loader is passed so its Parcelable creator can be found
        // when the data is rebuilt in another component.
        ruleDefinition = in.readParcelable(RuleDefinitionModel.class.getClassLoader());
    }

    public CelebrateCollectionInfoModel() {
    }

    public long getCollectionCount() {
        return collectionCount;
    }

    public RuleDefinitionModel getRuleDefinition() {
        return ruleDefinition;
    }

    public String getStickerIconUrl(){
        return stickerIconURL;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(collectionCount);
        dest.writeString(stickerIconURL);
        dest.writeParcelable(ruleDefinition, flags);
    }
}
