/*
 * Adapts either a live stream or a clip for a recommendation cell. Each constructor sets one of
 * the two models along with the grid type that says which one to read. The user getters and isLive
 * branch on the grid type: CLIP reads the clip, STREAM reads the live model, and any other type
 * returns the value stored by an earlier call. The thumbnail, navigation data and click strings
 * read only the live model. gridType must not be null, because equals is called on it.
 */
package com.ixberel.media17.modules.hotlivev2.viewmodel;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.hotlivev2.interfaces.ISectionViewModel;
import com.ixberel.media17.modules.hotlivev2.model.GridModel;

public class SectionRecommendViewModel implements ISectionViewModel{

    @DrawableRes
    private int iconResId;
    private LiveModel liveModel;
    private ClipModel clip;
    private String thumbnailUrl;
    private String userDisplayName;
    private GridModel.GridType gridType;
    private String sectionId;
    private boolean live;
    private UserModel userInfo;
    private int tabIndex;

    public SectionRecommendViewModel(GridModel.GridType gridType, String sectionId, LiveModel liveModel) {
        this.gridType = gridType;
        this.sectionId = sectionId;
        this.liveModel = liveModel;
    }

    public SectionRecommendViewModel(GridModel.GridType gridType, String sectionId, ClipModel clipModel) {
        this.gridType = gridType;
        this.sectionId = sectionId;
        this.clip = clipModel;
    }


    public int getIconResId() {
        iconResId = R.drawable.placeholder;
        return iconResId;
    }

    /**
     * tabIndex is 0 until setTabIndex is called; this class only stores it.
     */
    public int getTabIndex() {
        return tabIndex;
    }

    public UserModel getUserInfo() {


        if (gridType.equals(GridModel.GridType.CLIP)) {
            userInfo = clip != null ? clip.getUserInfo() : null;
        } else if (gridType.equals(GridModel.GridType.STREAM)) {
            userInfo = liveModel != null ? liveModel.getUserInfo() : null;
        }

        return userInfo;
    }

    public String getUserDisplayName() {

        if (gridType.equals(GridModel.GridType.CLIP)) {
            userDisplayName = clip!=null && clip.getUserInfo()!=null ? clip.getUserInfo().getDisplayName() : "";
        } else if (gridType.equals(GridModel.GridType.STREAM)) {
            userDisplayName = liveModel!=null && liveModel.getUserInfo()!=null ?liveModel.getUserInfo().getDisplayName() : "";
        }

        return userDisplayName;
    }

    /**
     * Prefixes the live model's thumbnail name with "THUMBNAIL_" and resolves it through the CDN
     * helper. For a clip-based instance the live model is null and the field is never assigned, so
     * this returns null.
     */
    public String getThumbnailUrl() {
        if (liveModel!=null) {
            thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveModel.getThumbnail());

        }

        return thumbnailUrl;
    }

    public boolean isLiveNow() {
        return isLive();
    }
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }


    /**
     * Uses the same checks as the label model: it returns null with a warning when there is no
     * live model or the stream ID is not positive, so a clip-based instance always yields null.
     * The label ID is empty and preview entry is false.
     */
    @Nullable
    @Override
    public GoToLiveStreamData getGoToLiveStreamData(int typeTabId) {
        if (liveModel != null && liveModel.getLiveStreamID() > 0) {
            String streamId = String.valueOf(liveModel.getLiveStreamID());
            GoToLiveStreamData data = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.HOT_LIVE_V2,
                    streamId);
            data.setStreamerType(0);
            data.setIndex(String.valueOf(0));
            data.setTabForTracking("hot_2019q4");
            data.setIsEnterFromPreview(false);
            data.setSectionId(sectionId);
            data.setTypeTabId(typeTabId);
            data.setLabelId("");
            data.setPageSize(20);
            return data;
        } else {
            LogDog.getInstance().warn("goToLiveStream failed. Due to empty live model or illegal live stream ID");
            return null;
        }
    }

    @Nullable
    @Override
    public LiveModel getLiveModel() {
        return liveModel;
    }

    /**
     * Ignores row and column and fills a "%s_%s_%s" pattern with position, section ID and stream
     * ID. For example, 4, "sec" and "xyz" give "4_sec_xyz", and a missing live model leaves an
     * empty last part, as in "4_sec_".
     */
    @Nullable
    @Override
    public String getSectionItemClickData(int position, int rowIndex, int columnIndex) {
        String streamId = liveModel == null ? "" : liveModel.getStreamID();
        return StringCompact.format("%s_%s_%s",
                position,
                sectionId,
                streamId);
    }

    /**
     * Produces the same string as getSectionItemClickData for the same position.
     */
    @Override
    public String getSectionOffLiveItemClickData(int position) {
        String streamId = liveModel == null ? "" : liveModel.getStreamID();
        return StringCompact.format("%s_%s_%s", position, sectionId, streamId);
    }

    /**
     * CLIP instances are not live. STREAM instances are live when the live model's status equals
     * 2. Other grid types return the last stored result, which starts as false.
     */
    @Override
    public boolean isLive() {

        if (gridType.equals(GridModel.GridType.CLIP)) {
            live = false;
        } else if (gridType.equals(GridModel.GridType.STREAM)) {
            live = liveModel != null && liveModel.getStatus() == 2;
        }

        return live;
    }
}
