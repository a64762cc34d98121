/*
 * Loads messages of one category page by page. Each loadMore call asks the API for up to 10 items
 * after the stored cursor and hands the returned page to the listener. The cursor starts empty for
 * the first page and moves to the cursor each response returns, until an empty or missing one
 * marks the end. The loading flag is true while a request is in flight, so callers can check
 * isLoading before asking for more.
 */
package com.ixberel.media17.modules.e7Help.datastore;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvolor.core.ui.view.ToastCompat;
import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.e7Help.model.CursorE7HelpModel;
import com.ixberel.media17.modules.e7Help.model.E7HelpModel;

import java.util.ArrayList;

/**
 * Cursor-paged loader for one message category. Each page is passed to the listener.
 */
public class E7HelpDataStore {

    /**
     * Empty for the first request, then replaced by each response's next cursor.
     */
    private String cursor = "";
    private Context context;
    @E7HelpModel.ButlerMessageCategory
    private final int category;
    private E7ModelsInterface listener;
    private boolean loading = false;
    /**
     * Once this is set it never resets, so every later loadMore returns at once; a new store is
     * needed to start over.
     */
    private boolean endReached = false;

    public E7HelpDataStore(Context context, @E7HelpModel.ButlerMessageCategory int category, E7ModelsInterface listener) {
        this.context = context;
        this.category = category;
        this.listener = listener;
    }

    public void loadMore() {
        if (endReached)
            return;

        loading = true;

        // Each request asks for a page of 10 items.
        ApiClient.getInstance().getE7HelpItem(cursor, 10, category, 0, new ResponseCallback<CursorE7HelpModel>() {
            @Override
            public void onSuccess(@Nullable CursorE7HelpModel cursorE7HelpModel) {
                loading = false;
                // A null body clears loading but neither calls the listener nor moves the cursor,
                // so the next loadMore asks for the same page again.
                if (cursorE7HelpModel != null) {
                    // A missing or empty cursor means there are no more pages to load.
                    String nextCursor = cursorE7HelpModel.getCursor();
                    if (nextCursor == null || nextCursor.isEmpty()){
                        endReached = true;
                    } else {
                        // Example: after a reply with cursor "abc", the next call asks for the
                        // page after "abc". A reply whose cursor is "" sets endReached and still
                        // delivers that final page to the listener.
                        cursor = nextCursor;
                    }
                    listener.onMessagesLoaded(cursorE7HelpModel.getButlerMsgs());
                }
            }

            @Override
            public void onFailure(ResponseError responseError) {
                // On failure the cursor stays put, so calling loadMore again retries the same
                // page; the user sees a connection toast.
                loading = false;

                ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.check_the_connection_reload), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public interface E7ModelsInterface {
        void onMessagesLoaded(ArrayList<E7HelpModel> messages);
    }

}
