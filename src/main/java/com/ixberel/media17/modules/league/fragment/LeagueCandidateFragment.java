/*
 * Lists candidate users for the league given in its arguments and lets the user invite them.
 * onCreate reads the league ID and type, then gets a presenter view model built by a factory keyed
 * by that ID. onViewCreated binds the views, observes the presenter's streams and an
 * activity-scoped sync view model, which is the source of the adapter's invite permission. The
 * adapter is created the first time the presenter sends a non-empty candidate list or a candidate
 * list model, and its callbacks send the user's actions back to the presenter.
 */
package com.ixberel.media17.modules.league.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.ui.view.ToastCompat;
import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.common.ui.SlideInDownNotificationView;
import com.ixberel.media17.modules.league.LeagueCandidatesPresenterImpl;
import com.ixberel.media17.modules.league.adapter.LeagueCandidatesAdapter;
import com.ixberel.media17.modules.league.factory.LeagueCandidatesFactory;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel;
import com.ixberel.media17.modules.league.viewmodel.LeagueSyncViewModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.I18nTokenUtils;

import java.util.List;

import kotlin.Lazy;

import org.koin.android.compat.ViewModelCompat;

public class LeagueCandidateFragment extends BaseFragment {
    private String leagueId;
    /**
     * Read from the arguments and passed to presenter.setType when the view is set up.
     */
    private int type;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout emptyView;
    private SlideInDownNotificationView notificationView;

    private LeagueContract.LeagueCandidatesPresenter presenter;
    private LeagueCandidatesAdapter adapter;

    /**
     * Scoped to the activity, so its syncing state is shared with other components that use the
     * same activity.
     */
    protected Lazy<LeagueSyncViewModel> syncViewModel;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.league_candidates_recycler_view);
        progressBar = view.findViewById(R.id.league_candidates_progress_bar);
        emptyView = view.findViewById(R.id.view_empty);
        notificationView = view.findViewById(R.id.view_notification);
        // Cleared on each new view so a new adapter is created and attached to the new
        // RecyclerView, not one left over from an earlier view.
        adapter = null;
    }

    private void init() {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Observers are registered before setType and canSelect(true), so the view is ready for
        // what those calls send back.
        observePresenter(presenter);
        presenter.setType(type);
        presenter.canSelect(true);
    }

    private void initViewModel() {
        syncViewModel = ViewModelCompat.viewModel(requireActivity(), LeagueSyncViewModel.class);
        syncViewModel
                .getValue()
                .getSyncing()
                .observe(getViewLifecycleOwner(), this::onSyncStateChanged);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments, leagueId stays null and type stays 0; with a bundle but no ID,
        // leagueId becomes the empty string.
        if (args == null) {
            return;
        }
        leagueId = args.getString("bundle_league_id", "");
        type = args.getInt("bundle_type");
    }

    private void createAdapter() {
        adapter = new LeagueCandidatesAdapter(new LeagueCandidatesAdapter.CandidatesListener() {
            @Override
            public void onProfileClicked(UserModel user) {
                AppLogic.getInstance().openUserProfile(getContext(), new GoToUserProfileData(user));
            }

            @Override
            public void onInviteClicked(UserModel model) {
                if (presenter != null) {
                    presenter.inviteUser(model.getUserID());
                }
            }

            @Override
            public void onConfirmClicked(UserModel model) {
                if (presenter != null) {
                    // The confirm callback forwards the user's ID to presenter.loadMore.
                    presenter.loadMore(model.getUserID());
                }
            }

            @Override
            public void onCancelInvite() {
                Context context = getActivity();
                // The toast shows the view model's sync interval in seconds, formatted into the
                // cancel tips string.
                String text = String.format(getString(R.string.league_invitation_cancel_tips), String.valueOf(syncViewModel.getValue().getSyncIntervalSeconds()));
                ToastCompat.makeText(context, text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    // The load-more callback only turns selection off in the presenter.
                    presenter.canSelect(false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Before the adapter exists, sync state changes are dropped; the adapter gets the flag only
     * from later changes.
     */
    private void onSyncStateChanged(Boolean canSync) {
        if (adapter != null) {
            adapter.setCanInvite(canSync);
        }
    }

    private void showCandidates(List candidates) {
        // A null or empty list hides the RecyclerView, shows the empty view and does not create
        // the adapter.
        if (ArrayUtils.isCollectionEmpty(candidates)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (adapter == null) {
                createAdapter();
            }
            adapter.setCandidates(candidates);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress(Boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showNotice(I18TokenModel token) {
        Spanned spanned = I18nTokenUtils.toSpanned(token);
        // When the token gives no text, no notification is shown; otherwise only the plain text is
        // shown, without styling.
        if (spanned != null) {
            notificationView.showMessage(spanned.toString());
        }
    }

    private void showToast(String string) {
        Activity context = getActivity();
        ToastCompat.makeFromText(context, string, Toast.LENGTH_LONG).show();
    }

    private void showCandidateList(LeagueCandidateListModel model) {
        if (adapter == null) {
            createAdapter();
        }
        // Posts the invite flag to the shared syncing LiveData; it reaches the adapter later
        // through onSyncStateChanged, not directly from this method.
        if (model.getCanInvite() != null) {
            syncViewModel.getValue().getSyncing().postValue(model.getCanInvite());
        }

        adapter.setCandidateList(model);
    }

    /**
     * The bundle keys written here must match the ones readArguments reads.
     */
    public static LeagueCandidateFragment newInstance(String id, int type) {
        Bundle args = new Bundle();
        args.putString("bundle_league_id", id);
        args.putInt("bundle_type", type);
        LeagueCandidateFragment fragment = new LeagueCandidateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void observePresenter(LeagueContract.LeagueCandidatesPresenter presenter) {
        presenter
                .observeCandidates()
                .observe(getViewLifecycleOwner(), this::showCandidates);
        presenter
                .observeLoading()
                .observe(getViewLifecycleOwner(), this::showProgress);
        presenter
                .observeTokenMessage()
                .observe(getViewLifecycleOwner(), this::showNotice);
        presenter
                .observeError()
                .observe(getViewLifecycleOwner(), this::showToast);
        presenter
                .observeCandidateList()
                .observe(getViewLifecycleOwner(), this::showCandidateList);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read first, because the presenter factory needs leagueId.
        readArguments();
        presenter = ViewModelProviders.of(this, new LeagueCandidatesFactory(leagueId)).get(LeagueCandidatesPresenterImpl.class);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_league_candidates, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: init() uses recyclerView and presenter, and the sync observer reaches the
        // adapter through adapter, which bindViews resets.
        bindViews(view);
        init();
        initViewModel();
    }
}
