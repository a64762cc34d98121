/*
 * Presenter that pages two lists of order records for one goods item, one for RecordType.END
 * (loaded by loadRecords) and one for RecordType.ACTIVE (loaded by loadMoreRecords). Each list has
 * its own cursor, ended flag, sequence number and accumulated records. A load either resets that
 * list's state on refresh or drops a stale request by its seq, then asks the API for 20 records
 * from the stored cursor. Responses go through handleRecordResult, which saves the next cursor,
 * appends the page and hands the whole accumulated list to the view. updateRecord deletes an order
 * and removes it from the active list, and onDestroy drops the view so that later callbacks do
 * nothing.
 */
package com.ixberel.media17.modules.limitedgoods;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsRecordFragment;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsRecordContract;
import com.ixberel.media17.modules.limitedgoods.model.CursorGoodRecordModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel;

import java.util.ArrayList;

public class LimitedGoodsRecordImpl implements LimitedGoodsRecordContract.LimitedGoodsRecordPresenter {

    private LimitedGoodsRecordContract.UpdateRecordListView view;
    /**
     * Cursor sent with the next ACTIVE request. It is "" at start and after a refresh, and it
     * becomes "" again when the server returns an empty cursor, at which point activeEnded stops
     * further requests.
     */
    private String activeCursor = "";
    private String endCursor = "";
    /**
     * Set once a response carries an empty cursor; only a refresh clears it again.
     */
    private boolean activeEnded = false;
    private boolean endEnded = false;
    /**
     * Highest seq accepted for a non-refresh ACTIVE load. A refresh resets it to 0, so the next
     * positive seq is accepted.
     */
    private int activeSeq = 0;
    private int endSeq = 0;
    /**
     * Grows with every page received, and this same list object is what the view is given each
     * time.
     */
    private ArrayList<GoodRecordModel> activeRecords = new ArrayList<>();
    private ArrayList<GoodRecordModel> endRecords = new ArrayList<>();

    public LimitedGoodsRecordImpl(@NonNull LimitedGoodsRecordContract.UpdateRecordListView view) {
        this.view = view;
    }

