/*
 * Shows the current user's leagues as RecyclerView rows and tells a listener whether another
 * league may still be created. Every change goes through refresh(): it clears both lists and
 * rebuilds them from listModel's leagues, with the user's own leagues split from the rest, then
 * notifies the RecyclerView and reports the create state. addLeague, removeLeague and setListModel
 * change listModel before calling refresh(). The limits maxLeagueCount and maxMemberCount are read
 * from the device regulation once, in the constructor.
 */
package com.ixberel.media17.modules.league.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;
import com.ixberel.media17.modules.league.model.LeagueItemType;
import com.ixberel.media17.modules.league.model.LeagueModelItem;
import com.ixberel.media17.modules.league.model.LeagueRegulationModel;
import com.ixberel.media17.modules.league.model.LeaguesModel;
import com.ixberel.media17.modules.league.model.MyLeagueListModel;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;
import java.util.List;

public class MyLeagueAdapter extends RecyclerView.Adapter {

    /**
     * Used only as the denominator of each row's member count label, for example "12" of "30".
     */
    private int maxMemberCount;
    /**
     * Compared with the number of leagues to choose between onMaxLeaguesReached and
     * onCreateAvailable, and to compute canAdd.
     */
    private int maxLeagueCount;
    private MyLeagueListModel listModel;
    private String currentUserId;
    /**
     * leagues holds the models in the order owned first, then the others; items holds the rows
     * actually shown, which includes a title row and uses a different order.
     */
    private final List<LeaguesModel> leagues;
    private final List<LeagueModelItem> items;
    private final MyLeagueListener listener;

    public MyLeagueAdapter(MyLeagueListModel model, MyLeagueListener listener) {
        //預設最大聯盟人數30
        maxMemberCount = 30;
        //目前使用者id
        currentUserId = Setting.getUserSetting().getUserID();
        //最大聯盟數量
        maxLeagueCount = 1;

        leagues = new ArrayList<>();
        items = new ArrayList<>();
        this.listener = listener;
        this.listModel = model;

        // The regulation overrides the defaults only when a list model was passed; with a null
        // model the defaults 1 and 30 stay.
        LeagueRegulationModel regulationModel = Setting.getDeviceSetting().getLeagueRegulation();
        if (model != null && regulationModel != null) {
            maxLeagueCount = regulationModel.getMaxLeagueCount();
            maxMemberCount = regulationModel.getMaxMemberCount();
        }

        // Builds the first rows and sends the first create state callback during construction, so
        // the listener must be ready to receive calls before the constructor returns.
        refresh();
    }

    /**
     * With maxLeagueCount 1, one league gives onMaxLeaguesReached and zero leagues give
     * onCreateAvailable; nothing is sent when there is no listener.
     */
    private void updateCreateState() {
        if (listener != null) {
            if (leagues.size() >= maxLeagueCount) {
                listener.onMaxLeaguesReached();
            } else {
                listener.onCreateAvailable();
            }
        }
    }

    /**
     * Appends to leagues and items without clearing them, so it relies on refresh() to clear both
     * first. For owned A and others B and C, leagues becomes A, B, C and items becomes B, C,
     * title, A.
     */
    private void buildItems(@NonNull List<LeaguesModel> list) {
        List<LeaguesModel> others = new ArrayList<>();
        List<LeaguesModel> owned = new ArrayList<>();
        list.forEach(model -> partitionLeague(owned, others, model));
        leagues.addAll(owned);
        leagues.addAll(others);
        others.forEach(model -> addOtherItem(model));
        // The CREATE_TITLE row is added only when the user owns at least one league.
        if (owned.size() < 1) {
            return;
        }
        items.add(new LeagueModelItem(LeagueItemType.CREATE_TITLE, null));
        owned.forEach(model -> addOwnedItem(model));
    }

    private LeagueModelItem getItem(int position) {
        return items.get(position);
    }

    private void partitionLeague(List<LeaguesModel> owned, List<LeaguesModel> others, LeaguesModel model) {
        // currentUserId is read once, in the constructor, so a later change of user does not
        // change how leagues are split.
        if (model.getLeague().getOwnerID().equals(currentUserId)) {
            owned.add(model);
        } else {
            others.add(model);
        }
    }

    private void addOtherItem(LeaguesModel model) {
        items.add(new LeagueModelItem(LeagueItemType.LEAGUE_MODEL, model));
    }

    private void addOwnedItem(LeaguesModel model) {
        items.add(new LeagueModelItem(LeagueItemType.LEAGUE_MODEL, model));
    }

    private void onInvitationClicked(LeagueInfoModel model, View view) {
        listener.onInviteClicked(model);
    }

    private void refresh() {
        leagues.clear();
        items.clear();
        List<LeaguesModel> list = new ArrayList<>();
        // Falls back to an empty list when there is no model or it has no leagues, giving zero
        // rows and onCreateAvailable whenever maxLeagueCount is above zero.
        buildItems(listModel != null && listModel.getLeagues() != null ? listModel.getLeagues() : list);
        notifyDataSetChanged();
        updateCreateState();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum's numeric value is the view type, and onCreateViewHolder maps CREATE_TITLE's
        // value back to the title layout.
        LeagueItemType type = items.get(position).getType();
        return type.getValue();
    }

