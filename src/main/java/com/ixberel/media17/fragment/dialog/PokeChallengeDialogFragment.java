/*
 * Shows a poke-challenge dialog whose body is picked by dialogType: HISTORY lays three copies of
 * one list layout side by side, each fed one of historyList1..3 with its subtitle, and FINISH
 * shows a single list of finishPlayers under finishTitle. Callers fill the data through
 * setHistoryData or setFinishData, and call setListener and setCountdownSeconds, before the
 * activity is created, because setupViews reads those fields once in onActivityCreated and onStart
 * sizes the window from dialogType. Taps on a user in any list and the end of the countdown both
 * go to the one PokeChallengeListener, tagged with a PokeChallengeClickType. When the base class
 * has no buttons, a delayed task reports START and dismisses, and onDestroyView clears it.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil;
import com.ixberel.media17.adapter.recycleview.poke.PokeChallengeFinishAdapter;
import com.ixberel.media17.adapter.recycleview.poke.PokeChallengeHistoryAdapter;
import com.ixberel.media17.model.data.PokeChallengeSenders;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.PokeChallengeModel;
import com.ixberel.media17.utils.HandlerTimer;

import java.util.ArrayList;

public class PokeChallengeDialogFragment extends BaseNormalConfirmDialogFragment {
    /**
     * Public, and replaced rather than copied by setFinishData; read only while setupViews builds
     * the FINISH list.
     */
    public ArrayList<PokeChallengeModel.Player> finishPlayers = new ArrayList<>();
    /**
     * Each history list backs one column, left to right; setHistoryData replaces a list only when
     * the source has a non-null one, so an unset column keeps its empty default and gets no
     * adapter.
     */
    public ArrayList<DisplayUserPubnub> historyList1 = new ArrayList<>();
    public ArrayList<DisplayUserPubnub> historyList2 = new ArrayList<>();
    public ArrayList<DisplayUserPubnub> historyList3 = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Chooses which body setupViews builds and how tall onStart makes the window; it hides the
     * base class's own dialogType field, which setupViews reaches as super.dialogType.
     */
    private PokeChallengeDialogType dialogType = PokeChallengeDialogType.NONE;

    private PokeChallengeListener listener;
    /**
     * Created in onActivityCreated, so startCountdown and onDestroyView depend on that having run
     * first.
     */
    private HandlerTimer delayedTask;
    /**
     * Seconds before the automatic START; multiplied by 1000 for the delay, so the default 10
     * waits 10000 ms.
     */
    private int countdownSeconds = 10;
    private String subTitle1;
    private String subTitle2;
    private String subTitle3;

    private String finishTitle;

    /**
     * START is sent by the countdown with a null item, USER by a tapped list row with that row's
     * user as the item.
     */
    public enum PokeChallengeClickType {
        START, CANCEL, USER,
    }

    public interface PokeChallengeListener {
        /**
         * The dialog itself is passed so the handler can dismiss or inspect it; what item holds
         * depends on clickType.
         */
        void onClickAction(PokeChallengeDialogFragment dialog, PokeChallengeClickType clickType, Object item);
    }

    public enum PokeChallengeDialogType {
        /**
         * NONE makes setupViews add no body and keeps the window height at WRAP_CONTENT.
         */
        NONE, HISTORY, FINISH
    }

    /**
     * The body is not built here. setupViews adds it to contentFrame once the activity exists,
     * based on dialogType.
     */
    @Override
    protected View createCustomView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so setupViews, run later from onActivityCreated, can inflate the list layouts.
        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before setupViews, because startCountdown posts to it.
        delayedTask = new HandlerTimer();
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // For example, on a 1080 x 1920 px screen the window is 918 px wide and, for HISTORY
            // or FINISH, 1344 px tall, which gives the lists a fixed height.
            int width = (int) (displayMetrics.widthPixels * 0.85);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (dialogType == PokeChallengeDialogType.HISTORY || dialogType == PokeChallengeDialogType.FINISH) {
                height = (int) (displayMetrics.heightPixels * 0.7);
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    private void setupViews() {
        // This checks the base class's button setting, not the poke dialog type; only the
        // no-button variant starts by itself.
        if (super.dialogType == BaseNormalConfirmDialogFragment.DialogType.NO_BUTTON) {
            startCountdown();
        }

        if (dialogType == PokeChallengeDialogType.FINISH) {
            ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.viewer_poke_challenge_dialog_list, null);
            TextView title = (TextView) contentView.findViewById(R.id.poke_challenge_name_txtV);
            PullToRefreshRecyclerView rv = (PullToRefreshRecyclerView) contentView.findViewById(R.id.poke_challenge_listV);
            rv.setOpenPullRefresh(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            // The list layout carries its own title text, so for FINISH the base title is always
            // hidden.
            titleView.setVisibility(View.GONE);
            contentFrame.setVisibility(View.VISIBLE);

            contentFrame.addView(contentView, layoutParams);

            // With an empty list the RecyclerView gets no adapter or layout manager at all.
            if (finishPlayers.size() > 0) {
                setupFinishList(rv.getRefreshableView(), finishPlayers);
            }
            // setFinishData stores the title even when it is null; null leaves the layout's own
            // text in place.
            if (finishTitle != null) {
                title.setText(finishTitle);
            }
        } else if (dialogType == PokeChallengeDialogType.HISTORY) {
            // Three copies of the same list layout, one per history column.
            ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.viewer_poke_challenge_dialog_list, null);
            ViewGroup contentView1 = (ViewGroup) inflater.inflate(R.layout.viewer_poke_challenge_dialog_list, null);
            ViewGroup contentView2 = (ViewGroup) inflater.inflate(R.layout.viewer_poke_challenge_dialog_list, null);

            // The same params object, with weight 1, is used for all three columns so they split
            // the row width equally, and again for the row inside contentFrame.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            layoutParams.weight = 1;

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(contentView, layoutParams);
            linearLayout.addView(contentView1, layoutParams);
            linearLayout.addView(contentView2, layoutParams);

            // Unlike FINISH, the base title stays visible here whenever titleText has text.
            if (TextUtils.isEmpty(titleText)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            contentFrame.setVisibility(View.VISIBLE);
            contentFrame.addView(linearLayout, layoutParams);

            TextView title = (TextView) contentView.findViewById(R.id.poke_challenge_name_txtV);
            PullToRefreshRecyclerView rv = (PullToRefreshRecyclerView) contentView.findViewById(R.id.poke_challenge_listV);
            rv.setOpenPullRefresh(false);

            if (historyList1.size() > 0) {
                setupHistoryList(rv.getRefreshableView(), historyList1);
            }
            if (subTitle1 != null) {
                title.setText(subTitle1);
            }

            TextView title1 = (TextView) contentView1.findViewById(R.id.poke_challenge_name_txtV);
            PullToRefreshRecyclerView rv1 = (PullToRefreshRecyclerView) contentView1.findViewById(R.id.poke_challenge_listV);
            rv1.setOpenPullRefresh(false);

            if (historyList2.size() > 0) {
                setupHistoryList(rv1.getRefreshableView(), historyList2);
            }
            if (subTitle2 != null) {
                title1.setText(subTitle2);
            }

            TextView title2 = (TextView) contentView2.findViewById(R.id.poke_challenge_name_txtV);
            PullToRefreshRecyclerView rv2 = (PullToRefreshRecyclerView) contentView2.findViewById(R.id.poke_challenge_listV);
            rv2.setOpenPullRefresh(false);

            if (historyList3.size() > 0) {
                setupHistoryList(rv2.getRefreshableView(), historyList3);
            }
            if (subTitle3 != null) {
                title2.setText(subTitle3);
            }
        }
    }

    /**
     * Wires one column: a tap on a user becomes a USER action. The listener is checked when the
     * tap happens, so a listener set after setup still receives it.
     */
    private void setupHistoryList(RecyclerView recyclerView, ArrayList<DisplayUserPubnub> data) {
        final PokeChallengeHistoryAdapter adapter = new PokeChallengeHistoryAdapter(getContext(), data, null, new PokeChallengeHistoryAdapter.PokeChallengeHistoryAdapterListener() {
            @Override
            public void onUserPressed(PokeChallengeHistoryAdapter.PokeChallengeHistoryAdapterListener.PressType pressType, DisplayUserPubnub user) {
                if (listener != null) {
                    listener.onClickAction(PokeChallengeDialogFragment.this, PokeChallengeClickType.USER, user);
                }
            }
        });

        // Tells RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);

        // With one span, getSpanSize returns 1 whether isFullSpan is true or not, so every item
        // fills its row; the lookup only matters if the span count is raised.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullSpan(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Adds and changes animate over 500 ms.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(500L);
        animator.setChangeDuration(500L);
        recyclerView.setItemAnimator(animator);

        RecyclerViewUtil.INSTANCE.attachScrollListener(recyclerView);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Same wiring as setupHistoryList, but with the finish adapter over Player rows; its callback
     * still hands back a DisplayUserPubnub, and that becomes the USER item.
     */
    private void setupFinishList(RecyclerView recyclerView, ArrayList<PokeChallengeModel.Player> data) {
        final PokeChallengeFinishAdapter adapter = new PokeChallengeFinishAdapter(getContext(), data, null, new PokeChallengeFinishAdapter.PokeChallengeFinishAdapterListener() {
            @Override
            public void onUserPressed(PokeChallengeFinishAdapter.PokeChallengeFinishAdapterListener.PressType pressType, DisplayUserPubnub user) {
                if (listener != null) {
                    listener.onClickAction(PokeChallengeDialogFragment.this, PokeChallengeClickType.USER, user);
                }
            }
        });

        recyclerView.setHasFixedSize(true);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullSpan(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(500L);
        animator.setChangeDuration(500L);
        recyclerView.setItemAnimator(animator);

        RecyclerViewUtil.INSTANCE.attachScrollListener(recyclerView);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Removes the countdown posted on delayedTask before the view goes away, so START is not
        // reported for a dialog that is being torn down.
        delayedTask.removeAllCallbacks();
        super.onDestroyView();
    }

    // Without buttons the challenge starts by itself once the countdown ends.
    private void startCountdown() {
        delayedTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClickAction(PokeChallengeDialogFragment.this, PokeChallengeClickType.START, null);
                }
                // dismissAllowingStateLoss lets the timer close the dialog even after the host's
                // state has been saved, where dismiss would throw.
                dismissAllowingStateLoss();
            }
        }, countdownSeconds * 1000);
    }

    public void setListener(PokeChallengeListener listener) {
        this.listener = listener;
    }

    /**
     * Fields the source leaves null keep their current values, and HISTORY is chosen even when
     * makeUpData itself is null, so the columns show whatever lists are already held.
     */
    public void setHistoryData(PokeChallengeSenders makeUpData) {
        if (makeUpData != null) {
            if (makeUpData.getmPokedList_1st() != null) {
                historyList1 = makeUpData.getmPokedList_1st();
            }
            if (makeUpData.getSubTitleStr_1st() != null) {
                subTitle1 = makeUpData.getSubTitleStr_1st();
            }
            if (makeUpData.getmPokedList_2nd() != null) {
                historyList2 = makeUpData.getmPokedList_2nd();
            }
            if (makeUpData.getSubTitleStr_2nd() != null) {
                subTitle2 = makeUpData.getSubTitleStr_2nd();
            }
            if (makeUpData.getmPokedList_3rd() != null) {
                historyList3 = makeUpData.getmPokedList_3rd();
            }
            if (makeUpData.getSubTitleStr_3rd() != null) {
                subTitle3 = makeUpData.getSubTitleStr_3rd();
            }
        }
        dialogType = PokeChallengeDialogType.HISTORY;
    }

    /**
     * Stores the list and title exactly as passed, null included, and switches the body to FINISH.
     */
    public void setFinishData(String string, ArrayList<PokeChallengeModel.Player> makeUpData) {
        finishPlayers = makeUpData;
        finishTitle = string;
        dialogType = PokeChallengeDialogType.FINISH;
    }

    /**
     * Read only when setupViews starts the countdown, so it must be set before the activity is
     * created.
     */
    public void setCountdownSeconds(int seconds) {
        countdownSeconds = seconds;
    }
}
