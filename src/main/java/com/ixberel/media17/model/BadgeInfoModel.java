/*
 * Holds one badge's data and moves it between components as a Parcelable. The Parcel constructor
 * and writeToParcel mirror each other field by field, and nested Stage objects use the same scheme
 * through their own CREATOR. Adding a field therefore means adding it at the same position in both
 * methods of the class concerned. The getters return the fields as stored, with no defaults or
 * conversion.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import java.util.List;

/**
 * A badge of the loyalty program as the badge list shows it: names, icons, ownership and the
 * stages towards it; using and isInternal are 1 when set.
 */
public class BadgeInfoModel implements Parcelable {
    /** The badge kinds as the server numbers them; the loyalty program lists them by these. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({1, 2, 3, 4, 5, 6})
    public @interface BadgeType {
    }

    private String badgeID;
    /**
     * Expected to hold one of the BadgeType values, 1 to 6.
     */
    private int type;
    private I18TokenModel badgeName;
    private I18TokenModel description;
    private String grayOutIconUrl;
    private String iconURL;
    private int using;
    private int isInternal;
    private int currProgress;
    private I18TokenModel nextGlory;
    private boolean isNew;
    private boolean owning;
    private String frameGrayoutIconURL;
    private String frameIconURL;
    private int ctaEventID;
    /**
     * Stored as a long and parcelled with writeLong, so values beyond the int range survive the
     * round trip.
     */
    private long receivingTimestamp;
    private int backgroundType;
    /**
     * May be null. A null list is written as a marker length and read back as null, while an empty
     * list stays empty.
     */
    private List<Stage> stageList;

    /**
     * Like every getter here, returns the value as parsed or parcelled, which is null or 0 when
     * never set.
     */
    public String getBadgeID() {
        return badgeID;
    }

    public int getType() {
        return type;
    }

    public I18TokenModel getBadgeName() {
        return badgeName;
    }

    public I18TokenModel getDescription() {
        return description;
    }

    public String getGrayOutIconUrl() {
        return grayOutIconUrl;
    }

    public String getIconURL() {
        return iconURL;
    }

    public int getUsing() {
        return using;
    }

    public int getIsInternal() {
        return isInternal;
    }

    public int getCurrProgress() {
        return currProgress;
    }

    public I18TokenModel getNextGlory() {
        return nextGlory;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOwning() {
        return owning;
    }

    public String getFrameGrayoutIconURL() {
        return frameGrayoutIconURL;
    }

    public String getFrameIconURL() {
        return frameIconURL;
    }

    public int getCtaEventID() {
        return ctaEventID;
    }

    public long getReceivingTimestamp() {
        return receivingTimestamp;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public List<Stage> getStageList() {
        return stageList;
    }

    // Carried inside a parcelled UserModel; read and write keep the same field order.
    protected BadgeInfoModel(Parcel in) {
        // A read out of step with the writer misreads every later field, since a Parcel carries no
        // field names.
        badgeID = in.readString();
        type = in.readInt();
        // Nested models are read with I18TokenModel's class loader so that their CREATOR can be
        // found; a null written by writeParcelable comes back as null.
        badgeName = in.readParcelable(I18TokenModel.class.getClassLoader());
        description = in.readParcelable(I18TokenModel.class.getClassLoader());
        grayOutIconUrl = in.readString();
        iconURL = in.readString();
        using = in.readInt();
        isInternal = in.readInt();
        currProgress = in.readInt();
        nextGlory = in.readParcelable(I18TokenModel.class.getClassLoader());
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isNew = in.readByte() != 0;
        owning = in.readByte() != 0;
        frameGrayoutIconURL = in.readString();
        frameIconURL = in.readString();
        ctaEventID = in.readInt();
        receivingTimestamp = in.readLong();
        backgroundType = in.readInt();
        // Uses Stage.CREATOR, so each element is rebuilt by the Stage parcel constructor.
        stageList = in.createTypedArrayList(Stage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(badgeID);
        dest.writeInt(type);
        dest.writeParcelable(badgeName, flags);
        dest.writeParcelable(description, flags);
        dest.writeString(grayOutIconUrl);
        dest.writeString(iconURL);
        dest.writeInt(using);
        dest.writeInt(isInternal);
        dest.writeInt(currProgress);
        dest.writeParcelable(nextGlory, flags);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (owning ? 1 : 0));
        dest.writeString(frameGrayoutIconURL);
        dest.writeString(frameIconURL);
        dest.writeInt(ctaEventID);
        dest.writeLong(receivingTimestamp);
        dest.writeInt(backgroundType);
        dest.writeTypedList(stageList);
    }

    /**
     * 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The factory Android uses to rebuild instances; newArray supplies typed arrays when badges
     * are parcelled as arrays.
     */
    public static final Creator<BadgeInfoModel> CREATOR = new Creator<BadgeInfoModel>() {
        @Override
        public BadgeInfoModel createFromParcel(Parcel in) {
            return new BadgeInfoModel(in);
        }

        @Override
        public BadgeInfoModel[] newArray(int size) {
            return new BadgeInfoModel[size];
        }
    };

    /**
     * One entry of the badge's stage list, parcelled on its own with four fields in a fixed order.
     * Its only constructor reads a parcel.
     */
    public static class Stage implements Parcelable {
        private int goal;
        private int progress;
        private String iconUrl;
        private I18TokenModel description;

        public int getGoal() {
            return goal;
        }

        public int getProgress() {
            return progress;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public I18TokenModel getDescription() {
            return description;
        }

        /**
         * Reads in the same order that writeToParcel below writes: goal, progress, iconUrl,
         * description.
         */
        protected Stage(Parcel in) {
            goal = in.readInt();
            progress = in.readInt();
            iconUrl = in.readString();
            description = in.readParcelable(I18TokenModel.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(goal);
            dest.writeInt(progress);
            dest.writeString(iconUrl);
            dest.writeParcelable(description, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Stage> CREATOR = new Creator<Stage>() {
            @Override
            public Stage createFromParcel(Parcel in) {
                return new Stage(in);
            }

            @Override
            public Stage[] newArray(int size) {
                return new Stage[size];
            }
        };
    }
}
