/*
 * Shows user search results as a plain text list. onCreateView builds the list and its adapter,
 * and the public search method fills that adapter from an asynchronous request. The adapter is the
 * only state the two share. A search made before the view exists or after the fragment leaves its
 * activity changes nothing on screen.
 */
package com.ixberel.media17;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.model.UserModel;

import java.util.ArrayList;

/**
 * First page of SearchInfoActivity: the users found for the text of the search box
 * (ApiManager.searchUsers), listed by display name.
 */
public class FirstSearchFragment extends BaseFragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        return listView;
    }

    public void search(final String query) {
        // An empty query clears the list and sends no request. The query must not be null.
        if (query.isEmpty()) {
            if (adapter != null) adapter.clear();
            return;
        }
        ApiManager.searchUsers(query, 0, 100, 0, new ApiManager.GetSearchUsersCallback() {
            @Override
            public void onResult(boolean success, String message, ArrayList<UserModel> result) {
                // A failed response or a null list keeps the previous rows. Results that arrive
                // before the view is built, or after the fragment left its activity, are dropped.
                if (!success || result == null || adapter == null || !isAdded()) return;
                adapter.clear();
                // Each response replaces the whole list with one row per user's display name, in
                // the order the list holds them.
                for (UserModel user : result) adapter.add(user.getDisplayName());
            }
        });
    }
}
