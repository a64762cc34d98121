/*
 * Represents one list row whose kind is a FamerType. Each constructor sets the type plus only the
 * fields that kind uses, leaving the rest null, while the show-more flag and the two image URLs
 * are set afterwards through setters.
 */
package com.ixberel.media17.model.adapter;

import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.model.UserModel;

public class Famer {

    public enum FamerType {
        HEADER,CONTENT,CLAN_HEADER,CLAN_CONTENT
    }

    /**
     * Fixed at construction: every constructor assigns it and no setter exists.
     */
    private FamerType mType;
    private String id;
    private String name;

    private ClanModel.ClanInfoModel mClanInfoModel;

    private UserModel user;
    private boolean showMore = false;

    private String titleBgURL;
    private String frameURL;

    /**
     * Only this constructor stores clan info, so rows built by the other four constructors return
     * null from getClanInfoModel.
     */
    public Famer(FamerType mType, ClanModel.ClanInfoModel clanInfoModel) {
        this.mType = mType;
        mClanInfoModel = clanInfoModel;
    }
    public ClanModel.ClanInfoModel getClanInfoModel() { return mClanInfoModel; }

    public FamerType getType() {
        return mType;
    }

    public Famer(FamerType type) {
        mType = type;
    }

    public Famer(FamerType mType, String id, String name) {
        this.mType = mType;
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves name null, so a row built this way answers getName with null.
     */
    public Famer(FamerType mType, String id, UserModel user) {
        this.mType = mType;
        this.id = id;
        this.user = user;
    }

    public Famer(FamerType mType, String id) {
        this.mType = mType;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getTitleBgURL() {
        return titleBgURL;
    }

    public void setTitleBgURL(String titleBgURL) {
        this.titleBgURL = titleBgURL;
    }

    public String getFrameURL() {
        return frameURL;
    }

    public void setFrameURL(String frameURL) {
        this.frameURL = frameURL;
    }
}
