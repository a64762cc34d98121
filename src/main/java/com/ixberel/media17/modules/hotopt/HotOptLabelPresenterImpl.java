/*
 * Loads a page of region-based home-tab data and gives the cells and next cursor to a view, adding
 * group headers to ordinary stream lists. loadTabs blocks overlapping requests with loading, calls
 * ApiManager.getHomeTabDatasByRegion, and routes the reply by isLoadMore to onRefreshResult or
 * onLoadMoreResult. Both handlers go through dispatchResult, which shows PK pages as grouped PK
 * tabs and other pages as the cells after insertTitle has added headers. The two title flags
 * outlive a single page, so each header is inserted at most once until onRefreshResult resets
 * them.
 */
package com.ixberel.media17.modules.hotopt;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.modules.hotopt.interfaces.HotOptLabelContract;
import com.ixberel.media17.modules.hotopt.model.AddItemModel;
import com.ixberel.media17.modules.pk.utils.PKUiModelExtensions;
import com.ixberel.media17.modules.pk.utils.PKUtils;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotOptLabelPresenterImpl implements HotOptLabelContract.HotOptLabelPresenter {

    private HotOptLabelContract.HotOptLabelView view;
    private ApiManager apiManager;
    private boolean loading = false;
    /**
     * Set once a header for a status-2 stream is inserted; only onRefreshResult clears it.
     */
    private boolean statusTitleAdded = false;
    /**
     * Once set, insertTitle returns at once, so later pages get no headers of either kind until
     * onRefreshResult clears it.
     */
    private boolean titleAdded = false;

    public HotOptLabelPresenterImpl(ApiManager apiManager, HotOptLabelContract.HotOptLabelView view) {
        this.view = view;
        this.apiManager = apiManager;
    }

    /**
     * insert a title before the first PK stream and before the first other stream
     */
    private void insertTitle(ArrayList<TabModel> items, boolean isFirstPage) {

        try {
            if (titleAdded) {
                return;
            }

            Iterator<TabModel> it = items.iterator();
            ArrayList<AddItemModel> insertItems = new ArrayList<>();
            int count = 0;

            while(it.hasNext()) {
                TabModel tab = it.next();

                if(tab == null || tab.getStreams() == null) {
                    continue;
                }
                LiveModel live = tab.getStreams();

                count ++;

                if(live.getStatus() == 2) {
                    if(!statusTitleAdded) {
                        TabModel pkTab2 = new TabModel();
                        pkTab2.setTitle(true);
                        pkTab2.setStreams(live);
                        statusTitleAdded = true;
                        insertItems.add(new AddItemModel(items.indexOf(tab), pkTab2));
                    }
                    continue;
                }

                if(!titleAdded) {
                    if(isFirstPage || count > 1) {
                        titleAdded = true;
                        TabModel tab2 = new TabModel();
                        tab2.setTitle(true);
                        tab2.setStreams(live);
                        insertItems.add(new AddItemModel(items.indexOf(tab), tab2));
                    } else {
                        titleAdded = true;
                        TabModel tab2 = new TabModel();
                        tab2.setTitle(true);
                        tab2.setStreams(live);
                        insertItems.add(new AddItemModel(items.indexOf(tab), tab2));
                    }
                }

                break;
            }

            if(ArrayUtils.isNotEmpty(insertItems)) {
                for (int i=0 ; i<insertItems.size() ; i++) {
                    // indexOf positions are taken before any insertion, so adding i moves each
                    // past the headers already inserted: for [P, L] the records (0,H1), (1,H2)
                    // land at 0 and 2, giving [H1, P, H2, L].
                    items.add((i + insertItems.get(i).getPosition()), insertItems.get(i).getTabModel());
                }
            }

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
    }

    private void onRefreshResult(String url, boolean success, CursorTabModel categoryResult) {

        if (view != null && view.isActive()) {

            // Shown on every active callback; a failure hides it again, and a missing or empty
            // result shows the empty state, both leaving the title flags as they were.
            view.showLoading();

            if (!success) {
                view.hideLoading();
                return;
            }

            if (categoryResult == null || ArrayUtils.isEmpty(categoryResult.getCells())) {
                view.showEmpty();
                return;
            }

            // Reset before dispatch so the new list gets its headers again.
            statusTitleAdded = false;
            titleAdded = false;
            dispatchResult(url, false, categoryResult);

        }
    }

    private void onLoadMoreResult(String url, boolean success, CursorTabModel categoryResult){
        if (view != null && view.isActive()) {
            // A failed or empty page is dropped: the view gets no call and the title flags keep
            // their state.
            if (success && categoryResult != null && !ArrayUtils.isEmpty(categoryResult.getCells())) {
                dispatchResult(url, true, categoryResult);
            }
        }
    }

    private void dispatchResult(String url, boolean isLoadMore, CursorTabModel categoryResult) {

        // The PK layout needs both PK info in the cells and a URL that PKUtils treats as a PK
        // page; PK tabs get no headers.
        if (PKUiModelExtensions.hasPkInfo(categoryResult.getCells()) && PKUtils.getInstance().isPkPage(url)) {

            // PK
            List<TabModel> unifiedContents = PKUiModelExtensions.toPkTabs(PKUiModelExtensions.groupStreamsByPkId(PKUiModelExtensions.extractStreams(categoryResult.getCells())));
            view.showTabs(unifiedContents, categoryResult.getCursor());
        } else {
            // Common live

            // insert title
            insertTitle(categoryResult.getCells(), isLoadMore);
            // insertTitle edits the cell list in place, so the list shown here already holds the
            // headers.
            view.showTabs(categoryResult.getCells(), categoryResult.getCursor());
        }
    }

    @Override
    public void loadTabs(final String url, final int categoryId, String cursor, final boolean isLoadMore) {

        if (loading) {
            return;
        }

        loading = true;

        apiManager.getHomeTabDatasByRegion("", cursor, String.valueOf(20), url, new ApiManager.GetTabDatasCallback() {
            @Override
            public void onResult(boolean success, CursorTabModel categoryResult, int categoryId) {

                // Cleared before the activity check so an inactive view does not block later
                // loadTabs calls.
                loading = false;

                if (!view.isActive()) {
                    return;
                }

                if (!isLoadMore) {
                    onLoadMoreResult(url, success, categoryResult);
                } else {
                    onRefreshResult(url, success, categoryResult);
                }
            }
        });
    }

}
