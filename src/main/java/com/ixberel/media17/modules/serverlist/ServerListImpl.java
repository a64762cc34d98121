/*
 * Presenter that fetches the server list as soon as it is built and pushes it to a view. When the
 * response is null, empty or fails, it falls back to a built-in two-entry list and shows a toast.
 * Each view call is guarded by isViewAttached, so once onDestroy nulls the view, late responses
 * only show the toast.
 */
package com.ixberel.media17.modules.serverlist;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvolor.core.ui.view.ToastCompat;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.serverlist.interfaces.ServerListContract;
import com.ixberel.media17.modules.serverlist.model.ServerListModel;

import java.util.ArrayList;

public class ServerListImpl implements ServerListContract.ServerListPresenter {

    private ServerListContract.ServerListView view;
    private Context context;
    /**
     * When null, loadServerList returns at once, so there is no loading indicator and no list, not
     * even the defaults.
     */
    @Nullable
    private final ApiClient apiClient;

    public ServerListImpl(Context context, ServerListContract.ServerListView view, ApiClient apiClient) {
        this.view = view;
        this.context = context;
        this.apiClient = apiClient;
        // The request starts inside the constructor, so the view must already answer isActive and
        // setLoading at this point.
        loadServerList();
    }

    /**
     * Built fresh on each call, with prod (type 2) first and staging (type 1) second.
     */
    private ArrayList<ServerListModel> getDefaultServerList() {
        ArrayList<ServerListModel> list = new ArrayList<>();
        ServerListModel product = new ServerListModel();
        product.setUrl("https://api-dsa.service.example");
        product.setName("prod");
        product.setType(2);

        ServerListModel stage = new ServerListModel();
        stage.setUrl("https://sta-api.service.example");
        stage.setName("stag");
        stage.setType(1);

        list.add(product);
        list.add(stage);

        return list;
    }

    private boolean isViewAttached() {
        return view != null && view.isActive();
    }

    public void loadServerList() {
        if (apiClient == null) return;
        if (isViewAttached()) {
            view.setLoading(true);
        }
        apiClient.getServerList(new ResponseCallback<ArrayList<ServerListModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<ServerListModel> object) {
                if (isViewAttached()) {
                    view.setLoading(false);
                }
                // A list with at least one entry is shown as received; a null or empty list goes
                // to the defaults below.
                if (object != null && object.size() > 0) {
                    if (isViewAttached()) {
                        view.showServerList(object);
                    }
                    return;
                }
                if (isViewAttached()) {
                    view.showServerList(getDefaultServerList());
                }
                // Shown through the application's current activity, whether or not the view is
                // still attached.
                ToastCompat.makeFromText(Story17Application.getActivity(), "取得列表是空的, 使用預設列表", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(ResponseError e) {
                if (isViewAttached()) {
                    view.setLoading(false);
                    view.showServerList(getDefaultServerList());
                }
                ToastCompat.makeFromText(Story17Application.getActivity(), "取得server列表失敗, 使用預設列表", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
        context = null;
    }
}
