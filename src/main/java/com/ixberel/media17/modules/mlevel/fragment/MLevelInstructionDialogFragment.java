/*
 * Shows a user's M-level details as a bottom dialog: current level, progress to the next level, a
 * grid of unlocked privileges, a rule list and a bulleted table of conditions. onCreateView binds
 * every widget. onStart then sizes the window, creates a presenter with this fragment as its view
 * and asks it to load from the URL in the user settings. The presenter drives the display through
 * the view callbacks, which write into the views bound in onCreateView, and that method runs
 * before onStart. Each callback replaces what an earlier call showed, and turning the device to
 * landscape dismisses the dialog.
 */
package com.ixberel.media17.modules.mlevel.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.mlevel.MLevelInstructionPresenterImpl;
import com.ixberel.media17.modules.mlevel.adapter.MLevelPrivilegeAdapter;
import com.ixberel.media17.modules.mlevel.adapter.MLevelRuleAdapter;
import com.ixberel.media17.modules.mlevel.interfaces.MLevelContract;
import com.ixberel.media17.modules.mlevel.model.LevelRule;
import com.ixberel.media17.modules.mlevel.model.MLevelPrivilege;
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class MLevelInstructionDialogFragment extends DialogFragment implements MLevelContract.MLevelInstructionView {

    private ImageButton closeButton; // 關閉按鈕

    private TextView titleText; // 標題文字
    private ImageView headerImage; // 標題背景圖

    private TextView subtitleText; // 小標題文字
    private TextView nameText;
    private ImageView levelImage; // 當前等級圖片
    private TextView levelText; // 當前等級文字

    private RecyclerView privilegeList; // 當前等級開通的特權列表
    private MLevelPrivilegeAdapter privilegeAdapter;

    private TextView footerText; // 底部說明廣告文字

    private RecyclerView ruleList;
    private MLevelRuleAdapter ruleAdapter;

    private TextView descText;
    private ProgressBar progressBar;

    private TableLayout instructionTable; // 說明表格以顯示規則文字
    private ProgressBar loadingBar; // 讀取等級說明時的 progress bar

    /**
     * Replaced by a new instance on every onStart, so each restart of the fragment triggers a
     * fresh load.
     */
    private MLevelContract.MLevelInstructionPresenter presenter;

    /**
     * Builds one TableRow per instruction with two cells, a bullet and the text; bullet colors
     * alternate, so rows 0 and 2 get left_bar_focus_color and row 1 gets cNFFFFFF.
     */
    private void populateTable(TableLayout table, List<String> instructions) {
        // An empty list returns here before removeAllViews, so rows from a previous call stay
        // visible.
        if(ArrayUtils.isCollectionEmpty(instructions)) {
            return;
        }

        table.removeAllViews();

        int count = instructions.size();
        for(int i = 0; i < count; i++) {
            TableRow row = new TableRow(getContext());

            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(params);

            // Index 0 of the inner loop is the bullet cell and index 1 the text cell; both wrap
            // their content.
            for(int j = 0; j < 2; j++) {
                TextView text = new TextView(getContext());
                if(j == 0) {
                    int colorRes = i % 2 == 0 ? R.color.left_bar_focus_color : R.color.cNFFFFFF;
                    text.setTextColor(ContextCompat.getColor(getContext(), colorRes));
                    text.setText("\u2022");
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    text.setText(instructions.get(i));
                    // Padding is given in pixels, not dp, so its size on screen varies with
                    // display density.
                    text.setPadding(20, 0, 10, 10);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    text.setTextColor(ContextCompat.getColor(getContext(), R.color.cD7D7D7));
                }
                text.setIncludeFontPadding(false);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                row.addView(text);
            }

            table.addView(row);
        }

    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if(window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Height is 60% of the display height, truncated; on a screen 2000 px tall the dialog
            // is 1200 px, anchored to the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(getResources().getDisplayMetrics().heightPixels * 0.6));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void setTitles(String title, String subtitle) {
        // Empty values keep the current text rather than clearing it; the title goes to nameText
        // and the subtitle to levelText.
        if(!TextUtils.isEmpty(title)) {
            nameText.setText(title);
        }
        if(!TextUtils.isEmpty(subtitle)) {
            levelText.setText(subtitle);
        }
    }

    @Override
    public void showPrivileges(@NonNull List<MLevelPrivilege> sources) {
         // A new adapter and a four-column grid are set on every call, replacing the previous list
         // rather than appending to it.
         privilegeAdapter = new MLevelPrivilegeAdapter(sources);
         GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);

         privilegeList.setLayoutManager(layoutManager);
         privilegeList.setAdapter(privilegeAdapter);
    }

    @Override
    public void showFooter(String text) {
        if(!TextUtils.isEmpty(text)) {
            footerText.setText(text);
        }
    }

    @Override
    public void showInstructions(@NonNull List<String> instructions) {
        populateTable(instructionTable, instructions);
    }

    @Override
    public void showEmptyState() {
        // Writes the same two views as showLevel, so whichever of the two runs last decides what
        // they show.
        titleText.setText(getString(R.string.label_mlevel_user_title));
        descText.setText(getString(R.string.label_mlevel_user_sub_title));
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void setProgress(double value) {
        // Scales a fraction by 100 and truncates toward zero, so 0.456 becomes 45 and 0.999
        // becomes 99.
        progressBar.setProgress((int)(value * 100));
    }

    @Override
    public void showRules(@NonNull List<LevelRule> items) {
        // MLevelRuleAdapter prepends its header model to the list returned here, so the rule list
        // has one more row than there are built view models.
        ruleAdapter = new MLevelRuleAdapter(MLevelUtils.buildRuleViewModels(items));

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.media17_divider_mlevel);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(drawable);

        // Decorations add up, so earlier ones are removed before the divider is added.
        while(ruleList.getItemDecorationCount() > 0) {
            ruleList.removeItemDecorationAt(0);
        }
        ruleList.addItemDecoration(divider);
        ruleList.setLayoutManager(new LinearLayoutManager(getContext()));
        ruleList.setAdapter(ruleAdapter);
    }

    @Override
    public void showLevel(int level, String name) {
        // The level is formatted into the title string and the name into the subtitle string as
        // their format arguments.
        titleText.setText(getString(R.string.msg_mlevel_instruction_title, String.valueOf(level)));
        descText.setText(getString(R.string.msg_mlevel_instruction_sub_title, name));
    }

    @Override
    public void setLevelImage(@DrawableRes int imageRes) {
        levelImage.setImageResource(imageRes);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dismisses only when the dialog is attached and showing, so a rotation before it is shown
        // or after it is removed does nothing.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && isAdded() && isVisible()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called in onCreate because the style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomizeBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View result = inflater.inflate(R.layout.media17_fragment_mlevel_instruction, container, false);

        closeButton = (ImageButton) result.findViewById(R.id.imageClose);
        // The close button dismisses the dialog; the lookups that follow only store views for the
        // callbacks to use.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        headerImage = (ImageView) result.findViewById(R.id.imageEmpire);
        levelImage = (ImageView) result.findViewById(R.id.imageLevel);
        titleText = (TextView) result.findViewById(R.id.textBadge);
        descText = (TextView) result.findViewById(R.id.textSubBadge);
        progressBar = (ProgressBar) result.findViewById(R.id.progressBar);
        subtitleText = (TextView) result.findViewById(R.id.textNextLevel);
        nameText = (TextView) result.findViewById(R.id.textLabelPrivilege);
        levelText = (TextView) result.findViewById(R.id.textPrivilegeLevel);
        footerText = (TextView) result.findViewById(R.id.textDesc);
        privilegeList = (RecyclerView) result.findViewById(R.id.grid);
        instructionTable = (TableLayout) result.findViewById(R.id.table);
        ruleList = (RecyclerView) result.findViewById(R.id.recyclerView);
        loadingBar = (ProgressBar)result.findViewById(R.id.lottie_com_android_loading);

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();

        setupWindow();

        // Created after setupWindow and after onCreateView has bound the views that the
        // presenter's callbacks write to.
        presenter = new MLevelInstructionPresenterImpl(getContext(), this);

        // load instructions
        String url = Setting.getUserSetting().getMLevelInstructionUrl();
        presenter.loadInstructions(url);
    }
}
