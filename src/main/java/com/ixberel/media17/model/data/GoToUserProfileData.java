/*
 * Prepares the arguments for opening a user profile as a Bundle. The bundle can be built from a
 * full user model, from lighter display info, or from one id tagged as a user, open or room id.
 * isCurrentUser first compares the held model, then whichever id key the bundle holds, against the
 * signed-in user's settings.
 */
package com.ixberel.media17.model.data;

import android.os.Bundle;

import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.setting.Setting;

public class GoToUserProfileData {
    /**
     * Only the id-based constructor writes these keys. The other two constructors write keys such
     * as "open" and "targetUserID" instead.
     */
    public static final String BUNDLE_USER_ID = "user_id";
    public static final String BUNDLE_OPEN_ID = "open_id";
    public static final String BUNDLE_ROOM_ID = "room_id";

    private final Bundle mData;
    /**
     * Set only by the UserModel constructor; it stays null for the other two.
     */
    private UserModel userModel;

    public enum IdType{
        USERID, OPENID, ROOMID
    }

    public GoToUserProfileData(UserModel userModel) {
        mData = new Bundle();
        mData.putString("title", userModel.getName());
        mData.putString("picture", userModel.getPicture());
        mData.putInt("follow", userModel.getFollowerCount());
        mData.putInt("following", userModel.getFollowingCount());
        mData.putString("open", userModel.getOpenID());
        mData.putString("bio", userModel.getBio());
        mData.putString("targetUserID", userModel.getUserID());
        mData.putString("web", userModel.getWebsite());
        this.userModel = userModel;
    }

    public GoToUserProfileData(DisplayInfo displayInfo) {
        mData = new Bundle();
        mData.putString("title", displayInfo.getName());
        mData.putString("picture", displayInfo.getPicture());
        // Display info carries no counts or bio, so zeros and empty strings fill those keys.
        mData.putInt("post", 0);
        mData.putInt("follow", 0);
        mData.putInt("following", 0);
        mData.putString("open", displayInfo.getDisplayName());
        mData.putString("bio", "");
        mData.putString("targetUserID", displayInfo.getUserID());
        mData.putString("web", "");
    }

    public GoToUserProfileData(String id, IdType idType) {
        mData = new Bundle();
        // Exactly one id key is written. Any type other than ROOMID or USERID, including null, is
        // stored as an open id.
        if (idType == IdType.ROOMID){
            mData.putString(BUNDLE_ROOM_ID, id);
        }else if (idType == IdType.USERID){
            mData.putString(BUNDLE_USER_ID, id);
        }else {
            mData.putString(BUNDLE_OPEN_ID, id);
        }

    }

    public UserModel getUserModel() {
        return userModel;
    }

    public boolean isCurrentUser(){
        DatabaseLogic.getSharedInstance();

        // The model's room id is turned into text with String.valueOf before it is compared with
        // the setting value.
        if (userModel != null && (
                Setting.getUserSetting().getOpenId().equals(userModel.getOpenID())
                || Setting.getUserSetting().getUserId().equals(userModel.getUserID())
                || Setting.getUserSetting().getRoomId().equals(String.valueOf(userModel.getRoomID())))){
            return true;
        }

        // Without a model, only a key stored by the id constructor can match. An instance built
        // from DisplayInfo has neither a model nor any of these keys, so it gets false.
        return (mData.containsKey(BUNDLE_OPEN_ID) && Setting.getUserSetting().getOpenId().equals(mData.getString(BUNDLE_OPEN_ID)))
                || (mData.containsKey(BUNDLE_USER_ID) && Setting.getUserSetting().getUserId().equals(mData.getString(BUNDLE_USER_ID)))
                || (mData.containsKey(BUNDLE_ROOM_ID) && Setting.getUserSetting().getRoomId().equals(mData.getString(BUNDLE_ROOM_ID)));
    }

    public Bundle getData() {
        return mData;
    }
}
