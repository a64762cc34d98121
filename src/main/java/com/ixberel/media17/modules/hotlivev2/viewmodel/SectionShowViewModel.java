/*
 * Reads all stream data from the stream of the attached GridModel, and uses the section ID in
 * navigation and click strings. getGoToLiveStreamData dereferences the grid model directly, so
 * setGridModel must be called first. The other methods treat a missing grid model or stream as no
 * stream. The click strings join position, section ID and stream ID with underscores.
 */
package com.ixberel.media17.modules.hotlivev2.viewmodel;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.hotlivev2.interfaces.ISectionViewModel;
import com.ixberel.media17.modules.hotlivev2.model.GridModel;

/**
 * Section view model backed by a {@link GridModel}; the live stream is taken from the grid model.
 */
public class SectionShowViewModel implements ISectionViewModel {

    private String sectionId;
    private GridModel gridModel;

    public GridModel getGridModel() {
        return gridModel;
    }

    public void setGridModel(GridModel gridModel) {
        this.gridModel = gridModel;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Returns null with a warning when the grid has no stream or the stream ID is not positive.
     * Otherwise it fills the same fixed index, tracking tab and page size as the other section
     * models, with an empty label ID.
     */
    @Nullable
    @Override
    public GoToLiveStreamData getGoToLiveStreamData(int typeTabId) {
        LiveModel model = getGridModel().getStream();
        if (model == null || model.getLiveStreamID() <= 0) {
            LogDog.getInstance().warn("goToLiveStream failed. Due to empty live model or illegal live stream ID");
            return null;
        }
        String streamId = String.valueOf(model.getLiveStreamID());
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
    }

    @Nullable
    @Override
    public LiveModel getLiveModel() {
        return gridModel == null ? null : gridModel.getStream();
    }

    /**
     * Row and column are ignored. With no stream the ID part is empty, so position 2 and section
     * "s" give "2_s_".
     */
    @Nullable
    @Override
    public String getSectionItemClickData(int position, int rowIndex, int columnIndex) {
        String streamId = gridModel == null || gridModel.getStream() == null ? "" : gridModel.getStream().getStreamID();
        return StringCompact.format("%s_%s_%s",
                position,
                sectionId,
                streamId);
    }

    @Override
    public String getSectionOffLiveItemClickData(int position) {
        String streamId = gridModel == null || gridModel.getStream() == null ? "" : gridModel.getStream().getStreamID();
        return StringCompact.format("%s_%s_%s", position, sectionId, streamId);
    }

    /**
     * Live only when a stream exists and its status equals 2.
     */
    @Override
    public boolean isLive() {
        LiveModel model = getLiveModel();
        if (model == null) {
            return false;
        }
        return 2 == getLiveModel().getStatus();
    }
}
