/*
 * Loads a paged list of streams for one home tab into a list view, inserting title rows before the
 * first live entry and the first other entry. loadData(false) starts over from an empty cursor.
 * loadData(true) fetches the next page from the cursor the last response returned and stops once
 * that cursor is empty. The requesting and reloadPending flags keep one request in flight and let
 * a fresh-start request made during it replace the outstanding result. Replies go to
 * handleInitialResult or handleMoreResult, which add titles and sync PK info before handing the
 * cells to the view.
 */
package com.ixberel.media17.modules.virtualstreamer;

import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.modules.hotopt.model.AddItemModel;
import com.ixberel.media17.modules.pk.utils.PKUiModelExtensions;
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class VirtualStreamerPresenterImpl implements VirtualStreamerListContract.VirtualStreamerListPresenter {

    private VirtualStreamerListContract.VirtualStreamerListView view;
    /**
     * This is true from sending a request until its callback runs, and while it is true no new
     * request is sent.
     */
    private boolean requesting = false;
    /**
     * Set when a fresh-start load arrives during a request; the callback then discards its result
     * and starts the fresh load instead.
     */
    private boolean reloadPending = false;
    private Lazy<ApiManager> apiManager = KoinJavaComponent.inject(ApiManager.class);
    private VirtualStreamerListContract.DataType dataType;
    /**
     * Holds the paging cursor from the last response; an empty value means start from the first
     * page, or that there is no further page when loading more.
     */
    private String cursor = "";
    /**
     * These flags keep each title row to once per list. They are reset only by a successful,
     * non-empty first page, so they carry across load-more pages.
     */
    private boolean liveTitleAdded = false;
    private boolean normalTitleAdded = false;

    public VirtualStreamerPresenterImpl(VirtualStreamerListContract.VirtualStreamerListView view) {
        this.view = view;
    }

    /**
     * Inserts title rows into tabItems in place. The first stream with status 2 gets a live title
     * before it. The first stream with any other status gets a normal title and ends the scan, so
     * later entries are not inspected. Once a normal title exists the method returns at once on
     * later pages, live titles included. Positions are recorded against the unmodified list and
     * applied afterwards.
     */
    private void insertTitleItems(ArrayList<TabModel> tabItems, boolean more) {
        try {
            // 標題已插入過，不再插入
            if (normalTitleAdded) {
                return;
            }
            int count = 0;
            ArrayList<AddItemModel> addItems = new ArrayList<>();
            for (TabModel tabModel : tabItems) {
                if (tabModel != null && tabModel.getStreams() != null) {
                    LiveModel liveModel = tabModel.getStreams();
                    count++;
                    if (liveModel.getStatus() == 2) {
                        if (!liveTitleAdded) {
                            TabModel liveTitleModel = new TabModel();
                            liveTitleModel.setTitle(true);
                            liveTitleModel.setStreams(liveModel);
                            liveTitleAdded = true;
                            addItems.add(new AddItemModel(tabItems.indexOf(tabModel), liveTitleModel));
                        }
                    } else {
                        if (!normalTitleAdded) {
                            if (more || (count > 1)) {
                                normalTitleAdded = true;
                                TabModel nomralTitleModel = new TabModel();
                                nomralTitleModel.setTitle(true);
                                nomralTitleModel.setStreams(liveModel);
                                addItems.add(new AddItemModel(tabItems.indexOf(tabModel), nomralTitleModel));
                            } else {
                                normalTitleAdded = true;
                                TabModel nomralTitleModel = new TabModel();
                                nomralTitleModel.setTitle(true);
                                nomralTitleModel.setStreams(liveModel);
                                addItems.add(new AddItemModel(tabItems.indexOf(tabModel), nomralTitleModel));
                            }
                        }
                        // The scan stops at the first non-live stream whether or not a title was
                        // added for it.
                        break;
                    }
                }
            }
            if (ArrayUtils.isNotEmpty(addItems)) {
                // Each earlier insertion shifts later positions by one, hence the + i. For cells
                // [L1, L2, N1] with L1 and L2 live, titles are recorded at 0 and 2. After the
                // insert at 0, N1 sits at 3, and 2 + 1 = 3 puts its title directly before it.
                for (int i = 0; i < addItems.size(); i++) {
                    tabItems.add(addItems.get(i).getPosition() + i, addItems.get(i).getTabModel());
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logException(e);
            Logs.e(e);
        }
    }

    private void handleInitialResult(boolean success, CursorTabModel cursorTabModel) {
        // Both calls run on success and failure alike, so the loading indicator and refresh state
        // end whatever the outcome.
        view.hideLoading();
        view.stopRefreshing();
        if (success && cursorTabModel != null) {
            cursor = cursorTabModel.getCursor();
            if (!ArrayUtils.isEmpty(cursorTabModel.getCells())) {
                // Old rows and title flags are cleared only when the new first page has cells;
                // failures and empty pages show the empty view instead.
                view.clearItems();
                liveTitleAdded = false;
                normalTitleAdded = false;
                insertTitleItems(cursorTabModel.getCells(), false);
                // update pk status
                if (PKUiModelExtensions.hasPkInfo(cursorTabModel.getCells())) {
                    PKUiModelExtensions.syncStreamPkInfo(cursorTabModel.getCells());
                }
                view.showRefreshedItems(cursorTabModel.getCells());
            } else {
                view.showEmptyView();
            }
        } else {
            view.showEmptyView();
        }
    }

    private void handleMoreResult(boolean success, CursorTabModel cursorTabModel) {
        if (view == null) {
            return;
        }
        if (success && cursorTabModel != null) {
            // The cursor is updated even when the page has no cells, so an empty cursor in the
            // reply ends further paging.
            cursor = cursorTabModel.getCursor();
            if (!ArrayUtils.isEmpty(cursorTabModel.getCells())) {
                insertTitleItems(cursorTabModel.getCells(), true);
                // update pk status
                if (PKUiModelExtensions.hasPkInfo(cursorTabModel.getCells())) {
                    PKUiModelExtensions.syncStreamPkInfo(cursorTabModel.getCells());
                }
                view.appendItems(cursorTabModel.getCells());
            }
        }
    }

    @Override
    public synchronized void loadData(boolean refresh) {
        if (view == null) {
            return;
        }
        // A fresh start resets the cursor and shows the loader before the busy check, so a queued
        // reload shows loading at once.
        if (!refresh) {
            cursor = "";
            view.showLoading();
        }
        if (refresh && TextUtils.isEmpty(cursor)) {
            return;
        }
        // A load-more call during a request is dropped, while a fresh start is remembered and
        // replayed when the current request returns.
        if (requesting) {
            if (!refresh) {
                reloadPending = true;
            }
            return;
        }
        // VIRTUAL_STREAMER, any unlisted type and a null dataType all fall back to
        // "virtualStreamer".
        String tabType = "virtualStreamer";
        if (dataType == VirtualStreamerListContract.DataType.GAMING) {
            tabType = "gaming";
        } else if (dataType == VirtualStreamerListContract.DataType.VIP) {
            tabType = "vip";
        } else if (dataType == VirtualStreamerListContract.DataType.YOUTUBER) {
            tabType = "youtuber";
        }else if (dataType == VirtualStreamerListContract.DataType.TOPIC_TAB) {
            tabType = "topictab";
        }else if (dataType == VirtualStreamerListContract.DataType.MUSIC_CHANNEL) {
            tabType = "musicJP";
        }else if (dataType == VirtualStreamerListContract.DataType.HANDSUP) {
            tabType = "handsUp";
        }else if (dataType == VirtualStreamerListContract.DataType.MUSIC) {
            tabType = "music";
        }else if (dataType == VirtualStreamerListContract.DataType.CLASSES) {
            tabType = "classes";
        }
        requesting = true;
        // Asks for 30 rows per page, with the cursor selecting the page.
        apiManager.getValue().getHomeTabDatasByRegion("", cursor, String.valueOf(30), tabType, new ApiManager.GetTabDatasCallback() {
            @Override
            public void onResult(boolean success, CursorTabModel cursorTabModel, int countOnline) {
                // The flag is cleared before the view check, so a missing view cannot leave the
                // presenter marked busy.
                requesting = false;
                if (view == null) {
                    return;
                }
                // The pending fresh start wins and this request's result is discarded. The flag is
                // cleared before calling loadData(false) so that call sends a request instead of
                // queuing again.
                if (reloadPending) {
                    reloadPending = false;
                    loadData(false);
                    return;
                }
                if (refresh) { // load more
                    handleMoreResult(success, cursorTabModel);
                } else { // first page
                    handleInitialResult(success, cursorTabModel);
                }
            }
        });
    }

    @Override
    public void setDataType(VirtualStreamerListContract.DataType dataType) {
        this.dataType = dataType;
    }

}
