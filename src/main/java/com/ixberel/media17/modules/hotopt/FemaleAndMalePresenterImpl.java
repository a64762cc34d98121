/*
 * Loads paged home-tab data for the female, male or hot stream lists and hands it to a view,
 * keeping a cursor between pages. loadFirstPage and loadMore pick a URL key from the data type,
 * check that the view is active, set loading and call ApiManager.getHomeTabDatas with
 * onInitialLoaded or onMoreLoaded as the callback. Both callbacks clear loading, then either store
 * the returned cursor or mark endReached when it is empty. onInitialLoaded passes the result to
 * view.removeTab, while onMoreLoaded adds the cells through showCells. insertTitles is a separate
 * helper that splices header and placeholder items into a stream list in place.
 */
package com.ixberel.media17.modules.hotopt;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.modules.hotopt.interfaces.FemaleAndMaleContract;
import com.ixberel.media17.modules.hotopt.model.AddItemModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FemaleAndMalePresenterImpl implements FemaleAndMaleContract.FemaleAndMalePresenter {

    private FemaleAndMaleContract.FemaleAndMaleView view;
    /**
     * Always sent as the category argument, as a string, on both first-page and later-page
     * requests.
     */
    private final int categoryId = 51;
    /**
     * Set when a response carries an empty cursor and never cleared in this class.
     */
    private boolean endReached;
    /**
     * True from a request until its callback runs; loadMore checks it, loadFirstPage does not.
     */
    private boolean loading;
    /**
     * Next-page cursor; starts empty, and loadFirstPage sends an empty cursor whatever this holds.
     */
    private String cursor = "";

    /**
     * Koin resolves the ApiManager on the first getValue call, not at construction.
     */
    private Lazy<ApiManager> apiManager = KoinJavaComponent.inject(ApiManager.class);

    public FemaleAndMalePresenterImpl(FemaleAndMaleContract.FemaleAndMaleView view) {
        this.view = view;
    }

    /**
     * Rechecks the view because it runs from a network callback, and skips a page with no cells
     * instead of adding an empty tab.
     */
    private void showCells(CursorTabModel tabModel) {
        if (view == null || !view.isActive()) {
            return;
        }
        if (ArrayUtils.isNotEmpty(tabModel.getCells())) {
            view.addTab(tabModel);
        }
    }

    /**
     * Clears loading before the view check, so a detached view cannot leave later loadMore calls
     * blocked; a failed or null result changes nothing else.
     */
    private void onInitialLoaded(boolean success, CursorTabModel tabModel, int categoryId){
        loading = false;
        if (view == null || !view.isActive()) {
            return;
        }
        if (success && tabModel != null) {
            // A null cursor is not equal to the empty string, so it is stored as the next cursor
            // rather than setting endReached.
            String cursor = tabModel.getCursor();
            if (!"".equals(cursor)) {
                this.cursor = cursor;
            } else {
                endReached = true;
            }
            view.removeTab(tabModel);
        }
    }

    /**
     * Like the first page, this path reads the returned cursor.
     */
    private void onMoreLoaded(boolean success, CursorTabModel tabModel, int categoryId){
        // Cleared before the view check for the same reason as in onInitialLoaded.
        loading = false;
        if (view == null || !view.isActive()) {
            return;
        }
        if (success && tabModel != null) {
            String cursor = tabModel.getCursor();
            if (!"".equals(cursor)) {
                this.cursor = cursor;
            } else {
                endReached = true;
            }
            showCells(tabModel);
        } else {
            // On failure the view is told to show loading while cursor and endReached stay as they
            // were, so the next loadMore resends the same cursor.
            view.showLoading();
        }
    }

    /**
     * Walks the list up to the first item that is not status 2, recording a header before the
     * first status-2 item, and a header, plus sometimes a placeholder, before that stopping item;
     * the recorded items are inserted only after the walk.
     */
    public void insertTitles(ArrayList<Object> items, boolean isFirstPage) {

        try {
            //插入sticky header
            Iterator<Object> it = items.iterator();
            ArrayList<AddItemModel> insertItems = new ArrayList<>();
            boolean isTitleAdded = false;
            int count = 0;

            while(it.hasNext()) {
                // A non-LiveModel element throws ClassCastException, which the catch logs; nothing
                // is inserted then, because insertion only happens after the loop.
                LiveModel live = (LiveModel)it.next();
                if(live == null) {
                    continue;
                }

                // Counts only non-null items, including the status-2 ones that are passed over.
                count ++;

                if(live.getStatus() == 2) {
                    if(!isTitleAdded) {
                        TabModel pkTab2 = new TabModel();
                        pkTab2.setTitle(true);
                        pkTab2.setStreams(live);
                        isTitleAdded = true;
                        insertItems.add(new AddItemModel(items.indexOf(live), pkTab2));
                    }
                    continue;
                }

                // On a later page, a first non-null item that is not status 2 gets a header only,
                // with no placeholder.
                if(!isFirstPage && count <= 1) {
                    TabModel tab2 = new TabModel();
                    tab2.setTitle(true);
                    tab2.setStreams(live);
                    insertItems.add(new AddItemModel(items.indexOf(live), tab2));
                    break;
                }

                // Example: [P, L] on the first page with P of status 2; L has count 2, so a
                // placeholder and a header are both recorded at index 1, after P's header at index
                // 0.
                if(count % 2 == 0) {
                    TabModel tab2 = new TabModel();
                    tab2.setNullItem(true);
                    insertItems.add(new AddItemModel(items.indexOf(live), tab2));
                }

                TabModel tab2 = new TabModel();
                tab2.setTitle(true);
                tab2.setStreams(live);
                insertItems.add(new AddItemModel(items.indexOf(live), tab2));
                break;
            }

            if(ArrayUtils.isNotEmpty(insertItems)) {
                for (int i=0 ; i<insertItems.size() ; i++) {
                    // Positions come from indexOf on the list before any insertion, so adding i
                    // skips the items already inserted; continuing the example, (0,H1), (1,N),
                    // (1,H2) land at 0, 2 and 3, giving [H1, P, N, H2, L].
                    items.add((i + insertItems.get(i).getPosition()), insertItems.get(i).getTabModel());
                }
            }

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
    }

    @Override
    public void loadFirstPage(FemaleAndMaleContract.DataType dataType) {
        // FEMALE maps to female_tab, MALE to male_tab, and any other value, null included, to hot.
        String url = "";
        if(dataType == FemaleAndMaleContract.DataType.FEMALE){
            url = "female_tab";
        }else if(dataType == FemaleAndMaleContract.DataType.MALE){
            url = "male_tab";
        }else{
            url = "hot";
        }
        if (view == null || !view.isActive()) {
            return;
        }

        loading = true;
        // Always asks from an empty cursor, with 0 where loadMore passes its categoryID.
        apiManager.getValue().getHomeTabDatas("", "", String.valueOf(categoryId),0, url, this::onInitialLoaded);
    }

    @Override
    public void loadMore(FemaleAndMaleContract.DataType dataType, boolean refresh, int categoryID) {
        String url = "";
        if(dataType == FemaleAndMaleContract.DataType.FEMALE){
            url = "female_tab";
        }else if(dataType == FemaleAndMaleContract.DataType.MALE){
            url = "male_tab";
        }else{
            url = "hot";
        }
        if (view == null || !view.isActive()) {
            return;
        }

        // A pending request blocks the next; the end of the pages blocks all but MalePage, whose
        // start and pull-to-refresh come here too.
        if (loading || (endReached && dataType != FemaleAndMaleContract.DataType.MALE)) {
            return;
        }
        loading = true;
        // Sends the cursor saved by the last successful callback and passes the caller's
        // categoryID through.
        apiManager.getValue().getHomeTabDatas("", cursor, String.valueOf(categoryId), categoryID, url, this::onMoreLoaded);
    }
}
