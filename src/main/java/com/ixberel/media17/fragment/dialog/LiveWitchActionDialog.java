/*
 * Shows the witch's night-action dialog in a werewolf game: a four-column grid of players, a
 * countdown in the title and one confirm button whose label and action follow the current
 * selection. setGameModel must be called before the dialog is shown, because setupUi reads the
 * model once the activity is created. onCreateView supplies rootView and the display metrics that
 * bindViews and onStart use later. Picking a dead player offers a revive if the witch still has a
 * potion, picking a living one offers poison if she still has poison, and every other case falls
 * back to ignore. Confirming sends EndRound, Poison or Revive through ApiManager and closes the
 * dialog on success, and the timer closes it when time runs out.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.PlayerGridAdapter;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.WolfGameLogic;
import com.ixberel.media17.decoration.SpacingItemDecoration;
import com.ixberel.media17.model.werewolves.PlayersModel;
import com.ixberel.media17.model.werewolves.WolfGameModel;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public class LiveWitchActionDialog extends BaseDialogFragment implements View.OnClickListener
{
    private String userId;
    private int seqNo;
    private int gameId;

    /**
     * Starts as IGNORE so a confirm before any selection ends the round; only updateActionButton
     * changes it after that.
     */
    private WitchActionType actionType = WitchActionType.IGNORE;

    /**
     * Read in setupUi for the game id and sequence number, and again in sendAction to turn grid
     * positions into player indices.
     */
    private WolfGameModel gameModel;

    /**
     * The entry in the game's player list whose user id matches the stored user id; its potion and
     * poison counts decide which action a selection offers, and its timer fields set the countdown
     * length.
     */
    private PlayersModel myPlayer;

    //default role type when starting dialog
    private PlayersModel.Role role = PlayersModel.Role.WITCH;

    private TextView titleText, noToolText;
    private TextView giveUpButton;
    private TextView confirmButton;

    private LinearLayout killerRuleText;
    private LinearLayout wolfActionButtons;

    private RecyclerView playerGridView;

    private ViewGroup rootView;

    private CountDownTimer countDownTimer;
    private DisplayMetrics displayMetrics;

    private PlayerGridAdapter playerAdapter;

    /**
     * Positions in gameModel's player list as reported by the adapter, not player indices;
     * sendAction converts the first one.
     */
    private int[] selectedTargets;

    /**
     * True from the moment the countdown starts until onFinish, so onDestroy cancels the timer
     * only while it is still counting.
     */
    private boolean timerRunning = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before setupUi configures them; rootView is already set by
        // onCreateView at this point.
        bindViews();

        setupUi();
    }

    private void bindViews()
    {
        titleText = (TextView) rootView.findViewById(R.id.action_title);
        giveUpButton = (TextView) rootView.findViewById(R.id.button_giveup);
        confirmButton = (TextView) rootView.findViewById(R.id.button_confirm);

        killerRuleText = (LinearLayout) rootView.findViewById(R.id.killer_rule_text_main);
        wolfActionButtons = (LinearLayout) rootView.findViewById(R.id.wolf_action_button_main);

        playerGridView = (RecyclerView) rootView.findViewById(R.id.player_grid_view);

        noToolText = (TextView) rootView.findViewById(R.id.witch_no_tool);
    }

    private void setupUi()
    {
        // setupPlayersAndTimer compares this id against each player to find the witch's own entry.
        userId = PrefsManager.getInstance(getActivity()).getUserId();
        seqNo = gameModel.getSeqNo();
        gameId = gameModel.getGameID();

        //setup RecyclerView
        playerGridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        playerGridView.addItemDecoration(new SpacingItemDecoration(Singleton.getInstance().dpToPx(8)));

        //setup PlayerAdapter initially
        setupPlayersAndTimer();

        // The shared layout also holds a wolf rule text and a give-up button; the witch uses only
        // the confirm button in the action row.
        killerRuleText.setVisibility(View.GONE);
        wolfActionButtons.setVisibility(View.VISIBLE);
        giveUpButton.setVisibility(View.GONE);

        // The starting look matches actionType IGNORE: hollow style, purple text and the ignore
        // label, the same as the cleared-selection branch of updateActionButton.
        confirmButton.setOnClickListener(this);
        confirmButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_hollow_613ec4_radius50));
        confirmButton.setText(getActivity().getString(R.string.ignore));
        confirmButton.setTextColor(Color.parseColor("#613ec4"));
    }

    private void setupPlayersAndTimer()
    {
        int timeLeft;

        //find myself in player model
        for (int i = 0; i < gameModel.getPlayers().size(); i++)
            if (userId.equals(gameModel.getPlayers().get(i).getPlayerInfo().getUserID()))
            {
                // Stops at the first player whose user id equals userId.
                myPlayer = gameModel.getPlayers().get(i);
                break;
            }

        playerAdapter = new PlayerGridAdapter(getActivity(), role, gameModel, new PlayerGridAdapter.SelectionListener()
        {
            @Override
            public void onSelectionChanged(int[] selectedPlayerIds, boolean isDead)
            {
                //hide noToolText if it is visible
                if (noToolText.getVisibility() == View.VISIBLE)
                    noToolText.setVisibility(View.GONE);


                // A null array means the selection was cleared: the button goes back to ignore and
                // selectedTargets keeps its last value.
                if (selectedPlayerIds != null)
                {
                    //update cache Ids, targetList, and update action button
                    selectedTargets = selectedPlayerIds;
                    updateActionButton(isDead, false);
                }
                else
                    updateActionButton(isDead, true);
            }
        });

        //setup recyclerView adapter
        playerGridView.setAdapter(playerAdapter);

        //setup timer
        if (myPlayer.getRestartTimer() == 1 && myPlayer.getTimer() > 0)
            timeLeft = myPlayer.getTimer();
        else
            timeLeft = 20;

        // timeLeft resumes the player's remaining seconds only when restartTimer is 1 and timer is
        // positive; for example restartTimer 1 with timer 7 gives a 7-second countdown, and any
        // other case gives 20 seconds. The title below shows that same whole number before the
        // first tick.
        timerRunning = true;

        //setup timer title
        titleText.setText(String.format(getActivity().getString(R.string.wolfkiller_witch_1), String.valueOf((timeLeft * 1000) / 1000)));

        // Ticks once a second and shows the whole seconds left, so 19500 ms displays 19. On finish
        // the title shows 0 and the dialog closes without sending any action.
        countDownTimer = new CountDownTimer(timeLeft * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // A tick can arrive after the fragment has detached, so the activity is checked
                // before it is used to read the string.
                if(getActivity() != null)
                    titleText.setText(String.format(getActivity().getResources().getString(R.string.wolfkiller_witch_1), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish()
            {
                if(getActivity() != null)
                    titleText.setText(String.format(getActivity().getResources().getString(R.string.wolfkiller_witch_1), String.valueOf(0)));

                timerRunning = false;

                dismiss();
            }
        }.start();
    }

    /**
     * Sets actionType and restyles the confirm button from the latest selection.
     * cancelButtonClicked true means the selection was cleared; otherwise isDead picks the revive
     * path and a living target picks the poison path. Each path needs a positive count of its
     * item, or it falls back to ignore and shows the matching text in noToolText, which the next
     * selection change hides again.
     */
    private void updateActionButton(boolean isDead, boolean cancelButtonClicked)
    {
        if (cancelButtonClicked)
        {
            //if not selecting someone, change to ignore with the hollow style
            actionType = WitchActionType.IGNORE;
            confirmButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_hollow_613ec4_radius50));
            confirmButton.setText(getActivity().getString(R.string.ignore));
            confirmButton.setTextColor(Color.parseColor("#613ec4"));
        }
        else
        {
            //rescue player
            if (isDead)
            {
                // Example: potion 1 on a dead target gives SAVE with the solid button; potion 0
                // gives IGNORE plus the wolfkiller_witch_2_desc text.
                if (myPlayer.getPotion() > 0)//if having a rescue potion
                {
                    actionType = WitchActionType.SAVE;
                    confirmButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_solid_613ec4_radius50));
                    confirmButton.setText(getActivity().getString(R.string.wolfkiller_save));
                    confirmButton.setTextColor(Color.parseColor("#ffffff"));
                }
                else
                {
                    actionType = WitchActionType.IGNORE;
                    confirmButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_hollow_613ec4_radius50));
                    confirmButton.setText(getActivity().getString(R.string.ignore));
                    confirmButton.setTextColor(Color.parseColor("#613ec4"));
                    noToolText.setVisibility(View.VISIBLE);
                    noToolText.setText(getActivity().getString(R.string.wolfkiller_witch_2_desc));
                }
            }
            else
            {
                // Example: poison 1 on a living target gives POISON with the solid button; poison
                // 0 gives IGNORE plus the wolfkiller_witch_1_desc text.
                if (myPlayer.getPoison() > 0)//if having poison
                {
                    actionType = WitchActionType.POISON;
                    confirmButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_solid_613ec4_radius50));
                    confirmButton.setText(getActivity().getString(R.string.wolfkiller_killhim));
                    confirmButton.setTextColor(Color.parseColor("#ffffff"));
                }
                else
                {
                    actionType = WitchActionType.IGNORE;
                    confirmButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_hollow_613ec4_radius50));
                    confirmButton.setText(getActivity().getString(R.string.ignore));
                    confirmButton.setTextColor(Color.parseColor("#613ec4"));
                    noToolText.setVisibility(View.VISIBLE);
                    noToolText.setText(getActivity().getString(R.string.wolfkiller_witch_1_desc));
                }
            }
        }
    }

    /**
     * targets holds positions in gameModel's player list, and only the first one is sent,
     * converted to that player's index; for example position 2 whose player has index 5 becomes
     * {5}. An empty array, as used for EndRound, is passed on unchanged.
     */
    private void sendAction(final WolfGameModel.GameAction action, final int[] targets)
    {
        int[] targetsIndices;
        if(targets.length == 0)
            targetsIndices = targets;
        else {
            targetsIndices = new int[1];
            targetsIndices[0] = gameModel.getPlayers().get(targets[0]).getIndex();
        }

        ApiManager.sendWolfGameAction(
                getActivity(),
                String.valueOf(gameId),
                seqNo,
                targetsIndices,
                action,
                new ApiManager.GameActionCallback() {
                    @Override
                    public void onResult(boolean result, WolfGameModel model, int errorCode) {
                        // On success a poison action shows a toast naming the target by its list
                        // position plus one, and then the dialog closes. On failure the dialog
                        // stays open with a busy message, so the witch can press confirm again.
                        if(result){
                            if(action == WolfGameModel.GameAction.Poison){
                                // The callback can arrive after the fragment has detached, so the
                                // activity is checked before it is used.
                                if(getActivity() != null && targets.length >0){
                                    String message=String.format(getActivity().getResources().
                                            getString(R.string.wolfkiller_I_killed_hint),String.valueOf(targets[0] + 1));
                                    WolfGameLogic.getInstance().showToast(getActivity(),message);
                                }
                            }
                            dismiss();
                        }else if (getActivity() != null) {
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.v2_network_busy_error),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView and displayMetrics are set here, before onActivityCreated and onStart use them.
        rootView = (ViewGroup) inflater.inflate(R.layout.live_wolf_action_dialog, container, false);
        displayMetrics = getResources().getDisplayMetrics();

        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        // Only the confirm button is given this listener. POISON and SAVE reuse the last
        // selectedTargets the adapter reported.
        if (view == confirmButton)
        {
            if (actionType == WitchActionType.IGNORE)//we must execute endround command when ignoring or failing rescuing player
                sendAction(WolfGameModel.GameAction.EndRound,new int[0]);
            else if (actionType == WitchActionType.POISON)
                sendAction(WolfGameModel.GameAction.Poison, selectedTargets);
            else if (actionType == WitchActionType.SAVE)
                sendAction(WolfGameModel.GameAction.Revive, selectedTargets);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Frameless style with the app's dialog theme; setStyle has to run in onCreate, before the
        // dialog itself is created.
        setStyle(STYLE_NO_FRAME, R.style.ForceNotifyUIDialog);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null)
        {
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Example: a 1080 x 1920 screen gives a centered 972 x 1536 window.
            int width = (int)(displayMetrics.widthPixels * 0.9);
            int height = (int)(displayMetrics.heightPixels * 0.8);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroy()
    {
        // Stops a countdown that is still running, so onFinish cannot call dismiss after the
        // fragment is destroyed.
        if(countDownTimer != null && timerRunning)
            countDownTimer.cancel();

        super.onDestroy();
    }

    /**
     * Must be called before the dialog is shown, because setupUi reads the model without a null
     * check.
     */
    public void setGameModel(WolfGameModel gameModel){this.gameModel = gameModel;}

    /**
     * onClick maps IGNORE to EndRound, SAVE to Revive and POISON to Poison.
     */
    public enum WitchActionType {IGNORE, SAVE, POISON}
}
