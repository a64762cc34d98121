/*
 * Shows the end-of-game result: a title saying whether this user's side won, and two four-column
 * grids built from the result's good-guys and bad-guys index lists. setGameModel and setListener
 * must both be called before the dialog is shown; if either is missing when the activity is
 * created, for example after the system recreates the dialog, it closes itself. computeResult
 * finds this user's player index, builds a model for each side, sets playerWon and passes the
 * result's winner code to the listener before the grids are filled. The confirm button only closes
 * the dialog.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.PlayerGridAdapter;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.decoration.SpacingItemDecoration;
import com.ixberel.media17.model.werewolves.PlayersModel;
import com.ixberel.media17.model.werewolves.WolfGameModel;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveWolfResultDialog extends BaseDialogFragment implements View.OnClickListener
{
    private String userId;
    /**
     * computeResult overwrites this before the title reads it.
     */
    private boolean playerWon = true;

    /**
     * This user's player index, set in computeResult; if no player matches, this starting value is
     * compared against the side lists instead.
     */
    private int myIndex = 99;
    /**
     * Ordinal order matters: computeResult compares winner.ordinal() with the result's winner
     * code, so NON is 0, GoodGuys 1, BadGuys 2 and ThirdParty 3.
     */
    private Winner winner = Winner.NON;

    private WolfGameModel gameModel;
    /**
     * Each holds only one side's players plus the game period, built by computeResult for the two
     * grid adapters.
     */
    private WolfGameModel goodGuysModel = new WolfGameModel();
    private WolfGameModel badGuysModel = new WolfGameModel();

    private TextView titleText;
    private TextView confirmButton;

    private RecyclerView winnerGridView;
    private RecyclerView loserGridView;

    private ViewGroup rootView;

    private PlayerGridAdapter winnerAdapter;
    private PlayerGridAdapter loserAdapter;

    private DisplayMetrics displayMetrics;

    private ResultListener listener;

    public void setListener(ResultListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // After the system recreates the dialog, the game model and listener are not set again.
        if (gameModel == null || listener == null)
        {
            // Returns before binding, so no later step reads the missing model or listener.
            dismissAllowingStateLoss();
            return;
        }

        bindViews();

        setupUi();
    }

    private void bindViews()
    {
        titleText = (TextView) rootView.findViewById(R.id.action_title);
        confirmButton = (TextView) rootView.findViewById(R.id.button_confirm);

        winnerGridView = (RecyclerView) rootView.findViewById(R.id.player_grid_view);
        loserGridView = (RecyclerView) rootView.findViewById(R.id.player_grid_view_lose);
    }

    private void setupUi()
    {
        // Reads the user id through the generic "USER_ID" key, with an empty string as the
        // default.
        userId = (String) PrefsManager.getInstance(getActivity()).getValue("USER_ID", (Object) "");

        //設定確定按鈕
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isAdded())
                    dismissAllowingStateLoss();
            }
        });

        // Must run before the title is set, because it decides playerWon and fills the side models
        // that the adapters read.
        computeResult();

        titleText.setText(getActivity().getString(playerWon ? R.string.wolfkiller_result_win : R.string.wolfkiller_result_fail));

        //設定好人陣營 GridView
        {
            // Both grids use the villager role and pass no selection listener.
            winnerAdapter = new PlayerGridAdapter(getActivity(), PlayersModel.Role.VILLAGER, goodGuysModel, null);

            //RecyclerView
            winnerGridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            winnerGridView.addItemDecoration(new SpacingItemDecoration(Singleton.getInstance().dpToPx(8)));
            winnerGridView.setAdapter(winnerAdapter);

            //設定壞人陣營 GridView
            loserAdapter = new PlayerGridAdapter(getActivity(), PlayersModel.Role.VILLAGER, badGuysModel, null);

            loserGridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            loserGridView.addItemDecoration(new SpacingItemDecoration(Singleton.getInstance().dpToPx(8)));
            loserGridView.setAdapter(loserAdapter);
        }
    }

    private void computeResult()
    {
        boolean thirdPartyWon = false;

        //利用 userID 搜索自己玩家在 gameModel 中的 index 以得知其陣營
        for (int i = 0; i < gameModel.getPlayers().size(); i++)
        {
            // Entries without player info are skipped before the user ids are compared.
            if (gameModel.getPlayers().get(i).getPlayerInfo() != null)
            {
                if (userId.equals(gameModel.getPlayers().get(i).getPlayerInfo().getUserID()))
                {
                    myIndex = gameModel.getPlayers().get(i).getIndex();
                    break;
                }
            }
        }

        goodGuysModel.setPeriod(gameModel.getPeriod());
        List<PlayersModel> goodGuysList = new ArrayList<>();
        // For each index in the good-guys list, the first player with that index is added, and an
        // index with no matching player adds nothing. If myIndex appears in the list, winner
        // becomes GoodGuys.
        for (int i = 0; i < gameModel.getResult().getGoodGuys().size(); i++)
        {
            for (int j = 0; j < gameModel.getPlayers().size(); j++)
            {
                if (gameModel.getPlayers().get(j).getIndex() == gameModel.getResult().getGoodGuys().get(i))
                {
                    goodGuysList.add(gameModel.getPlayers().get(j));
                    break;
                }
            }
            if (myIndex == gameModel.getResult().getGoodGuys().get(i))
                winner = Winner.GoodGuys;
        }
        goodGuysModel.setPlayers(goodGuysList);

        badGuysModel.setPeriod(gameModel.getPeriod());
        List<PlayersModel> badGuysList = new ArrayList<>();
        // The bad-guys list is checked after the good-guys list, so an index that appears in both
        // ends as BadGuys.
        for (int i = 0; i < gameModel.getResult().getBadGuys().size(); i++)
        {
            for (int j = 0; j < gameModel.getPlayers().size(); j++)
            {
                if (gameModel.getPlayers().get(j).getIndex() == gameModel.getResult().getBadGuys().get(i))
                {
                    badGuysList.add(gameModel.getPlayers().get(j));
                    break;
                }
            }

            if (myIndex == gameModel.getResult().getBadGuys().get(i))
                winner = Winner.BadGuys;
        }
        badGuysModel.setPlayers(badGuysList);

        // thirdPartyWon is never set to true here, so playerWon is true only when the winner code
        // equals this user's side ordinal. Example: an index in the good list gives GoodGuys (1);
        // a winner code of 1 means won and 2 means lost.
        playerWon = gameModel.getResult().getWinner() == winner.ordinal()?true:thirdPartyWon;

        // The listener gets the raw winner code, whatever side this user is on.
        listener.onWinnerDecided(gameModel.getResult().getWinner());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.live_wolf_result_dialog, container, false);
        displayMetrics = getResources().getDisplayMetrics();

        return rootView;
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ForceNotifyUIDialog);
    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null)
        {
            dialog.getWindow().setGravity(Gravity.CENTER);
            int width = (int)(displayMetrics.widthPixels * 0.9);
            // Width is 90% of the screen and height wraps the content, so the window grows with
            // the number of grid rows.
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setGameModel(WolfGameModel gameModel){this.gameModel = gameModel;}

    public enum Winner{NON,GoodGuys,BadGuys,ThirdParty}

    /**
     * Called once during setup, from computeResult, with the game's winner code.
     */
    public interface ResultListener
    {
        void onWinnerDecided(int winner);
    }
}
