/*
 * Contract between the server-list presenter and its screen: the view shows lists, toggles its
 * loading state and reports whether it is active.
 */
package com.ixberel.media17.modules.serverlist.interfaces;

import com.ixberel.media17.modules.serverlist.model.ServerListModel;

import java.util.ArrayList;

public interface ServerListContract {

    interface ServerListView {
        void showServerList(ArrayList<ServerListModel> serverListModel);
        void setLoading(boolean loading);
        boolean isActive();
    }

    interface ServerListPresenter{
        void onDestroy();
    }
}
