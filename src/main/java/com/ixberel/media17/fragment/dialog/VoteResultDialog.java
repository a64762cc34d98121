/*
 * Base class for dialogs that show the results of a two-option poll as bars sized by vote count,
 * with counts and a status line. Subclasses call bindViews and implement setFinished and
 * scheduleRefresh. onActivityCreated draws the first result. Every updatePoll call on a poll that
 * has not ended calls scheduleRefresh, so any further updates depend on the subclass. The last
 * drawn counts are kept so bars are not redrawn when a count drops.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public abstract class VoteResultDialog extends BaseDialogFragment {

    private static final String logTag = VoteResultDialog.class.getSimpleName();

    protected TextView statusView;
    protected TextView firstCountView;
    protected TextView secondCountView;
    protected View firstBar;
    protected View secondBar;

    private View progressView;

    /**
     * The counts from the previous updatePoll. They start at 0, so the first update always passes
     * the redraw check.
     */
    private int lastFirstCount;
    private int lastSecondCount;

    protected PollInfoModel pollInfo;

    /**
     * Does nothing until the fragment is added. pollInfo needs at least two options. These lookups
     * must run before updatePoll, which uses the fields without null checks.
     */
    protected void bindViews(View view) {
        if (!isAdded()) return;

        if (pollInfo != null) {
            TextView title = view.findViewById(R.id.title);
            title.setText(pollInfo.getTitle());

            TextView firstOptionView = view.findViewById(R.id.first_option);
            firstOptionView.setText(pollInfo.getOptions().get(0).getDescription());

            TextView secondOptionView = view.findViewById(R.id.second_option);
            secondOptionView.setText(pollInfo.getOptions().get(1).getDescription());
        }

        statusView = view.findViewById(R.id.status);
        firstCountView = view.findViewById(R.id.first_count);
        secondCountView = view.findViewById(R.id.second_count);
        firstBar = view.findViewById(R.id.first_bar);
        secondBar = view.findViewById(R.id.second_bar);

        progressView = view.findViewById(R.id.progress_view);
    }

    public void showStatus(String text) {
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(text);
        }
    }

    public void setPollInfo(PollInfoModel pollInfo) {
        this.pollInfo = pollInfo;
    }

    abstract void setFinished(boolean done);

    abstract void scheduleRefresh();

    /**
     * Passing null keeps the current pollInfo and just redraws it.
     */
    public void refreshResults() {
        updatePoll(null);
    }

    public void updatePoll(PollInfoModel pollInfoModel) {
        if (!isAdded()) return;
        // Without setPollInfo nothing is drawn, and no refresh gets scheduled.
        if (pollInfo == null) return;
        if (pollInfoModel != null) {
            pollInfo = pollInfoModel;
        }

        int firstCount = pollInfo.getOptions().get(0).getCount();
        int secondCount = pollInfo.getOptions().get(1).getCount();

        // Bars are only redrawn when neither count went down.
        if (firstCount >= lastFirstCount && secondCount >= lastSecondCount) {
            // Red and blue when exactly one option has zero votes, for example 5 and 0. Pink and
            // purple when both are zero or both are positive, for example 3 and 7.
            if (firstCount != secondCount && (firstCount == 0 || secondCount == 0)) {
                firstBar.setBackgroundResource(R.drawable.first_red_bar);
                secondBar.setBackgroundResource(R.drawable.second_blue_bar);
            } else {
                firstBar.setBackgroundResource(R.drawable.first_pink_bar);
                secondBar.setBackgroundResource(R.drawable.second_purple_bar);
            }

            firstCountView.setText(Integer.toString(firstCount));
            secondCountView.setText(Integer.toString(secondCount));

            // The counts become layout weights, so 3 and 7 give widths of 30% and 70%. When both
            // counts are 0 the previous layout params stay in place.
            if (firstCount > 0 || secondCount > 0) {
                firstBar.setLayoutParams(new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, firstCount));

                secondBar.setLayoutParams(new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, secondCount));
            }
        }

        // An ended poll shows the finished text, hides the progress view and calls
        // setFinished(true) without scheduling another refresh.
        if (pollInfo.isEnded()) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.calculate_finished));
            statusView.setTextColor(Color.parseColor("#28232d"));
            progressView.setVisibility(View.GONE);

            setFinished(true);
        } else {
            if (pollInfo.isCalculating()) {
                statusView.setBackground(null);
                statusView.setTextColor(Color.parseColor("#28232d"));
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.core_poll_caption_status_calculating));
                progressView.setVisibility(View.VISIBLE);

                progressView.setVisibility(View.VISIBLE);
            } else {
                statusView.setTextColor(Color.parseColor("#28232d"));
                progressView.setVisibility(View.GONE);
            }

            setFinished(false);
            scheduleRefresh();
        }

        // Saved even when the redraw was skipped, so a drop becomes the new baseline. For example,
        // 10/4 followed by 9/4 is not drawn, but a later 9/5 is drawn.
        lastFirstCount = firstCount;
        lastSecondCount = secondCount;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First draw from whatever pollInfo was set before the fragment was added.
        refreshResults();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CenterDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

}
