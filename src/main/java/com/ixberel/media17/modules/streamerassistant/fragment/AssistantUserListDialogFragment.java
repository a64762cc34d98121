/*
 * Dialog that lists the streamer's assistants with checkboxes and lets the streamer remove the
 * ticked ones. newInstance hands over the presenter, and onCreate runs init to set the frameless
 * style, the texts and the two-button layout. createCustomView builds the list and requests the
 * assistants from the API. The adapter's selection count decides whether the negative button is
 * enabled, and pressing it sends the ticked user IDs to the presenter.
 */
package com.ixberel.media17.modules.streamerassistant.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.databinding.LayoutAssistantListBinding;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.streamerassistant.adapter.AssistantUserListAdapter;
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract;
import com.ixberel.media17.modules.streamerassistant.model.AssistantUerListModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

@GenericLogEventPage(page = "Livestream_Assistant.Setting")
public class AssistantUserListDialogFragment extends BaseNormalConfirmDialogFragment implements BaseNormalConfirmDialogFragment.NormalConfirmListener {

    /**
     * The presenter is kept only in a field, not in the arguments Bundle, so a fragment recreated
     * by the system has a null presenter; onNegativeClick checks for that.
     */
    public static AssistantUserListDialogFragment newInstance(StreamerAssistantContract.StreamerAssistantPresenter presenter) {
        AssistantUserListDialogFragment fragment = new AssistantUserListDialogFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    private RecyclerView recyclerView;
    private AssistantUserListAdapter adapter;
    private StreamerAssistantContract.StreamerAssistantPresenter presenter;

    private void init() {
        setStyle(STYLE_NO_FRAME, R.style.MyDialog);
        setPositiveText(getString(R.string.str_activity));
        setNegativeText(getString(R.string.deauthorize_assistant));
        setContentText(getString(R.string.cancel_assistant));
        //設定dialog 型態 為 two button
        setDialogType(DialogType.TWO_BUTTON);
        //監聽 NormalConfirmListener
        setListener(this);

    }

    @Override
    protected View createCustomView() {
        //custom dialog 版型設定
        LayoutAssistantListBinding binding = LayoutAssistantListBinding.inflate(getLayoutInflater(), null, false);
        recyclerView = binding.getRoot().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter starts empty so the list can show at once. It is filled only when the
        // request below returns a non-empty list; a null or empty result, or a failure, leaves it
        // empty.
        adapter = new AssistantUserListAdapter(new ArrayList<DisplayInfo>());
        adapter.setCheckboxSelectedListener(selectionListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        getApiClient().getStreamerAssistants(new ResponseCallback<AssistantUerListModel>() {
            @Override
            public void onSuccess(@Nullable AssistantUerListModel result) {
                if (result != null && !ArrayUtils.isCollectionEmpty(result.getUsers())) {
                    adapter.updateUsers(result.getUsers());
                }
            }

            @Override
            public void onFailure(ResponseError error) {
            }
        });
        return binding.getRoot();
    }

    /**
     * Built as a field initializer, so it exists before createCustomView registers it with the
     * adapter.
     */
    private AssistantUserListAdapter.ICheckboxSelectedListener selectionListener = new AssistantUserListAdapter.ICheckboxSelectedListener() {
        @Override
        public void onSelectionCountChanged(int count) {
            // With no ticks, for example after the last box is unticked, the button is greyed and
            // made unclickable; one or more ticks restore the dark colour and clickability.
            getNegativeButton().setTextColor(count <= 0? Color.parseColor("#a9a4b0") : Color.parseColor("#28232d"));
            getNegativeButton().setClickable(count > 0);
        }
    };


    /**
     * The positive button only logs a click event.
     */
    @Override
    public void onPositiveClick() {
        GenericLogEventUtils.INSTANCE.logEvent(getContext(),
                new GenericLogEventTag.TagBuilder("click_right_button").prefix("current").build());
    }

    @Override
    public void onNegativeClick() {
        // Acts only when a presenter and adapter exist and at least one user is ticked. The event
        // is logged with the API name it traces, and then changeAssistants receives type 1 and the
        // IDs.
        if (presenter != null && adapter != null && !ArrayUtils.isCollectionEmpty(adapter.getSelectedUserIDs())) {
            GenericLogEventUtils.INSTANCE.logEvent(getContext(),
                    new GenericLogEventTag.TagBuilder("cancel_assistant").prefix("current").traceApiName("postStreamerAssistants").build());
            presenter.changeAssistants(1, adapter.getSelectedUserIDs());
        }
    }

    /**
     * Left empty because the dialog uses the two-button type.
     */
    @Override
    public void onSingleClick() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog settings are applied here, before the view is created.
        init();
    }

}
