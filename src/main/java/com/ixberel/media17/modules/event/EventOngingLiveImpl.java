/*
 * Pages through the live streams of one event using a server cursor. loadStreams requests pageSize
 * cells after the stored cursor. It keeps any returned cursor for the next page, or sets
 * noMoreData when none comes back, then collects each cell's non-null streams and hands them to
 * the view. loadMoreIfNeeded asks for the next page only when given a position past the last one
 * requested. reset clears all paging state and reloads from the start. onItemPress routes a tap on
 * a live item either to the streamer's profile or into the live stream.
 */
package com.ixberel.media17.modules.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.event.interfaces.EventOngoingLiveContract;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.LogEventUtil;

import java.util.ArrayList;
import java.util.List;

public class EventOngingLiveImpl implements EventOngoingLiveContract.OnGoingLivePresentor {

    private Context context;
    private ApiManager apiManager;
    /**
     * Sent to the API as a string with every page request.
     */
    final int pageSize = 51;
    /**
     * Empty requests the first page. Each non-empty cursor returned by the server replaces it.
     */
    private String cursor = "";
    private EventOngoingLiveContract.UpdateStreamView streamView;
    private int eventId;
    /**
     * noMoreData stops loadMoreIfNeeded once a response arrives without a cursor. hasLoaded
     * records that at least one non-empty page reached the view, so later empty or failed pages do
     * not replace existing items with the empty state.
     */
    private boolean noMoreData = false, hasLoaded = false;
    /**
     * Highest list position that has triggered a load, so repeated reports of the same row fetch
     * only once.
     */
    private int lastPosition = 0;
    /**
     * Read once at construction, so a later change of the signed-in user is not seen here.
     */
    private String currentUserId;

    public EventOngingLiveImpl(Context context, ApiManager apiManager, int eventId, EventOngoingLiveContract.UpdateStreamView streamView) {
        this.context = context;
        this.eventId = eventId;
        this.streamView = streamView;
        this.currentUserId = Setting.getUserSetting().getUserId();
        this.apiManager = apiManager;
    }

    public void loadStreams() {
        apiManager.getHomeTabDatasByUserEvent("", cursor, String.valueOf(pageSize), 0, "event", "", String.valueOf(eventId), 0,  new ApiManager.GetTabDatasCallback() {
            @Override
            public void onResult(boolean status, CursorTabModel tabModel, int unKnow) {
                if (status && tabModel != null) {
                    // An empty or missing cursor marks the end of the data, but the cells of this
                    // last page are still shown.
                    final String _cursor = tabModel.getCursor();
                    if (!TextUtils.isEmpty(_cursor)) {
                        cursor = _cursor;
                    } else {
                        noMoreData = true;
                    }
                    final List<TabModel> tabModels = tabModel.getCells();
                    final ArrayList<Object> items = new ArrayList<>();
                    for (TabModel model : tabModels) {
                        if (model.getStreams() != null) {
                            items.add(model.getStreams());
                        }
                    }
                    // Example: the first page has no streams, hasLoaded is false, and
                    // onLoadFinished shows the empty state. After a good page, an empty next page
                    // leaves the list untouched.
                    if (items.size() > 0) {
                        hasLoaded = true;
                        streamView.updateStreamList(items);
                    } else if (!hasLoaded) {
                        streamView.onLoadFinished();
                    }
                } else if (!hasLoaded) {
                    streamView.onLoadFinished();
                }
            }
        });
    }

    public void onItemPress(HomeLiveAdapter.HomeLiveAdapterListener.PressType pressType, Object data) {

        if (data == null) {
            return;
        }

        // Only LiveModel items react to a press. Other item types are ignored.
        if (data instanceof LiveModel) {
            final LiveModel liveData = ((LiveModel)data);
            final GoToLiveStreamData goToLiveStreamData = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.EVENT, liveData);
            goToLiveStreamData.setEventID(eventId);

            if (pressType == HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE) {
                // A message press on the user's own stream does nothing. compareTo returning 0
                // means the two user ids are equal.
                if (liveData.getUserID().compareTo(currentUserId) ==0) {
                    return;
                }
                LogEventUtil.logProfileClickHome();
                AppLogic.getInstance().openUserProfile(context, new GoToUserProfileData(liveData.getUserInfo()));
            } else if (pressType == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE) {
                LogEventUtil.logHotTabStreamClick(String.valueOf(liveData.getUserID()));
                // Passes this presenter's class as the origin. The event id set above travels with
                // the stream data.
                AppLogic.getInstance().goToLiveStream(context, EventOngingLiveImpl.this.getClass(), goToLiveStreamData);

            }

        }
    }

    public void loadMoreIfNeeded(int position) {
        // Example: position 10 loads a page, 10 again does nothing, and 12 loads the next page.
        // Once noMoreData is set, no position loads anything.
        if (lastPosition < position && !noMoreData) {
            lastPosition = position;
            loadStreams();
        }
    }

    /**
     * State is cleared before the request so that it starts from an empty cursor, and an empty
     * first page can show the empty state again.
     */
    public void reset() {
        lastPosition = 0;
        noMoreData = false;
        hasLoaded = false;
        cursor = "";
        loadStreams();
    }
}