    /**
     * Example for ACTIVE: a page with cursor "abc" and 20 orders sets activeCursor to "abc" and
     * shows 20 records. A next page with cursor "" and 5 orders sets activeEnded and shows all 25,
     * after which a non-refresh loadMoreRecords sends no request. The callers check isViewActive
     * before calling, so the non-null branch does not check it again.
     */
    private void handleRecordResult(CursorGoodRecordModel model, boolean refresh, LimitedGoodsRecordFragment.RecordType type) {
        if (model != null) {
            // Parse cursor; an empty cursor means there is no more data.
            String cursor = model.getCursor();

            // The cursor is stored even when empty, so the stored value always matches the last
            // response.
            if (LimitedGoodsRecordFragment.RecordType.ACTIVE == type) {
                activeCursor = cursor;
                if (TextUtils.isEmpty(cursor)) {
                    activeEnded = true;
                }
            } else {
                endCursor = cursor;
                if (TextUtils.isEmpty(cursor)) {
                    endEnded = true;
                }
            }

            // Parse Model.

            if (model.getOrders() != null && model.getOrders().size() > 0) {
                // Both branches pass the full accumulated list rather than only the new page;
                // ACTIVE goes through showRecords and END through appendRecords.
                if (LimitedGoodsRecordFragment.RecordType.ACTIVE == type) {
                    activeRecords.addAll(model.getOrders());
                    view.showRecords(activeRecords, refresh);
                } else {
                    endRecords.addAll(model.getOrders());
                    view.appendRecords(endRecords, refresh);
                }
            } else {
                // No Item.
                if (LimitedGoodsRecordFragment.RecordType.ACTIVE == type) {
                    // List not contains items.
                    if (activeRecords.size() == 0) {
                        view.hideEmpty();
                    }
                } else {
                    // No ended record, show empty.
                    if (endRecords.size() == 0) {
                        view.showEmpty();
                    }
                }
            }
        } else {
            // A null response changes no state; the view is touched only when it is active and
            // that list has nothing loaded yet.
            if (LimitedGoodsRecordFragment.RecordType.ACTIVE == type) {
                if (isViewActive() && activeRecords.size() == 0) {
                    view.hideEmpty();
                }
            } else {
                if (isViewActive() && endRecords.size() == 0) {
                    view.showEmpty();
                }
            }
        }
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void loadRecords(String goodsID, final boolean refresh, int seq) {
        // Refresh resets all END state, so the request below starts from the first page with an
        // empty list.
        if (refresh) {
            endCursor = "";
            endRecords.clear();
            endEnded = false;
            endSeq = 0;
        } else {
            // Example: a call with seq 3 stores 3 in endSeq, and a later call with seq 3 or 2
            // returns without a request.
            if (seq <= endSeq) {
                return;
            } else {
                endSeq = seq;
            }
        }

        // Once the END list has ended, no request is sent and the view is not called.
        if (!endEnded) {
            // The record type is sent as the enum ordinal, with a page size of 20.
            ApiClient.getInstance().getGoodRecordList(goodsID, LimitedGoodsRecordFragment.RecordType.END.ordinal(), endCursor, 20, new ResponseCallback<CursorGoodRecordModel>() {
                @Override
                public void onSuccess(@Nullable CursorGoodRecordModel response) {
                    if (isViewActive()) {
                        view.setRefreshing(false);
                        handleRecordResult(response, refresh, LimitedGoodsRecordFragment.RecordType.END);
                    }
                }

                @Override
                public void onFailure(ResponseError error) {
                    if (isViewActive()) {
                        view.setRefreshing(false);
                        // On failure the empty state is shown whether or not END records were
                        // already loaded.
                        view.showEmpty();
                    }
                }
            });
        }
    }

    @Override
    public void loadMoreRecords(String goodsID, final boolean refresh, int seq) {
        // Same reset and seq rules as loadRecords, applied to the ACTIVE state.
        if (refresh) {
            activeCursor = "";
            activeRecords.clear();
            activeEnded = false;
            activeSeq = 0;
        } else {
            if (seq <= activeSeq) {
                return;
            } else {
                activeSeq = seq;
            }
        }

        if (!activeEnded) {
            ApiClient.getInstance().getGoodRecordList(goodsID, LimitedGoodsRecordFragment.RecordType.ACTIVE.ordinal(), activeCursor, 20, new ResponseCallback<CursorGoodRecordModel>() {
                @Override
                public void onSuccess(@Nullable CursorGoodRecordModel response) {
                    if (isViewActive()) {
                        view.setRefreshing(false);
                        handleRecordResult(response, refresh, LimitedGoodsRecordFragment.RecordType.ACTIVE);
                    }
                }

                @Override
                public void onFailure(ResponseError error) {
                    // An ACTIVE failure only stops the refresh indicator; the list and the empty
                    // state stay as they were.
                    if (isViewActive()) {
                        view.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public void updateRecord(String goodsId, final GoodRecordModel record) {
        // A null record is ignored, and no request is sent.
        if (record != null) {
            if (isViewActive()) {
                view.setRefreshing(true);
            }

            ApiClient.getInstance().deleteGoodOrder(goodsId, record.getOrderID(), new ResponseCallback<Object>() {
                @Override
                public void onFailure(ResponseError error) {
                    if (isViewActive()) {
                        view.setRefreshing(false);

                        // For code 420 with a display message, the message is localized from its
                        // key and params. Every other failure gets the generic record error
                        // string.
                        if (error.getCode() == 420) {
                            if (error.getDisplayErrMsg() != null) {
                                String message = AppLogic.getInstance().getI18nString(error.getDisplayErrMsg().getKey(), error.getDisplayErrMsg().getParams());
                                view.showRecordError(message, true);
                            } else {
                                view.showRecordError(Story17Application.getInstance().getString(R.string.goods_record_alert_error_message), true);
                            }
                        } else {
                            view.showRecordError(Story17Application.getInstance().getString(R.string.goods_record_alert_error_message), true);
                        }
                    }
                }

                @Override
                public void onSuccess(@Nullable Object response) {
                    if (isViewActive()) {
                        view.setRefreshing(false);

                        // Removal relies on GoodRecordModel equality and affects only the ACTIVE
                        // list, so the END list is left unchanged.
                        if (activeRecords.contains(record)) {
                            activeRecords.remove(record);
                        }

                        // The remaining records are shown again with refresh false, and an emptied
                        // list calls hideEmpty.
                        if (activeRecords.size() > 0) {
                            view.showRecords(activeRecords, false);
                        } else {
                            view.hideEmpty();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // With the view null, isViewActive is false, so pending API callbacks no longer reach the
        // view.
        view = null;
        activeRecords.clear();
        endRecords.clear();
    }
}
