/*
 * Holds one placed sticker: its type, style, text content, position, scale and extra data. It can
 * be passed between Android components as a Parcelable. The parcel constructor and writeToParcel
 * must read and write the same fields in the same order, and CREATOR is what Android uses to
 * rebuild instances from a Parcel.
 */
package com.ixberel.media17.modules.decosticker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DecoStickerModel implements Parcelable {

    public static final Creator<DecoStickerModel> CREATOR = new Creator<DecoStickerModel>() {
        @Override
        public DecoStickerModel createFromParcel(Parcel in) {
            return new DecoStickerModel(in);
        }

        @Override
        public DecoStickerModel[] newArray(int size) {
            return new DecoStickerModel[size];
        }
    };

    private int type;
    private int style;
    private String content;
    private PosModel pos;
    private float scale;
    private ExtraModel extra;

    /**
     * The read order here matches writeToParcel field for field. Adding or moving a field in only
     * one of the two methods shifts every later read.
     */
    protected DecoStickerModel(Parcel in) {
        type = in.readInt();
        style = in.readInt();
        content = in.readString();
        // Nested parcelables need their class loader in order to be rebuilt. A null pos or extra
        // written by writeParcelable reads back as null.
        pos = in.readParcelable(PosModel.class.getClassLoader());
        scale = in.readFloat();
        extra = in.readParcelable(ExtraModel.class.getClassLoader());
    }

    public String getContent() {
        return content;
    }

    public ExtraModel getExtra() {
        return extra;
    }

    public PosModel getPos() {
        return pos;
    }

    public float getScale() {
        return scale;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPos(PosModel pos) {
        this.pos = pos;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(style);
        dest.writeString(content);
        dest.writeParcelable(pos, flags);
        dest.writeFloat(scale);
        dest.writeParcelable(extra, flags);
    }

    /**
     * Leaves the numeric fields at 0 and the references null, so callers fill the object through
     * the setters.
     */
    public DecoStickerModel(){}

}
