/*
 * A RelativeLayout that inflates the default-comment layout into itself and shows the comments in
 * a horizontal RecyclerView. It displays nothing until setPresenter is called, which attaches the
 * layout manager and an adapter built from that presenter. setOnBoardingUse then forwards the
 * tutorial flag to that adapter.
 */
package com.ixberel.media17.modules.defaultcomment.customview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.LayoutDefaultCommentBinding;
import com.ixberel.media17.modules.defaultcomment.adapter.DefaultCommentAdapter;
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract;

public class DefaultCommentLayout extends RelativeLayout {

    private RecyclerView recyclerView;
    private DefaultCommentAdapter adapter;

    public DefaultCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public DefaultCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToParent is true, so the inflated views are added under this layout and bindViews
        // can find the RecyclerView through findViewById.
        LayoutDefaultCommentBinding.inflate(inflater, this, true);

        bindViews();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_view_default_comment);
    }

    private void setView(DefaultCommentContract.DefaultCommentPresenter presenter) {
        // A new layout manager is created on every call, replacing any earlier one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The adapter is created only once. A later setPresenter call reuses it, so the adapter
        // keeps the first presenter it was given.
        if (adapter == null) {
            adapter = new DefaultCommentAdapter(presenter);
        }
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
    }

    public void setOnBoardingUse(boolean isOnBoardingUse) {
        // Before setPresenter there is no adapter, and the flag is dropped rather than stored, so
        // call setPresenter first.
        if (adapter != null) {
            adapter.setShowTutorial(isOnBoardingUse);
        }
    }

    public void setPresenter(DefaultCommentContract.DefaultCommentPresenter presenter) {
        setView(presenter);
    }

}
