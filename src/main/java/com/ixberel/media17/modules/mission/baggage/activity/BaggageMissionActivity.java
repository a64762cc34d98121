/*
 * Lists baggage missions and lets the user claim finished ones. onCreate binds the views first and
 * then runs initData, which uses them. initData builds the presenter with this activity, wires the
 * adapter's claim callback to completeMission and finally starts loadMissions. The presenter
 * answers through the view methods here: loading on and off, missions or the empty state,
 * completion, the completed count and toasts. The missions list is the same instance that the
 * adapter holds.
 */
package com.ixberel.media17.modules.mission.baggage.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.modules.mission.BaggageMissionPresenterImpl;
import com.ixberel.media17.modules.mission.baggage.adapter.MissionAdapter;
import com.ixberel.media17.modules.mission.baggage.interfaces.BaggageMissionContract;
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission;
import com.ixberel.media17.modules.mission.baggage.model.BaggageMissions;

import java.util.ArrayList;

public class BaggageMissionActivity extends AppCompatActivity implements BaggageMissionContract.ActivityView{

    private ImageButton backButton;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private FrameLayout noDataLayout;
    private TextView updateTimeView;
    private ImageView headerImage;

    /**
     * Shared with the adapter, so appending here and then notifying refreshes the rows.
     */
    private ArrayList<BaggageMission> missions = new ArrayList<>();

    private BaggageMissionContract.BaggageMissionPresenter missionPresenter;
    private MissionAdapter missionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baggage_mission);

        initViews();
        initData();
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        noDataLayout = findViewById(R.id.layout_no_data);
        updateTimeView = findViewById(R.id.update_time);
        headerImage = findViewById(R.id.iv_header_bg);
    }

    private void initData() {

        headerImage.setBackgroundResource(R.drawable.ig_backpack_task_bg);

        // Created before the listeners below, because both the claim callback and the final
        // loadMissions call go through it.
        missionPresenter = new BaggageMissionPresenterImpl(this, this, ApiClient.getInstance());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaggageMissionActivity.this.onBackPressed();
            }
        });

        // Only a click with isClaim true reaches the presenter; other clicks do nothing here.
        missionAdapter = new MissionAdapter(missions, 0, new MissionAdapter.onClaimButtonClickListener() {
            @Override
            public void onClaimButtonClick(View view, boolean isClaim, BaggageMission mission, int missionType) {
                if (isClaim) missionPresenter.completeMission(mission);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(missionAdapter);
        // Runs last, so the layout manager and adapter are attached before any result can arrive.
        missionPresenter.loadMissions();
    }

    /**
     * The seconds value is multiplied by 1000L so the product is a long. A value such as
     * 1700000000 times 1000 would overflow int arithmetic.
     */
    @Override
    public void showMissions(BaggageMissions baggageMissions) {

        // The refresh timestamp is in seconds; its hour of day comes two-digit: "05:00:00 (GMT+8)".
        String timeTxt = getString(R.string.baggage_mission_reset_time) + Singleton.formatHourOfDay(baggageMissions.getRefreshTimestamp() * 1000L) + ":00:00 (GMT+8)";

        updateTimeView.setText(timeTxt);
        updateTimeView.setVisibility(View.VISIBLE);

        // Appends to the shared list rather than replacing it.
        missions.addAll(baggageMissions.getMissions());
        // The adapter is null only before initData runs. setMissions receives the list the adapter
        // already holds, followed by a full refresh.
        if (missionAdapter != null) {
            missionAdapter.setMissions(missions);
            missionAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A full refresh with no change to the list, so any new state must already be in the
     * BaggageMission objects the list holds.
     */
    @Override
    public void onMissionCompleted() {
        if(missionAdapter != null){
            missionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Shows the empty layout in place of the list.
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * isFinishing keeps the dialog off a closing screen. Nothing is shown when notifications are
     * enabled.
     */
    @Override
    public void showCompleteCount(int completeCount) {
        // As on the main mission screen: with notifications off, the count comes with the prompt.
        if (!isFinishing() && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DialogLogic.getInstance().showNotificationDisabledPrompt(this, completeCount, "baggage_mission_count");
        }
    }

    @Override
    public void showToast(String content) {
        // The container is looked up in the current screen. If it is absent the root is null and
        // the inflated layout itself is returned.
        View layout = this.getLayoutInflater().inflate(R.layout.layout_custom_toast_container, (ViewGroup) this.findViewById(R.id.layout_custom_toast_container));
        TextView text = layout.findViewById(R.id.tv_message);
        text.setText(content);
        // Built with a custom view instead of makeText, so the message uses the custom layout.
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