    /**
     * Inserts the new league into listModel itself, so the model the caller passed is changed in
     * place.
     */
    public void addLeague(LeagueInfoModel model) {
        if (model == null) {
            return;
        }
        if (listener != null) {
            listener.onEmptyChanged(false);
        }
        // The new entry is wrapped with the current time in milliseconds as its first argument and
        // null as its second.
        LeaguesModel lm = new LeaguesModel(System.currentTimeMillis(), null, model);
        listModel.getLeagues().add(0, lm);
        if (listener != null) {
            // canAdd is computed from listModel's size before the rebuild, and the refresh() that
            // follows also sends onCreateAvailable or onMaxLeaguesReached.
            listener.onCanAddChanged(listModel.getLeagues().size() < maxLeagueCount);
        }

        refresh();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeagueItemType type = items.get(position).getType();
        // Title rows get no data here, only their inflated layout.
        if (type == LeagueItemType.CREATE_TITLE) {
            return;
        }
        LeagueInvitationViewHolder vh = (LeagueInvitationViewHolder) holder;
        LeaguesModel model = getItem(position).getModel();
        final LeagueInfoModel infoModel = model.getLeague();
        if (infoModel == null) {
            return;
        }
        // The thumbnail key is the picture value with a "THUMBNAIL_" prefix, which the singleton
        // turns into a CDN URL; the league default icon shows until it loads.
        String pic = "THUMBNAIL_" + infoModel.getPicture();
        pic = Singleton.getInstance().getCdnUrl(pic);
        vh.loadUrlWithPlaceholderOnly(vh.thumbnail, pic, R.drawable.league_default_icon);

        vh.nameView.setText(infoModel.getName());
        if (infoModel.getOwner() != null) {
            vh.ownerView.setText(infoModel.getOwner().getDisplayName());
        }


        Context context = holder.itemView.getContext();
        // The label is formatted from the member count and maxMemberCount, both turned into
        // strings, for example "12" and "30".
        vh.countView.setText(context.getString(R.string.label_league_list_format, String.valueOf(infoModel.getMemberCount()), String.valueOf(maxMemberCount)));
        if (listener != null) {
            vh.container.setOnClickListener(view -> onInvitationClicked(infoModel, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LeagueItemType.CREATE_TITLE.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_league_title, parent, false);
            return new LeagueTitleViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_league_invitation, parent, false);
        return new LeagueInvitationViewHolder(view);
    }

//when a league is deleted, also remove it from listModel's leagues.
public void removeLeague(String leagueId) {
    if (listModel == null || listModel.getLeagues() == null) {
        return;
    }
    // Searches listModel in order and stops at the first league whose ID equals leagueId.
    int targetIndex = -1;
    for (int i = 0; i < listModel.getLeagues().size(); i++) {
        String id = listModel.getLeagues().get(i).getLeague().getID();
        if (id.equals(leagueId)) {
            targetIndex = i;
            break;
        }
    }
    // When no league matches, nothing changes and no callbacks are sent.
    if (targetIndex > -1) {
        listModel.getLeagues().remove(targetIndex);
        if (listener != null) {
            listener.onCanAddChanged(listModel.getLeagues().size() < maxLeagueCount);
            // onEmptyChanged(true) is sent only when the last league is removed.
            if (listModel.getLeagues().size() < 1) {
                listener.onEmptyChanged(true);
            }
        }
        refresh();
    }
}

    /**
     * Holds the layout's title text view; onBindViewHolder does not set its text.
     */
    static class LeagueTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public LeagueTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_league_title_view);
        }
    }


    /**
     * Extends AbstractViewHolder, which provides the loadUrlWithPlaceholderOnly call used for the
     * thumbnail.
     */
    static class LeagueInvitationViewHolder extends AbstractViewHolder {

        View container;
        ImageView thumbnail;
        TextView nameView;
        TextView ownerView;
        TextView countView;

        public LeagueInvitationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_league_invitation_container);
            thumbnail = itemView.findViewById(R.id.item_league_invitation_thumbnail);
            nameView = itemView.findViewById(R.id.item_league_invitation_name_view);
            ownerView = itemView.findViewById(R.id.item_league_invitation_owner_view);
            countView = itemView.findViewById(R.id.item_league_invitation_count_view);
        }
    }

    /**
     * Replaces the model and rebuilds the rows, but keeps the limits read in the constructor.
     */
    public void setListModel(MyLeagueListModel listModel) {
        this.listModel = listModel;
        refresh();
    }

    /**
     * Callbacks from the adapter: row clicks, empty state, whether another league can be added,
     * and the two create state signals sent by every refresh.
     */
    public interface MyLeagueListener {
        void onInviteClicked(LeagueInfoModel model);

        void onEmptyChanged(boolean isEmpty);

        void onCanAddChanged(boolean canAdd);

        void onCreateAvailable();

        void onMaxLeaguesReached();
    }
}
