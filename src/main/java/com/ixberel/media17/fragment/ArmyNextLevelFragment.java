/*
 * Shows how far an army is from its next level. The army comes from the fragment arguments in
 * onCreate, onCreateView runs countRanks to pick the next level's rules and count members per
 * rank, and onActivityCreated binds the two text views and fills them. countRanks must run before
 * any hasEnough check because it sets levelRules. When every threshold is met both texts are
 * hidden; otherwise the status text shows the total member shortfall and the requirements text
 * lists each rank that falls short.
 */
package com.ixberel.media17.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.StringCompact;
import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.model.ArmyLevelRules;
import com.ixberel.media17.modules.army.model.RankMember;

import java.util.ArrayList;
import java.util.List;

public class ArmyNextLevelFragment extends BaseFragment {
    private Army army = null;
    private TextView statusText;
    private TextView requirementsText;
    /**
     * Per-rank and total member counts, filled by countRanks from the army's rank lists.
     */
    private int privateCount = 0;
    private int generalCount = 0;
    private int colonelCount = 0;
    private int captainCount = 0;
    private int sergeantCount = 0;
    private int memberCount = 0;
    /**
     * Rules of the level after the army's current one, set by countRanks.
     */
    private ArmyLevelRules levelRules;

    private void bindViews() {
        // getView is non-null only after onCreateView has returned, which is why this runs from
        // onActivityCreated.
        View view = getView();
        statusText = view.findViewById(R.id.status);
        requirementsText = view.findViewById(R.id.requirements);
    }

    @Nullable
    private ArmyLevelRules getNextLevelRules() {
        if (army == null) {
            return null;
        }
        if (army.getLevelRules() == null){
            return new ArmyLevelRules();
        }
        int nextLevel = army.getLevel() + 1;
        for (ArmyLevelRules levelRules : army.getLevelRules()) {
            if (levelRules.getLevel() == nextLevel) {
                return levelRules;
            }
        }
        return new ArmyLevelRules();
    }

    private void updateViews() {
        if (meetsAllRequirements()) {
            statusText.setVisibility(View.GONE);
            requirementsText.setVisibility(View.GONE);
            return;
        }
        showMembersText();
        showRequirementsText();
    }

    /**
     * Sergeants are part of this check, so a sergeant shortfall alone keeps both texts shown.
     */
    private boolean meetsAllRequirements() {
        return hasEnoughMembers() && hasEnoughGenerals() && hasEnoughColonels() && hasEnoughCaptains()
                && hasEnoughSergeants();
    }

    /**
     * Each check uses >=, so reaching the minimum exactly counts as enough.
     */
    private boolean hasEnoughCaptains() {
        return captainCount >= levelRules.getMinCaptains();
    }

    private boolean hasEnoughColonels() {
        return colonelCount >= levelRules.getMinColonels();
    }

    private boolean hasEnoughGenerals() {
        return generalCount >= levelRules.getMinGenerals();
    }

    private boolean hasEnoughMembers() {
        return memberCount >= levelRules.getMinMembers();
    }

    private boolean hasEnoughSergeants() {
        return sergeantCount >= levelRules.getMinSergeant();
    }

    public static ArmyNextLevelFragment newInstance(Army army) {
        ArmyNextLevelFragment fragment = new ArmyNextLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable("Army", army);
        fragment.setArguments(args);
        return fragment;
    }

    private void countRanks() {
        levelRules = getNextLevelRules();
        if ((army == null) || (army.getRankMemberList() == null)) {
            return;
        }
        // Rank codes map 1 to sergeant, 2 captain, 3 colonel, 4 general and 5 private; other codes
        // are ignored, and a repeated code overwrites the earlier count rather than adding to it.
        for (RankMember rankDetails : army.getRankMemberList()) {
            int role = rankDetails.getRank();
            switch (role) {
                case 1:
                    sergeantCount = rankDetails.getMemberList().size();
                    break;
                case 2:
                    captainCount = rankDetails.getMemberList().size();
                    break;
                case 3:
                    colonelCount = rankDetails.getMemberList().size();
                    break;
                case 4:
                    generalCount = rankDetails.getMemberList().size();
                    break;
                case 5:
                    privateCount = rankDetails.getMemberList().size();
                    break;
            }
        }
        // For example 10 privates, 1 general, 2 colonels, 3 captains and 4 sergeants give 20
        // members.
        memberCount = privateCount + generalCount + colonelCount + captainCount + sergeantCount;
    }

    private void showRequirementsText() {
        // Ranks are listed generals, colonels, captains, then sergeants, each with its shortfall
        // in a colored font tag; with 3 colonels required and 1 present the amount shown is 2. The
        // member total is reported by showMembersText instead.
        List<String> list = new ArrayList<>();
        if (!hasEnoughGenerals()) {
            list.add(getString(R.string.army_next_level_require_item,
                    getString(R.string.army_level_general),
                    StringCompact.format2("<font color=#bd9700>%d</font>", levelRules.getMinGenerals() - generalCount)));
        }
        if (!hasEnoughColonels()) {
            list.add(getString(R.string.army_next_level_require_item,
                    getString(R.string.army_level_colonel),
                    StringCompact.format2("<font color=#bd9700>%d</font>", levelRules.getMinColonels() - colonelCount)));
        }
        if (!hasEnoughCaptains()) {
            list.add(getString(R.string.army_next_level_require_item,
                    getString(R.string.army_level_captain),
                    StringCompact.format2("<font color=#bd9700>%d</font>", levelRules.getMinCaptains() - captainCount)));
        }
        if (!hasEnoughSergeants()) {
            list.add(getString(R.string.army_next_level_require_item,
                    getString(R.string.army_level_sergeant),
                    StringCompact.format2("<font color=#bd9700>%d</font>", levelRules.getMinSergeant() - sergeantCount)));
        }
        // If only the member total falls short the list is empty and the requirements text keeps
        // its layout content.
        if (list.size() > 0) {
            requirementsText.setText(Html.fromHtml(TextUtils.join(getString(R.string.army_next_level_require_separator), list)));
        }
    }

    private void showMembersText() {
        if (hasEnoughMembers()){
            statusText.setText(getString(R.string.army_next_level_require_is_ok));
        } else {
            // The shortfall is minimum minus current, e.g. 30 required and 20 present shows 10,
            // inserted into the localized template and rendered as HTML.
            statusText.setText(Html.fromHtml(StringCompact.format2(getString(R.string.army_next_level_require),
                    StringCompact.format2("<font color=#bd9700>%d</font>", levelRules.getMinMembers() - memberCount)
            )));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        updateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle written by newInstance under the key "Army".
        army = (Army)getArguments().getSerializable("Army");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        countRanks();
        return inflater.inflate(R.layout.fragment_army_next_level, container, false);
    }
}
