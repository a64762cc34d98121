/*
 * Shows a two-option poll result as a pair of bars whose widths are split by vote counts, with a
 * title. Construction inflates the layout into this view, reads a view type from the first custom
 * attribute and looks up the child views. bind stores a PollInfoModel and redraws, and refresh
 * redraws from the stored model. setVoteViewStatus switches the simplified title between a full
 * form and a shrunk form.
 */
package com.ixberel.media17.modules.vote.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.LayoutVoteResultBarBinding;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.utils.CalculationUtil;

public class VoteResultBarLayout extends RelativeLayout {

    private RelativeLayout container;
    private View leftBar;
    private View rightBar;
    private TextView titleView;
    private ImageView iconView;
    private VoteViewType viewType = VoteViewType.DEFAULT;
    private int viewStatus = VoteViewStatus.DEFAULT.ordinal();

    private PollInfoModel pollInfo;

    /**
     * Counts from the previous bind, used to ignore updates in which either count drops.
     */
    private int lastCount0, lastCount1;

    public VoteResultBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public VoteResultBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void initViews() {
        container = (RelativeLayout) findViewById(R.id.rlcontainer);
        leftBar = findViewById(R.id.left_bar);
        rightBar = findViewById(R.id.right_bar);
        titleView = findViewById(R.id.title);
        iconView = findViewById(R.id.icon);
    }

    private void init(AttributeSet attrs) {

        LayoutVoteResultBarBinding.inflate(LayoutInflater.from(getContext()), this, true);

        if (attrs != null) {

            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VoteResultBarLayout);
            // Index 0 is the first attribute of the VoteResultBarLayout styleable. Its text is
            // matched case-insensitively, so "simplify" selects SIMPLIFY and unknown text falls
            // back to DEFAULT.
            String typeText = ta.getString(0);
            ta.recycle();

            if (typeText != null && !typeText.isEmpty()) {
                viewType = VoteViewType.fromText(typeText);
            } else {
                viewType = VoteViewType.DEFAULT;
            }
        } else {
            viewType = VoteViewType.DEFAULT;
        }

        initViews();

        // The icon shows only in the default style.
        iconView.setVisibility(viewType == VoteViewType.DEFAULT ? View.VISIBLE : View.GONE);

        // No poll is stored yet at this point, so this call draws nothing.
        refresh();
    }


    public void refresh() {
        bind(null);
    }

    @SuppressLint("SetTextI18n")
    public void bind(PollInfoModel pollInfoModel) {

        // A null argument keeps the previously bound poll, which is how refresh redraws it.
        if (pollInfoModel != null) {
            this.pollInfo = pollInfoModel;
        }

        if (this.pollInfo != null) {

            updateTitle();

            // Expects at least two options: index 0 drives the left bar and index 1 the right.
            int count0 = this.pollInfo.getOptions().get(0).getCount();
            int count1 = this.pollInfo.getOptions().get(1).getCount();

            // If either count is below its last value, the bars are left unchanged. The last
            // counts are still overwritten below, so the next bind compares against these lower
            // values.
            if (!( count0 < lastCount0 || count1 < lastCount1)) {

                // Paired drawables are used when both sides have votes or both are zero; when
                // exactly one side is zero, the standalone drawables are used.
                if(count0 == count1 || (count0 != 0 && count1 != 0)) {
                    leftBar.setBackgroundResource(viewType == VoteViewType.DEFAULT ? R.drawable.bar_bg_blue_bottom : R.drawable.shape_bar_left_blue);
                    rightBar.setBackgroundResource(viewType == VoteViewType.DEFAULT ? R.drawable.bar_bg_red_bottom_1 : R.drawable.shape_bar_right_red);
                }else {
                    leftBar.setBackgroundResource(viewType == VoteViewType.DEFAULT ? R.drawable.shape_bar_left_blue_default : R.drawable.shape_bar_left_blue_from_yes);
                    rightBar.setBackgroundResource(viewType == VoteViewType.DEFAULT ? R.drawable.shape_bar_right_red_default : R.drawable.shape_bar_right_red_from_yes);
                }

                // With no votes, both bars get weight 1 and split the width evenly.
                if (count0 == 0 && count1 == 0) {
                    LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    leftBar.setLayoutParams(leftParams);
                    LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    rightBar.setLayoutParams(rightParams);
                }

                // The weights are the raw counts: 30 and 10 give the left bar three quarters of
                // the width, and 5 and 0 give it all of the width.
                if (count0 > 0 || count1 > 0) {
                    LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, count0);
                    leftBar.setLayoutParams(leftParams);
                    LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, count1);
                    rightBar.setLayoutParams(rightParams);
                }
            }

            lastCount0 = count0;
            lastCount1 = count1;
        }
    }

    // simplify配合viewStatus計算文案需要有位置,所以多邏輯處理
    private void updateTitle() {

        // In the simplified view with DEFAULT status, the title is the label plus the poll title,
        // left-aligned in a wrapping container. Any other status shows only the label, centred in
        // a 55 dp wide container. Other view types use the play_377 format with the poll title.
        if(pollInfo != null) {
            if (viewType == VoteViewType.SIMPLIFY) {

                if (viewStatus == VoteViewStatus.DEFAULT.ordinal()) {
                    String defaultFormat = getContext().getString(R.string.player_96);
                    titleView.setText(defaultFormat +" : "+ pollInfo.getTitle());
                    titleView.setGravity(Gravity.LEFT);
                    container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    titleView.setText(R.string.player_96);
                    titleView.setGravity(Gravity.CENTER);
                    container.setLayoutParams(new LayoutParams(CalculationUtil.dpToPx(55, container.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            } else {
                titleView.setText(getContext().getString(R.string.play_377, this.pollInfo.getTitle()));
            }
        }
    }

    //簡易/正常 配合view status 要改寬度、文案
    public void setVoteViewStatus(int status) {
        // The value is compared with VoteViewStatus ordinals. Only the title is updated; the bars
        // are left as they are.
        viewStatus = status;
        updateTitle();
    }

    //vote view 類型
    public enum VoteViewType {

        DEFAULT("Default"),
        SIMPLIFY("Simplify");

        private String text;

        VoteViewType(String text) {
            this.text = text;
        }

        /**
         * Returns DEFAULT when no constant's text matches.
         */
        public static VoteViewType fromText(String text) {

            for (VoteViewType type : VoteViewType.values()) {

                if (type.text.equalsIgnoreCase(text)) {
                    return type;
                }

            }

            return DEFAULT;
        }

    }

    //resize 狀態(配合SIMPLIFY)
    public enum VoteViewStatus {

        DEFAULT,
        SHRINK;

    }

}
