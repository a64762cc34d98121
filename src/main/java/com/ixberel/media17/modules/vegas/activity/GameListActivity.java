/*
 * Shows the Simbo games in a grid and starts the chosen one. onCreate sets up the title bar with
 * its back button, binds the views, sets up a four-column grid and then loads. The list is
 * requested only when the SIMBO feature is enabled, and the result leads to either the no-data
 * view or a new adapter. Tapping a game checks the level rule and opens a confirm dialog.
 * Confirming logs the start and opens SimboGameActivity with mType, gType and amount extras, which
 * that screen reads back with getInt.
 */
package com.ixberel.media17.modules.vegas.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.SimboGameListAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.GameConfirmDialog;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.simbo.SimboGameInfo;
import com.ixberel.media17.model.simbo.SimboGameListModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class GameListActivity extends BaseActivity {


    private RecyclerView gameRecyclerView;
    private View progressView;
    private View noDataView;
    /**
     * At most one confirm dialog is kept; showGameDialog dismisses the previous one before storing
     * the new one.
     */
    private GameConfirmDialog gameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        initTitleBar();
        initViews();
        // Must follow initViews, because it uses the recycler view.
        initGridLayout();
        loadGameList();
    }


    private void initViews() {
        gameRecyclerView = (RecyclerView) findViewById(R.id.recyclerV);
        progressView = findViewById(R.id.progress);
        noDataView = findViewById(R.id.nodata_view);
    }

    private void initTitleBar() {

        RelativeLayout titleBarView = (RelativeLayout) findViewById(R.id.title_bar);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.simbo_game_channel));

        final ImageView leftImageButton = (ImageView) findViewById(R.id.img_left);
        leftImageButton.setImageResource(R.drawable.btn_rrow_selector);
        leftImageButton.setVisibility(View.VISIBLE);
        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initGridLayout() {

        // Four columns, so 10 games form rows of 4, 4 and 2.
        gameRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Tells RecyclerView that changes to the items don't change its own size, so it can skip
        // relayout.
        gameRecyclerView.setHasFixedSize(true);
    }


    /**
     * Also hides the progress view, so this ends the loading state as well.
     */
    private void showNoData() {
        gameRecyclerView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void loadGameList() {

        // With the feature off no request is made, so neither showNoData nor showGameList runs and
        // the views keep their layout states.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SIMBO)) {
            ApiManager.getSimboGameList(this, new ApiManager.SimboGameListCallback() {
                @Override
                public void onResult(boolean success, SimboGameListModel gameListModel) {
                    // The result can arrive after the screen has closed; the views are left alone
                    // in that case.
                    if (isFinishing())
                        return;

                    if (success && gameListModel != null) {
                        List<SimboGameInfo> gameList = gameListModel.getGameInfos();
                        // A list with no games goes to the no-data view, the same as a failed
                        // call.
                        if (ArrayUtils.isEmpty(gameList)) {
                            showNoData();
                        } else {
                            showGameList(gameList);
                        }
                    } else {
                        showNoData();
                    }


                }
            });
        }

        // Runs right after the request is started rather than after its result, and also runs when
        // the feature is off.
        AppLogic.getInstance().updateActivityState(this, false, false, 0);
    }


    /**
     * Hides the progress view and attaches a new adapter on each call.
     */
    private void showGameList(List<SimboGameInfo> gameList) {
        progressView.setVisibility(View.GONE);
        SimboGameListAdapter gameListAdapter = new SimboGameListAdapter(gameList, new SimboGameListAdapter.OnGameClickListener() {
            @Override
            public void onGameClick(SimboGameInfo simboGameInfo) {
                if (isFinishing())
                    return;

                // Games flagged with no restriction open for anyone. Otherwise the stored user
                // level must be at least 10, so level 9 gets the toast and level 10 gets the
                // dialog.
                if (simboGameInfo.getNoLevelRestriction() || PrefsManager.getInstance(GameListActivity.this).getUserLevel() >= 10) {
                    showGameDialog(simboGameInfo);
                } else {
                    Toast.makeText(GameListActivity.this, R.string.simbo_checklv_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
        gameRecyclerView.setAdapter(gameListAdapter);
    }


    private void showGameDialog(SimboGameInfo gameInfo) {

        if (gameDialog != null) {
            gameDialog.dismiss();
        }
        gameDialog = DialogManager.getInstance().showGameConfirmDialog(this, gameInfo, new GameConfirmDialog.GameConfirmListener() {
            @Override
            public void onConfirm(int betPrice, SimboGameInfo confirmInfo) {

                // Checked again, because the dialog can be confirmed while the activity is
                // closing.
                if (isFinishing())
                    return;

                EventTracker.logSimboGameStart(GameListActivity.this, confirmInfo.getName());

                // The keys must match those SimboGameActivity reads. The bet chosen in the dialog
                // travels as amount.
                Intent intent = new Intent();
                intent.setClass(GameListActivity.this, SimboGameActivity.class);
                intent.putExtra("mType", confirmInfo.getMType());
                intent.putExtra("gType", confirmInfo.getGType());
                intent.putExtra("amount", betPrice);
                startActivity(intent);
            }
        }, false);
    }

}
