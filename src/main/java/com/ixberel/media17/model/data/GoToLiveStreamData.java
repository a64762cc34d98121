/*
 * Carries everything needed to open a live stream screen: how the viewer entered, the target
 * stream as a model or an id, tab and tracking context, paging and sort values for a stream list,
 * and room flags. Constructors set the entry source together with either a LiveModel or a stream
 * id, and setters fill in the rest. The object crosses component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order, so a field
 * added to one must be added at the same position in the other. copy() gives a shallow duplicate.
 */
package com.ixberel.media17.model.data;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.model.LiveModel;

import java.util.ArrayList;

public class GoToLiveStreamData implements Cloneable, Parcelable {

    /**
     * Entry source. It has no setter, so only a constructor or the parcel sets it, and it is null
     * after unparceling when -1 was written.
     */
    private LiveStreamActivity.EnterFrom enterFrom;
    private LiveModel model;
    /**
     * These strings start empty rather than null, so getters return "" until a setter or the
     * parcel supplies something else.
     */
    private String livestreamId = "", picture = "", region = "", index = "", size = "", uilocation = "", label = "", tabForTracking = "";
    private int entranceRoomId = 0;
    private String mTabId = "";
    @Nullable
    private String mSectionId = "";
    private int mTypeTabId = 1;
    private String mLabelId = "";

    private boolean isEnterFromPreview;

    public int getStreamerType() {
        return streamerType;
    }

    public void setStreamerType(int streamerType) {
        this.streamerType = streamerType;
    }

    private int streamerType;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private int pageSize = 20;

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    private int eventID = 0;

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    private String sortId = "";
    /**
     * Sort direction defaults to descending. It is parceled like any other string, so a null set
     * here stays null on the other side.
     */
    private String order = "desc";
    private String streamID = "";


    public ArrayList<LiveModel> getStreamList() {
        return streamList;
    }

    public void setStreamList(ArrayList<LiveModel> streamList) {
        this.streamList = streamList;
    }

    /**
     * Starts as an empty list so it can be read without a null check. setStreamList stores the
     * caller's list itself, so the caller's later changes show through here.
     */
    private ArrayList<LiveModel> streamList = new ArrayList<>();

    @Nullable
    private String  subTab = "";
    private String pin = "";


    /**
     * Tri-state flag: null means the queue state was never set, and the parcel encoding keeps that
     * apart from false.
     */
    @Nullable
    private Boolean isInGroupCallQueue = null;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Unlike most strings here, gameId and passCode start as null.
     */
    private String gameId;

    @Nullable
    private String passCode;

    /**
     * Each constructor sets the entry source plus either a model or a stream id, and every other
     * field keeps its default. The id forms leave model null, and the model forms leave
     * livestreamId as "".
     */
    public GoToLiveStreamData(LiveStreamActivity.EnterFrom enterFrom, LiveModel model) {
        this.enterFrom = enterFrom;
        this.model = model;
    }

    public GoToLiveStreamData(LiveStreamActivity.EnterFrom enterFrom, LiveModel model, String picture) {
        this.enterFrom = enterFrom;
        this.model = model;
        this.picture = picture;
    }

    public GoToLiveStreamData(LiveStreamActivity.EnterFrom enterFrom, String livestreamId, String picture) {
        this.enterFrom = enterFrom;
        this.livestreamId = livestreamId;
        this.picture = picture;
    }

    public GoToLiveStreamData(LiveStreamActivity.EnterFrom enterFrom, String livestreamId) {
        this.enterFrom = enterFrom;
        this.livestreamId = livestreamId;
    }


    /**
     * Shallow copy through Object.clone. Primitive and String fields are copied, but model and
     * streamList are the same objects as in the source, so editing the list through one instance
     * changes it for both. The declared exception is not thrown here because the class implements
     * Cloneable.
     */
    public Object copy() throws CloneNotSupportedException {
        return super.clone();
    }


    public LiveStreamActivity.EnterFrom getEnterFrom() {
        return enterFrom;
    }

    public LiveModel getModel() {
        return model;
    }

    public void setModel(LiveModel model) {
        this.model = model;
    }

    public String getLivestreamId() {
        return livestreamId;
    }

