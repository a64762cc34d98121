/*
 * Represents one cell of a tab feed that can carry many kinds of content: a stream, VOD, VOD list,
 * banner, clip, post, PK group, group call or entrance room. The type value tells which of these
 * payload fields a cell actually uses, while the divider, title and null-item flags mark layout
 * cells that are not content. The xIndex and yIndex fields record a position. Gson fills the
 * object from JSON, and the setters let code build cells directly.
 */
package com.ixberel.media17.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomModel;
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo;
import com.ixberel.media17.modules.hotopt.model.TabHighLightModel;
import com.ixberel.media17.modules.hotopt.model.TabRecommendModel;
import com.ixberel.media17.modules.pk.model.PKModel;

import java.util.ArrayList;
import java.util.List;

public class TabModel {

    /**
     * Each field below holds one kind of content, and a cell normally fills only the one its type
     * calls for, leaving the others null.
     */
    private TabHighLightModel tabHighlight;
    private BannerData carouselBanners;
    private TabRecommendModel tabRecommend;
    private EntranceRoomModel entranceRoom;
    private List<LiveModel> pkGroup;

    /**
     * Layout markers, all false by default, for cells that are not content; they are changed only
     * through the setters.
     */
    private boolean isDivider = false;

    private boolean isTitle = false;

    private boolean isNullItem = false;

    /**
     * Public position fields that start at 0 and have no accessors, so callers read and write them
     * directly.
     */
    public int xIndex = 0;
    public int yIndex = 0;

    /**
     * Null when the JSON type value matches none of the constants, because Gson's enum adapter
     * returns null for an unknown name, or when no type was given.
     */
    @Nullable
    private StreamType type;
    private LiveModel stream;
    private VodModel vod;
    private VodListModel vodlist;
    private BannerData.Banners banner;
    private ClipModel clip;
    private CellClipEvent clipEvent;
    private PostModel post;
    private PKModel pkInfo;
    private GroupCallInfo groupStreamInfo;

    /**
     * Gson matches each constant by the string in its SerializedName, so a JSON type of 3 or "3"
     * reads as CAROUSEL_BANNER, and a new server value needs a new constant with a matching
     * string.
     */
    public enum StreamType {
        @SerializedName("0")
        STREAM,
        @SerializedName("1")
        BANNER,
        @SerializedName("2")
        VOD,
        @SerializedName("3")
        CAROUSEL_BANNER,
        @SerializedName("4")
        CLIP,
        @SerializedName("5")
        BELT_BANNER,
        @SerializedName("6")
        CLIP_EVENT,
        @SerializedName("7")
        STREAMER_RECAP,
        @SerializedName("8")
        PIEPIE_CLIP,
        @SerializedName("9")
        ENTRANCE_ROOM,
        @SerializedName("10")
        POST,
        @SerializedName("11")
        RECOMMEND,
        @SerializedName("12")
        HIGHLIGHT,
        @SerializedName("13")
        SUBTAB,
        @SerializedName("14")
        NEWUSER,
        @SerializedName("15")
        PK,
        @SerializedName("16")
        VODLIST,
        @SerializedName("17")
        GROUP_CALL,
        @SerializedName("18")
        GROUP_CALL_BANNER,
    }


    /**
     * A row of VODs with a border flag; as an inner class, creating it in code needs an enclosing
     * TabModel.
     */
    public class VodListModel {
        private ArrayList<VodModel> vods;
        private boolean hasBorder;

        public boolean isHasBorder() {
            return hasBorder;
        }

        public void setHasBorder(boolean hasBorder) {
            this.hasBorder = hasBorder;
        }

        public ArrayList<VodModel> getVods() {
            return vods;
        }

        public void setVods(ArrayList<VodModel> vods) {
            this.vods = vods;
        }
    }

    /**
     * Returns the single stream of this cell despite the plural name; setStreams stores it.
     */
    public LiveModel getStreams() {
        return stream;
    }

    public VodModel getVod() {
        return vod;
    }

    public BannerData getCarouselBanners() {
        return carouselBanners;
    }

    /**
     * Returns the single banner of a BANNER-style cell, as opposed to getCarouselBanners, which
     * returns the whole carousel set.
     */
    public BannerData.Banners getBanners() {
        return banner;
    }

    public EntranceRoomModel getEntranceRoom() {
        return entranceRoom;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public ClipModel getClip() {
        return clip;
    }

    public CellClipEvent getClipEvent() {
        return clipEvent;
    }

    public PostModel getPost() {
        return post;
    }

    public TabHighLightModel getTabHighlight() {
        return tabHighlight;
    }

    public TabRecommendModel getTabRecommend() {
        return tabRecommend;
    }

    @Nullable
    public StreamType getType() {
        return type;
    }

    public boolean isNullItem() {
        return isNullItem;
    }

    public VodListModel getVodlist() {
        return vodlist;
    }

    public PKModel getPkInfo() {
        return pkInfo;
    }

    /**
     * The list of streams for a PK cell, with the match details kept apart in pkInfo.
     */
    public List<LiveModel> getPkGroup() {
        return pkGroup;
    }

    public void setStreams(LiveModel str) {
        stream = str;
    }

    public void setVod(VodModel vod) {
        this.vod = vod;
    }

    public void setCarouselBanners(BannerData banners) {
        carouselBanners = banners;
    }

    public void setBanners(BannerData.Banners banners) {
        banner = banners;
    }

    public void setEntranceRoom(EntranceRoomModel entranceRoom) {
        this.entranceRoom = entranceRoom;
    }

    public void setDivider(boolean divider) {
        this.isDivider = divider;
    }

    public void setTitle(boolean title) {
        this.isTitle = title;
    }

    public void setClip(ClipModel clip) {
        this.clip = clip;
    }

    public void setClipEvent(CellClipEvent clipEvent) {
        this.clipEvent = clipEvent;
    }

    public void setPost(PostModel post) {
        this.post = post;
    }

    public void setTabHighlight(TabHighLightModel tabHighlight) {
        this.tabHighlight = tabHighlight;
    }

    public void setTabRecommend(TabRecommendModel tabRecommend) {
        this.tabRecommend = tabRecommend;
    }

    public void setType(StreamType type) {
        this.type = type;
    }

    public void setNullItem(boolean nullItem) {
        this.isNullItem = nullItem;
    }

    public void setVodlist(VodListModel mvodlist) {
        this.vodlist = mvodlist;
    }

    public void setPkGroup(List<LiveModel> pkGroup) {
        this.pkGroup = pkGroup;
    }

    /**
     * The group-call details for a GROUP_CALL cell; null for other cells.
     */
    public GroupCallInfo getGroupStreamInfo() {
        return groupStreamInfo;
    }

    public void setGroupStreamInfo(GroupCallInfo groupStreamInfo) {
        this.groupStreamInfo = groupStreamInfo;
    }
}
