/*
 * Shows a league's members in a list, opens a member's profile or live stream on tap, and removes
 * a member through a menu and a confirmation dialog. The member list lives in a view model shared
 * with the host activity. The fragment reads that list once to build the adapter, then observes it
 * and resubmits rows on every change. A removal goes from the menu to the dialog to the presenter,
 * which calls back into onMemberRemoved. That method edits the list and republishes it, so the
 * observer refreshes the rows.
 */
package com.ixberel.media17.modules.league.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.ui.view.recyclerview.AdapterData;
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.databinding.FragmentLeagueManageBinding;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil;
import com.ixberel.media17.modules.clip.args.ReportItem;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.league.LeagueMemberManagePresenterImpl;
import com.ixberel.media17.modules.league.adapter.LeagueMemberManageAdapter;
import com.ixberel.media17.modules.league.adapter.LeagueMemberManageViewHolderData;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.android.compat.SharedViewModelCompat;

@GenericLogEventPage(page = "League_League.Member.Joined")
public class LeagueMemberManageFragment extends BaseFragment implements LeagueContract.LeagueMemberManageView {
    private RecyclerView recyclerView;
    private LeagueMemberManageAdapter adapter;
    /**
     * Last member list seen, set by init or by the observer; onMemberRemoved edits this same list
     * before republishing it.
     */
    private List<LeagueDisplayInfo> members;
    private LeagueContract.LeagueMemberManagePresenter presenter;

    /**
     * Empty-string defaults keep these non-null when no arguments bundle is set; readArguments
     * also falls back to empty strings for missing keys.
     */
    private String leagueId = "";
    private String leagueName = "";
    private LeagueInfoModel leagueInfo;
    /**
     * Computed once in init; every row is built with this flag, including rows rebuilt later in
     * onMembersChanged.
     */
    private boolean leagueOwner;

    /**
     * Koin shared view model scoped to the host activity, so other fragments of that activity see
     * the same member list and count; it is resolved lazily on the first getValue.
     */
    private final Lazy<LeagueManageMemberViewModel> viewModel = SharedViewModelCompat.sharedViewModel(this, LeagueManageMemberViewModel.class);

    private void initRecyclerView() {
        View view = getView();
        if (view == null) {
            return;
        }

        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Keys must match those written by newInstance. Without a bundle the fields keep their
     * defaults and leagueInfo stays null, which makes isLeagueOwner return false.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        leagueId = bundle.getString("leagueId", "");
        leagueName = bundle.getString("leagueName", "");
        leagueInfo = bundle.getParcelable("leagueInfo");
    }

    /**
     * Bound to the view lifecycle, so the observer is dropped when the view is destroyed. If the
     * LiveData already holds a list, it delivers that list once the view starts, so the rows built
     * in init are submitted again.
     */
    private void observeMembers() {
        viewModel.getValue().getDisplayInfoLiveData().observe(getViewLifecycleOwner(), this::onMembersChanged);
    }

    /**
     * Needs leagueInfo from readArguments for the owner flag and recyclerView from
     * initRecyclerView. Builds the first rows from whatever list the view model holds now; a null
     * list gives an empty adapter.
     */
    private void init() {
        leagueOwner = isLeagueOwner();
        members = viewModel.getValue().getDisplayInfoLiveData().getValue();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        List<LeagueMemberManageViewHolderData> adapterList = new ArrayList<>();
        if (members != null) {
            for (LeagueDisplayInfo displayInfo : members) {
                adapterList.add(new LeagueMemberManageViewHolderData(displayInfo, leagueOwner));
            }
        }

        adapter = new LeagueMemberManageAdapter(adapterList);
        adapter.setOnItemEventListener(this::onItemEvent);
        recyclerView.setAdapter(adapter);
    }

    private void initModule() {
        presenter = new LeagueMemberManagePresenterImpl();
    }

    /**
     * True only when the league info has an owner whose user id equals the current user's id from
     * the user settings; a null anywhere along that chain gives false.
     */
    private boolean isLeagueOwner() {
        if (leagueInfo == null || leagueInfo.getOwner() == null || leagueInfo.getOwner().getUserID() == null) {
            return false;
        }

        return leagueInfo.getOwner().getUserID()
                .equals(Setting.getUserSetting().getUserID());
    }

    /**
     * Dispatches on the event's class; each branch returns, so one event runs at most one action.
     */
    private void onItemEvent(int pos, BaseAdapter.AdapterEvent event) {
        String userId = Setting.getUserSetting().getUserID();

        if (event instanceof LeagueMemberManageAdapter.ItemClickEvent) {
            DisplayInfo displayInfo = ((LeagueMemberManageAdapter.ItemClickEvent) event).getUserInfo();
            // Tapping your own row does nothing; any other row opens that user's profile.
            if (displayInfo == null || displayInfo.getUserID().equals(userId)) {
                return;
            }
            AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(displayInfo));
            return;
        }

