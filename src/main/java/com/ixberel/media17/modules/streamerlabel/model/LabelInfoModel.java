/*
 * Label record with an id, a localized label token, an icon URL, an integer type, a featured flag
 * and a display label, storable both by Java serialization and as a Parcelable.
 */
package com.ixberel.media17.modules.streamerlabel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.media17.model.I18TokenModel;

import java.io.Serializable;

public class LabelInfoModel implements Serializable ,Parcelable {

    /**
     * Type codes 0 to 3; setType accepts any int, so nothing here restricts type to these values.
     */
    public final static int DEFAULT = 0;
    public final static int MUSIC = 1;
    public final static int POLITICS = 2;
    public final static int JOB = 3;

    private String id;
    private I18TokenModel label;
    private String iconURL;
    private int type;
    private boolean featured;

    /**
     * No setter exists for this field; it is assigned in the Parcel constructor.
     */
    private String displaylabel;

    /**
     * Reads fields in the exact order writeToParcel writes them: id, label, icon URL, type,
     * featured byte, display label; any change must be mirrored in both methods.
     */
    protected LabelInfoModel(Parcel in) {
        id = in.readString();
        label = in.readParcelable(I18TokenModel.class.getClassLoader());
        iconURL = in.readString();
        type = in.readInt();
        featured = in.readByte() != 0;
        displaylabel = in.readString();
    }

    public static final Creator<LabelInfoModel> CREATOR = new Creator<LabelInfoModel>() {
        @Override
        public LabelInfoModel createFromParcel(Parcel in) {
            return new LabelInfoModel(in);
        }

        @Override
        public LabelInfoModel[] newArray(int size) {
            return new LabelInfoModel[size];
        }
    };

    public String getDisplaylabel() {
        return displaylabel;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getId() {
        return id;
    }

    public I18TokenModel getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(I18TokenModel label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(label, flags);
        dest.writeString(iconURL);
        dest.writeInt(type);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeString(displaylabel);
    }
}
