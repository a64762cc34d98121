/*
 * Describes a poll with its creator, start and end times, price, title, type, flags and list of
 * options, and lets the whole poll pass through an Android Parcel. writeToParcel writes the fields
 * in a fixed sequence and the Parcel constructor reads them back in that same sequence. The nested
 * OptionsBean list is written and read through OptionsBean's own CREATOR. isDeleted and isEnded
 * are kept as ints and turned into booleans by their getters, while isCalculating is a boolean
 * carried as a single byte.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Poll Info data model.
 */

public class PollInfoModel implements Parcelable {

    private String creatorID;
    private int endTime;
    /**
     * Kept as a raw int that setIsDeleted stores unchanged; isDeleted() reports true for any
     * nonzero value, so 1 and 2 both read as deleted.
     */
    private int isDeleted;
    /**
     * Follows the same int-to-boolean rule as isDeleted: after setIsEnded(0), isEnded() is false,
     * and any other value makes it true.
     */
    private int isEnded;
    private List<OptionsBean> options;
    private String pollID;
    private int price;
    private String srcID;
    private int startTime;
    private String title;
    private int ttl;
    private int type;
    /**
     * Unlike the other two flags it is a real boolean, and in the parcel it travels as one byte, 1
     * for true and 0 for false.
     */
    private boolean isCalculating;

    /**
     * Parcel carries no field names, so the reads must follow writeToParcel exactly. Moving,
     * adding or dropping a read here without the matching write shifts every later value onto the
     * wrong field.
     */
    protected PollInfoModel(Parcel in) {
        creatorID = in.readString();
        endTime = in.readInt();
        isDeleted = in.readInt();
        isEnded = in.readInt();
        // Rebuilds the options list element by element with OptionsBean.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        options = in.createTypedArrayList(OptionsBean.CREATOR);
        pollID = in.readString();
        price = in.readInt();
        srcID = in.readString();
        startTime = in.readInt();
        title = in.readString();
        ttl = in.readInt();
        type = in.readInt();
        // Any nonzero byte becomes true, mirroring the 1-or-0 byte written last in writeToParcel.
        isCalculating = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild a poll from a Parcel and to allocate arrays of polls; newArray
     * returns an array of the requested size whose elements are all null.
     */
    public static final Creator<PollInfoModel> CREATOR = new Creator<PollInfoModel>() {
        @Override
        public PollInfoModel createFromParcel(Parcel in) {
            return new PollInfoModel(in);
        }

        @Override
        public PollInfoModel[] newArray(int size) {
            return new PollInfoModel[size];
        }
    };

    public String getCreatorID() {
        return creatorID;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this poll and in what
     * writeToParcel writes later.
     */
    public List<OptionsBean> getOptions() {
        return options;
    }

    public String getPollID() {
        return pollID;
    }

    public int getPrice() {
        return price;
    }

    public String getSrcID() {
        return srcID;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTtl() {
        return ttl;
    }

    public int getType() {
        return type;
    }

    public boolean isCalculating() {
        return isCalculating;
    }

    public boolean isDeleted() {
        return (isDeleted != 0);
    }

    public boolean isEnded() {
        return (isEnded != 0);
    }

    public void setCalculating(boolean calculating) {
        isCalculating = calculating;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsEnded(int isEnded) {
        this.isEnded = isEnded;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public void setPollID(String pollID) {
        this.pollID = pollID;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSrcID(String srcID) {
        this.srcID = srcID;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor whenever a field is added. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creatorID);
        dest.writeInt(endTime);
        dest.writeInt(isDeleted);
        dest.writeInt(isEnded);
        dest.writeTypedList(options);
        dest.writeString(pollID);
        dest.writeInt(price);
        dest.writeString(srcID);
        dest.writeInt(startTime);
        dest.writeString(title);
        dest.writeInt(ttl);
        dest.writeInt(type);
        dest.writeByte((byte) (isCalculating ? 1 : 0));
    }

    /**
     * Holds one poll choice with a count, description, gift ID, option ID and index, and is itself
     * parcelable. Its constructor reads count, description, giftID, optionID and index in the same
     * order its writeToParcel writes them. PollInfoModel relies on its CREATOR to rebuild the
     * options list.
     */
    public static class OptionsBean implements Parcelable {

        private int count;
        private String description;
        private String giftID;
        private String optionID;
        private int index;

        protected OptionsBean(Parcel in) {
            count = in.readInt();
            description = in.readString();
            giftID = in.readString();
            optionID = in.readString();
            index = in.readInt();
        }

        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel in) {
                return new OptionsBean(in);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };

        public int getCount() {
            return count;
        }

        public String getDescription() {
            return description;
        }

        public String getGiftID() {
            return giftID;
        }

        public int getIndex() {
            return index;
        }

        public String getOptionID() {
            return optionID;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGiftID(String giftID) {
            this.giftID = giftID;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setOptionID(String optionID) {
            this.optionID = optionID;
        }

        /**
         * Must mirror the field order of the OptionsBean Parcel constructor, because the enclosing
         * poll writes its options through writeTypedList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeString(description);
            dest.writeString(giftID);
            dest.writeString(optionID);
            dest.writeInt(index);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