    public void setLivestreamId(String livestreamId) {
        this.livestreamId = livestreamId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUilocation() {
        return uilocation;
    }

    public void setUilocation(String uilocation) {
        this.uilocation = uilocation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTabForTracking() {
        return tabForTracking;
    }

    public void setTabForTracking(String tabForTracking) {
        this.tabForTracking = tabForTracking;
    }

    public int getEntranceRoomId() {
        return entranceRoomId;
    }

    public void setEntranceRoomId(int entranceRoomId) {
        this.entranceRoomId = entranceRoomId;
    }

    public String getTabId() { return mTabId; }

    public void setTabId(String tabId) { mTabId = tabId; }

    @Nullable
    public String getSectionId() {
        return mSectionId;
    }

    public void setSectionId(@Nullable String sectionId) {
        mSectionId = sectionId;
    }

    @Nullable
    public String getSubTab() {
        return subTab;
    }

    public void setSubTab(@Nullable String subTab) {
        this.subTab = subTab;
    }

    public int getTypeTabId() {
        return mTypeTabId;
    }

    public void setTypeTabId(int typeTabId) {
        mTypeTabId = typeTabId;
    }

    public String getLabelId() { return mLabelId; }

    public void setLabelId(String labelId) { mLabelId = labelId; }

    public String getPin() { return pin; }

    public void setPin(String pin) { this.pin = pin; }

    public boolean getIsEnterFromPreview() {
        return isEnterFromPreview;
    }

    public void setIsEnterFromPreview(boolean isEnterFromPreview) {
        this.isEnterFromPreview = isEnterFromPreview;
    }

    @Nullable
    public Boolean isInGroupCallQueue() {
        return isInGroupCallQueue;
    }

    /**
     * Takes a primitive, so once called the value is true or false. Null comes back only on a new
     * object or one read from a parcel holding the unset marker.
     */
    public void setIsInGroupCallQueue(boolean inQueue) {
        isInGroupCallQueue = inQueue;
    }

    @Nullable
    public String getPassCode() {
        return passCode;
    }

    public void setPassCode(@Nullable String passCode) {
        this.passCode = passCode;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads the same sequence, and any
        // mismatch shifts every later read onto the wrong field.
        dest.writeParcelable(this.model, flags);
        dest.writeString(this.livestreamId);
        dest.writeString(this.picture);
        dest.writeString(this.region);
        dest.writeString(this.index);
        dest.writeString(this.size);
        dest.writeString(this.uilocation);
        dest.writeString(this.label);
        dest.writeString(this.tabForTracking);
        dest.writeInt(this.entranceRoomId);
        dest.writeString(this.mTabId);
        dest.writeString(this.mSectionId);
        dest.writeInt(this.mTypeTabId);
        dest.writeString(this.mLabelId);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.eventID);
        dest.writeString(this.sortId);
        dest.writeString(this.order);
        dest.writeString(this.streamID);
        dest.writeString(this.subTab);
        dest.writeString(this.pin);
        // The boolean goes out as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isEnterFromPreview ? (byte) 1 : (byte) 0);
        dest.writeInt(this.streamerType);
        // Stores the enum by ordinal, with -1 for null. Reordering the EnterFrom constants changes
        // which constant an already written ordinal maps back to.
        dest.writeInt(this.enterFrom == null ? -1 : this.enterFrom.ordinal());
        // 0 = unset, 1 = true, 2 = false
        dest.writeByte(isInGroupCallQueue == null ? 0 : isInGroupCallQueue ? (byte) 1 : (byte) 2);
        dest.writeString(this.gameId);
        dest.writeString(this.passCode);
        // The list goes last with writeList, which writes each element as a tagged value.
        dest.writeList(this.streamList);
    }

    protected GoToLiveStreamData(Parcel in) {
        // LiveModel's class loader lets the framework resolve the nested model's class when
        // rebuilding it.
        this.model = in.readParcelable(LiveModel.class.getClassLoader());
        this.livestreamId = in.readString();
        this.picture = in.readString();
        this.region = in.readString();
        this.index = in.readString();
        this.size = in.readString();
        this.uilocation = in.readString();
        this.label = in.readString();
        this.tabForTracking = in.readString();
        this.entranceRoomId = in.readInt();
        this.mTabId=in.readString();
        this.mSectionId=in.readString();
        this.mTypeTabId=in.readInt();
        this.mLabelId=in.readString();
        this.pageSize=in.readInt();
        this.eventID=in.readInt();
        this.sortId=in.readString();
        this.order=in.readString();
        this.streamID=in.readString();
        this.subTab = in.readString();
        this.pin = in.readString();
        // Any nonzero byte counts as true, matching the 1/0 written above.
        this.isEnterFromPreview = in.readByte() != 0;
        this.streamerType=in.readInt();
        int tmpEnterFrom = in.readInt();
        // values()[n] turns the ordinal back into its constant. For example, 0 gives the first
        // declared EnterFrom, while -1 gives null.
        this.enterFrom = tmpEnterFrom == -1 ? null : LiveStreamActivity.EnterFrom.values()[tmpEnterFrom];
        byte tmpIsInGroupCallQueue = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, normally 2,
        // gives false.
        isInGroupCallQueue = tmpIsInGroupCallQueue == 0 ? null : tmpIsInGroupCallQueue == 1;
        this.gameId = in.readString();
        this.passCode = in.readString();
        // From API 33 the overload that takes the expected element class is used; older versions
        // use the untyped overload.
        if (Build.VERSION.SDK_INT >= 33){
            this.streamList = in.readArrayList(LiveModel.class.getClassLoader(), LiveModel.class);
        }else{
            this.streamList = in.readArrayList(LiveModel.class.getClassLoader());
        }
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a parcel.
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<GoToLiveStreamData> CREATOR = new Creator<GoToLiveStreamData>() {
        @Override
        public GoToLiveStreamData createFromParcel(Parcel source) {
            return new GoToLiveStreamData(source);
        }

        @Override
        public GoToLiveStreamData[] newArray(int size) {
            return new GoToLiveStreamData[size];
        }
    };
}