        if (event instanceof LeagueMemberManageAdapter.MoreClickEvent) {
            // The tag is sent on every tap of the more button, before the menu is shown.
            GenericLogEventUtils.INSTANCE.sendTag(
                    new GenericLogEventTag.TagBuilder("button_league.member.action")
                            .prefix("League_League.Member.Joined").keyword("13816e30-eaaf-4c75-b884-821e82ad9d56").build());
            showMoreMenu(((LeagueMemberManageAdapter.MoreClickEvent) event).getDisplayInfo());
            return;
        }

        if (event instanceof LeagueMemberManageAdapter.ThumbnailClickEvent) {
            LeagueDisplayInfo displayInfo = ((LeagueMemberManageAdapter.ThumbnailClickEvent) event).getDisplayInfo();

            // Needs an attached activity and live info on the member. The stream opens only while
            // the member is streaming, and it passes the stream id and the member's picture.
            if (getActivity() == null || displayInfo == null || displayInfo.getUserInfo() == null || displayInfo.getUserInfo().getOnliveInfo() == null) {
                return;
            }

            DisplayInfo info = displayInfo.getUserInfo();
            if (info != null && displayInfo.getUserInfo().isLiveStreaming()) {
                AppLogic.getInstance().goToLiveStream(getActivity(), getActivity().getClass(), new GoToLiveStreamData(LiveStreamActivity.EnterFrom.LEAGUE, info.getOnliveInfo().liveStreamID, info.getPicture()));
            }
        }
    }

    /**
     * Keeps the new list as members so later removals act on it, then rebuilds the rows with the
     * current owner flag. A null list submits an empty list. Before init has built the adapter, no
     * rows are updated.
     */
    private void onMembersChanged(List<LeagueDisplayInfo> list) {
        List<LeagueMemberManageViewHolderData> adapterList = new ArrayList<>();
        this.members = list;

        if (list != null) {
            for (LeagueDisplayInfo displayInfo : list) {
                adapterList.add(new LeagueMemberManageViewHolderData(displayInfo, leagueOwner));
            }
        }

        if (adapter != null) {
            adapter.submitList(adapterList);
        }
    }

    /**
     * Only the menu item with id 18 leads to the removal confirmation; any other item is ignored,
     * and itemText is not used.
     */
    private void onMoreActionSelected(LeagueDisplayInfo displayInfo, int itemTextResourcesId, String itemText) {
        if (itemTextResourcesId == 18) {
            showRemoveConfirm(displayInfo, this);
        }
    }

    /**
     * Stores its arguments in the bundle under the keys that readArguments reads; leagueInfo
     * travels as a Parcelable.
     */
    public static LeagueMemberManageFragment newInstance(final String leagueId, final String leagueName, final LeagueInfoModel leagueInfo) {
        LeagueMemberManageFragment fragment = new LeagueMemberManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("leagueId", leagueId);
        bundle.putString("leagueName", leagueName);
        bundle.putParcelable("leagueInfo", leagueInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing without a presenter or without user info on the member. The dialog's
     * negative-button callback starts the removal and passes view, so the presenter can report
     * back through onMemberRemoved or showToast3. The single and positive callbacks do nothing.
     */
    private void showRemoveConfirm(final LeagueDisplayInfo info, final LeagueContract.LeagueMemberManageView view) {
        if (presenter == null || info == null || info.getUserInfo() == null) {
            return;
        }

        DialogLogic.getInstance().showRemoveLeagueConfirmDialog(getActivity(), false, info, leagueName, new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
            @Override
            public void onNegativeClick() {
                if (presenter != null) {
                    presenter.removeMember(leagueId, info, view);
                }
            }

            @Override
            public void onSingleClick() {

            }

            @Override
            public void onPositiveClick() {

            }
        });
    }

    /**
     * Builds the menu items with ReportDialogListUtil and shows them in the report dialog. The
     * chosen item goes to onMoreActionSelected along with the member captured here.
     */
    private void showMoreMenu(final LeagueDisplayInfo displayInfo) {
        List<ReportItem> reportDialogListUtil = ReportDialogListUtil.getReportItems(7, false, false, false, false);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        DialogLogic.getInstance().showReportDialog(activity, reportDialogListUtil, "",
                (itemTextResourcesId, itemText) -> onMoreActionSelected(displayInfo, itemTextResourcesId, itemText), null);
    }

    @Override
    public void showToast3(String toast) {
        ToastCompat.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Reports whether the fragment is currently added to an activity.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onMemberRemoved(final LeagueDisplayInfo info) {
        if (info == null) {
            return;
        }

        members.remove(info);
        viewModel.getValue().publishDisplayInfo(members);

        DisplayInfo displayInfo = info.getUserInfo();
        String name = "";
        if (displayInfo != null) {
            name = displayInfo.getDisplayName();
        }

        if (viewModel != null) {
            viewModel.getValue().decrementMemberCount();
        }

        ToastCompat.makeText(getActivity(), getString(R.string.league_removed_message, name, leagueName), Toast.LENGTH_LONG).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentLeagueManageBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: arguments come first for the owner check, the recycler view is found
        // before init uses it, the presenter is created before any removal, and observing comes
        // last so onMembersChanged finds the adapter built.
        readArguments();
        initRecyclerView();
        initModule();
        init();

        observeMembers();
    }
}
