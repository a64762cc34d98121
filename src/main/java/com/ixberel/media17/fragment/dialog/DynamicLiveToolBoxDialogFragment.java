/*
 * Builds and shows a bottom-anchored grid dialog of live-stream tools whose set of entries depends
 * on launch arguments and on state queried from a listener. Arguments are read in onCreate, and
 * the item list is built once in onCreateView before the adapter is attached, so the listener and
 * the arguments must both be in place before the view is created. Each tap is forwarded to the
 * listener as a LiveToolBoxType. Depending on the type, the dialog then closes, refreshes the
 * tapped cell in place, or waits for an asynchronous result. The cells for mute, beauty and mirror
 * re-read the listener's state to redraw themselves after a tap.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveBroadcastBaseActivity;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;

/**
 * Holds the list of tool entries itself and exposes it to its inner adapter, which reads the same
 * items field rather than a copy.
 */
public class DynamicLiveToolBoxDialogFragment extends BaseDialogFragment {

    /**
     * Kept from readArguments; null when the fragment was created without arguments, in which case
     * every flag keeps its field default.
     */
    private Bundle arguments;
    /**
     * When true, onStart puts the dialog window into fullscreen mode.
     */
    private boolean fullScreen;
    private DisplayMetrics displayMetrics;
    private ViewGroup rootView;

    private RecyclerView recyclerView;
    /**
     * Filled by buildItems before the adapter is created. The adapter's positions map directly to
     * indexes in this list, so its order is the on-screen order.
     */
    private ArrayList<ToolBoxItem> items = new ArrayList<>();

    /**
     * use arguments
     */
    private int[] gameAvailable;
    /**
     * This and the following flags default to the values shown and are changed only when the
     * matching argument key is present.
     */
    private boolean canSellPhoto = false;
    private boolean canUseMirror = false;
    /**
     * Cached copies of listener state, refreshed in the update methods each time a cell is redrawn
     * after a tap.
     */
    private boolean beautyOn;
    private boolean muteOn;
    private boolean mirrorOn;
    private boolean isAdmin = false;
    /**
     * Defaults to true, unlike the other feature flags, so an absent GAME_ENBLE key counts as
     * enabled.
     */
    private boolean gameEnabled = true;
    private boolean redEnvelopeEnabled = false;
    private boolean accompanyEnabled = false;
    /**
     * Passed to the accompany entry as its badge count; any value of zero or less hides the badge.
     */
    private int accompanyOrderAmount;
    private boolean transform = false;

    /**
     * Set to the hosting activity in setupRecyclerView, before buildItems resolves its strings
     * through it.
     */
    private Context context;
    /**
     * Optional. When null, buildItems falls back to fixed icons and titles, and taps do nothing
     * because the click handler checks for it first.
     */
    private ToolBoxListener listener;

    /**
     * Must be called before the view is created, because buildItems reads beauty, mute, mirror,
     * poke and transform state from the listener only once.
     */
    public void setListener(ToolBoxListener listener){
        this.listener = listener;
    }

    /**
     * Arguments are read here so that every flag is settled before onCreateView calls buildItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LiveToolboxDialog);
        readArguments();
    }

    /**
     * The window sizing runs here because the dialog and its window exist by the time onStart
     * runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (fullScreen) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // keep screen on.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        Dialog dialog = getDialog();
        // Full width and content height, pinned to the bottom edge, so the grid appears as a
        // bottom sheet.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field so initViews can look up the RecyclerView from it.
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_live_toolbox_dynamic, container, false);
        displayMetrics = getResources().getDisplayMetrics();

        initViews();
        setupRecyclerView();
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.tool_box_recycleView);
    }

    /**
     * The order matters: context must be assigned before buildItems, and the height is computed
     * from the finished list.
     */
    private void setupRecyclerView() {
        context = getActivity();

        buildItems();
        loadExtras();
        // Four columns per row, which the spacer logic in onBindViewHolder also assumes.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        //set recycelr height
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Rows are sized from the item count: more than 8 items, for example 9 items in 4 columns,
        // gives 3 rows of toolBox_item_height; 8 or fewer gives 2 rows. Any further rows scroll
        // inside that fixed height.
        if(items != null && items.size() > 8) {
            params.height = (int) (context.getResources().getDimension(R.dimen.toolBox_item_height) * 3f);
        } else {
            params.height = (int) (context.getResources().getDimension(R.dimen.toolBox_item_height) * 2f);
        }
        recyclerView.setLayoutParams(params);

        // Created after the list is complete, so its first layout already sees the final items.
        ToolBoxAdapter toolBoxAdapter = new ToolBoxAdapter();
        recyclerView.setAdapter(toolBoxAdapter);
    }


    /**
     * Appends entries in display order: the fixed ones first, then the optional ones gated by
     * arguments or listener state, with the transform entry last.
     */
    private void buildItems() {
        addItem(context.getString(R.string.live_toolbox_screenshot), R.drawable.ic_toolbox_screenshot, LiveToolBoxType.SCREENSHOT);
        addItem(context.getString(R.string.live_toolbox_flip), R.drawable.ic_toolbox_flip, LiveToolBoxType.FLIP);
        // With a listener the beauty icon reflects its current state; without one the on icon is
        // shown.
        if (listener !=null) {
            addItem(context.getString(R.string.live_toolbox_beauty), listener.isBeautyOn() ? R.drawable.ic_toolbox_beauty_on : R.drawable.ic_toolbox_beauty_off, LiveToolBoxType.BEAUTY);
        }else{
            addItem(context.getString(R.string.live_toolbox_beauty), R.drawable.ic_toolbox_beauty_on, LiveToolBoxType.BEAUTY);
        }
        addItem(context.getString(R.string.live_toolbox_share), R.drawable.ic_toolbox_share, LiveToolBoxType.SHARE);

        if (listener != null){
            // Both the title and the icon switch together between the muted and unmuted variants.
            addItem(listener.isMuteOn()?context.getString(R.string.live_streamer_toolbox_mute_open):context.getString(R.string.live_streamer_toolbox_mute), listener.isMuteOn()?R.drawable.ic_toolbox_mute_on:R.drawable.ic_toolbox_unmute, LiveToolBoxType.MUTE);
        }else{
            addItem(context.getString(R.string.live_streamer_toolbox_mute), R.drawable.ic_toolbox_unmute, LiveToolBoxType.MUTE);
        }

        // Optional entries appear only when their argument flag was true, which shifts the
        // positions of every later entry.
        if(canSellPhoto){
            addItem(context.getString(R.string.auction_send_photo), R.drawable.ic_toolbox_pimages, LiveToolBoxType.AUCTION_PICTURE);
        }
        addItem(context.getString(R.string.vote), R.drawable.ic_toolbox_vote, LiveToolBoxType.VOTE);
        if(canUseMirror){
            if (listener != null){
                addItem(listener.isMirrorOn()?context.getString(R.string.live_streamer_mirror_on):context.getString(R.string.live_streamer_mirror_off), listener.isMirrorOn()?R.drawable.ic_toolbox_mirror:R.drawable.ic_toolbox_mirror_off, LiveToolBoxType.MIRROR);
            }else{
                addItem(context.getString(R.string.live_streamer_mirror_on), R.drawable.ic_toolbox_mirror, LiveToolBoxType.MIRROR);
            }
        }

        // Gated by the listener rather than by an argument, so it is absent when no listener is
        // set.
        if (listener != null && listener.isPokeChallengeEnabled()) {
            addItem(context.getString(R.string.poke_challenge_streamer_function_list), R.drawable.ic_toolbox_bom, LiveToolBoxType.POKE_CHALLENGE);
        }
        if(redEnvelopeEnabled){
            addItem(context.getString(R.string.redenvelope_live_toolbox_entry), R.drawable.live_red_evelope_streamer, LiveToolBoxType.RED_ENVELOPE);
        }
        if (accompanyEnabled) {
            // The four-argument form carries the order amount, which the adapter shows as a badge
            // when it is positive.
            addItem(context.getString(R.string.accompany_service_streamer_icon), R.drawable.ic_toolbox_accompany, LiveToolBoxType.ACCOMPANY, accompanyOrderAmount);
        }
        if(isAdmin){

        }

        //螢幕寶
        if(transform){
                // while transform is on, hide flip, beauty and mirror
                if(listener!=null) {
                    // When transform is active, the camera-related entries added earlier are taken
                    // out again before the transform entry itself is added.
                    if (listener.isTransformOn()) {
                        removeItem(LiveToolBoxType.BEAUTY);
                        removeItem(LiveToolBoxType.FLIP);
                        removeItem(LiveToolBoxType.MIRROR);
                    }
                    // Added after the removals, so it always ends up as the last cell when the
                    // transform argument is true.
                    addItem(listener.isTransformOn() ? context.getString(R.string.idle_mode_entrance_on) : context.getString(R.string.idle_mode_entrance_off), listener.isTransformOn() ? R.drawable.ic_screensaver : R.drawable.ic_screensaver_off, DynamicLiveToolBoxDialogFragment.LiveToolBoxType.TRANSFORM);
                }else{
                    // With no listener both the title and the icon show the off state.
                    addItem(context.getString(R.string.idle_mode_entrance_off), R.drawable.ic_screensaver_off, LiveToolBoxType.TRANSFORM);
                }

        }
    }

    private void loadExtras(){

    }

    /**
     * Each key is read only if present, so a missing key leaves the field at its initializer
     * value.
     */
    private void readArguments(){
        arguments = getArguments();
        if (arguments != null) {
            // If any read throws, the exception is printed and the keys after it keep their
            // defaults.
            try {
                if (arguments.containsKey("BUNDLE_IS_FULLSCREEN")) {
                    fullScreen = arguments.getBoolean("BUNDLE_IS_FULLSCREEN", false);
                }
                if(arguments.containsKey("GAME_AVAILABLE")) {
                    // Stored as given; the array may be null if the key maps to a null value.
                    gameAvailable = arguments.getIntArray("GAME_AVAILABLE");
                }
                if(arguments.containsKey("GAME_ENBLE")){
                    gameEnabled = arguments.getBoolean("GAME_ENBLE", true);
                }
                if(arguments.containsKey("CAN_SELL_PHOTO")) {
                    canSellPhoto = arguments.getBoolean("CAN_SELL_PHOTO", false);
                }
                if(arguments.containsKey("CAN_USE_MIRROR")) {
                      canUseMirror = arguments.getBoolean("CAN_USE_MIRROR", false);
                }

                if(arguments.containsKey("IS_ADMIN")) {
                    isAdmin = arguments.getBoolean("IS_ADMIN", false);
                }
                if(arguments.containsKey("RED_ENVELOPE_ENABLE")){
                    redEnvelopeEnabled = arguments.getBoolean("RED_ENVELOPE_ENABLE", false);
                }
                if (arguments.containsKey("IS_ACCOMPANY_ENABLED")) {
                    accompanyEnabled = arguments.getBoolean("IS_ACCOMPANY_ENABLED", false);
                }

                if (arguments.containsKey("ACCOMPANY_ORDER_AMOUNT")) {
                    accompanyOrderAmount = arguments.getInt("ACCOMPANY_ORDER_AMOUNT", 0);
                }
                if (arguments.containsKey("TRANSFORM")) {
                    transform = arguments.getBoolean("TRANSFORM", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identifies the tapped entry in ToolBoxListener.onItemClick and tags each ToolBoxItem.
     */
    public enum LiveToolBoxType{
        SCREENSHOT, FLIP, BEAUTY, SHARE, MUTE,
        GAME, BACCARAT, AUCTION_PICTURE,VOTE, MIRROR, POKE_CHALLENGE, RED_ENVELOPE,
        ACCOMPANY,
        //管理員
        ADMIN_TOOLBOX,
        TRANSFORM
    }

    /**
     * One grid cell's data: title, drawable resource, type and an optional badge amount.
     */
    public class ToolBoxItem {
        private String title;
        private int iconRes;
        private LiveToolBoxType type;
        /**
         * Stays 0 when the three-argument constructor is used, which keeps the badge hidden.
         */
        private int amount;

        public ToolBoxItem(String title, int iconRes, LiveToolBoxType type) {
            this.title = title;
            this.iconRes = iconRes;
            this.type = type;
        }

        public ToolBoxItem(String title, int iconRes, LiveToolBoxType type, int amount) {
            this.title = title;
            this.iconRes = iconRes;
            this.type = type;
            this.amount = amount;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public LiveToolBoxType getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }
    }

    /**
     * Scans the list and removes entries whose type matches. buildItems calls it before the
     * adapter is attached, so no adapter notification is issued here.
     */
    public void removeItem(LiveToolBoxType type) {
        for(int i=0;i<items.size();i++){
            ToolBoxItem toolBoxItem = items.get(i);
            if (toolBoxItem.getType() == type) {
                items.remove(toolBoxItem);
            }
        }

    }

    /**
     * Appends to the end of items; duplicates of a type are not prevented.
     */
    public void addItem(String title, int iconRes, LiveToolBoxType type) {
        ToolBoxItem toolBoxItem = new ToolBoxItem(title, iconRes, type);
        items.add(toolBoxItem);
    }

    /**
     * Same as the three-argument form but also records a badge amount.
     */
    public void addItem(String title, int iconRes, LiveToolBoxType type, int amount) {
        ToolBoxItem toolBoxItem = new ToolBoxItem(title, iconRes, type, amount);
        items.add(toolBoxItem);
    }

    /**
     * Binds items to cells and turns taps into listener calls, reading the outer fragment's items
     * and listener fields directly.
     */
    public class ToolBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ToolBoxAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the same layout, so viewType is not consulted.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_box_dynamic, parent, false);
            return new ToolBoxViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            final ToolBoxViewHolder holder = (ToolBoxViewHolder) holder1;
            final ToolBoxItem item = (ToolBoxItem) items.get(position);
            holder.iconView.setImageResource(item.getIconRes());
            holder.titleView.setText(item.getTitle());

            // Hides the trailing spacer on the last column of each row of 4: positions 3, 7 and 11
            // satisfy (position + 1) % 4 == 0.
            if((position+1)%4==0){
                holder.spaceView.setVisibility(View.GONE);
            }else{
                holder.spaceView.setVisibility(View.VISIBLE);
            }

            // A new click listener is set on each bind, so the captured item and holder always
            // match the current position.
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap is ignored entirely, including the enable and
                    // disable of the cell.
                    if(listener != null){
                        // The cell is disabled while the listener call and any cell update run,
                        // then re-enabled after the branch finishes.
                        holder.layoutView.setEnabled(false);
                        if (item.getType() == LiveToolBoxType.SCREENSHOT) {
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.SCREENSHOT);
                        } else if (item.getType() == LiveToolBoxType.FLIP) {
                            // Flip, auction picture, vote, mirror, poke challenge, red envelope,
                            // admin, accompany and transform all close the dialog right after
                            // notifying the listener.
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.FLIP);
                            //這個不用等結果，直接關閉
                            dismiss();
                        } else if (item.getType() == LiveToolBoxType.BEAUTY) {
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.BEAUTY);
                            // The dialog stays open and only the icon is refreshed from the
                            // listener's new beauty state.
                            updateBeautyItem(holder);
                        } else if (item.getType() == LiveToolBoxType.SHARE) {
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.SHARE);
                        } else if (item.getType() == LiveToolBoxType.MUTE) {
                            // The callback is stored in a static field on the activity before the
                            // listener is notified, so a result delivered during onItemClick
                            // already finds it. The cell's title and icon are refreshed only when
                            // the result reports success.
                            LiveBroadcastBaseActivity.resultCallback = new LiveBroadcastBaseActivity.ResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success){
                                        updateMuteItem(holder);
                                    }
                                }
                            };
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this,LiveToolBoxType.MUTE);
                        } else if (item.getType() == LiveToolBoxType.GAME) {
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.GAME);
                        }else if(item.getType() == LiveToolBoxType.BACCARAT){
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.BACCARAT);
                        }else if(item.getType() == LiveToolBoxType.AUCTION_PICTURE){
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.AUCTION_PICTURE);
                            dismiss();
                        } else if (item.getType() == LiveToolBoxType.VOTE){
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.VOTE);
                            dismiss();
                        } else if (item.getType() == LiveToolBoxType.MIRROR) {
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.MIRROR);
                            // The cell is redrawn before the dialog closes.
                            updateMirrorItem(holder);
                            dismiss();
                        } else if (item.getType() == LiveToolBoxType.POKE_CHALLENGE) {
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.POKE_CHALLENGE);
                            dismiss();
                        } else if(item.getType() == LiveToolBoxType.RED_ENVELOPE){
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.RED_ENVELOPE);
                            dismiss();
                        } else if(item.getType() == LiveToolBoxType.ADMIN_TOOLBOX){
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.ADMIN_TOOLBOX);
                            dismiss();
                        } else if (item.getType() == LiveToolBoxType.ACCOMPANY) {
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.ACCOMPANY);
                            dismiss();
                        }else if(item.getType() == LiveToolBoxType.TRANSFORM){
                            listener.onItemClick(DynamicLiveToolBoxDialogFragment.this, LiveToolBoxType.TRANSFORM);
                            dismiss();
                        }
                        // Runs after each branch, including those that called dismiss.
                        holder.layoutView.setEnabled(true);
                    }
                }
            });

            // Only a positive amount shows the badge, so accompany with 0 orders and every other
            // entry hide it.
            if (item.getAmount() > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(String.valueOf(item.getAmount()));
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // Reflects the live list size, which is fixed once buildItems has finished.
            return items.size();
        }

        /**
         * Caches the cell's child views so the update methods can change the icon and title of a
         * specific cell.
         */
        private class ToolBoxViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout layoutView;
            private ImageView iconView;
            private TextView titleView;
            private TextView badgeView;
            private View spaceView;

            public ToolBoxViewHolder(View itemView) {
                super(itemView);

                layoutView = (LinearLayout) itemView.findViewById(R.id.toolbox_item_layout);
                iconView = (ImageView) itemView.findViewById(R.id.toolbox_image);
                titleView = (TextView) itemView.findViewById(R.id.toolbox_title);
                badgeView = (TextView) itemView.findViewById(R.id.toolbox_tv_count_badge);
                spaceView = itemView.findViewById(R.id.space_view);
            }
        }

    }

    /**
     * Changes only the icon; the beauty title stays the same in both states. Without a listener
     * the cached field is used, which defaults to false.
     */
    private void updateBeautyItem(ToolBoxAdapter.ToolBoxViewHolder holder) {
       if(listener !=null){
            beautyOn = listener.isBeautyOn();
        }

        if (beautyOn) {
            holder.iconView.setImageResource(R.drawable.ic_toolbox_beauty_on);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_toolbox_beauty_off);
        }
    }

    /**
     * Called from the activity's result callback after a successful mute toggle and redraws both
     * the title and the icon from the listener's current state.
     */
    private void updateMuteItem(ToolBoxAdapter.ToolBoxViewHolder holder){
        if(listener != null)
            muteOn = listener.isMuteOn();

        if (muteOn){
            holder.iconView.setImageResource(R.drawable.ic_toolbox_mute_on);
            holder.titleView.setText(R.string.live_streamer_toolbox_mute_open);
        }else{
            holder.iconView.setImageResource(R.drawable.ic_toolbox_unmute);
            holder.titleView.setText(R.string.live_streamer_toolbox_mute);
        }

    }

    /**
     * Updates the icon and title from the listener's mirror state; the caller dismisses the dialog
     * straight after.
     */
    private void updateMirrorItem(ToolBoxAdapter.ToolBoxViewHolder holder) {
       if(listener !=null){
            mirrorOn = listener.isMirrorOn();
        }

        if (mirrorOn) {
            holder.iconView.setImageResource(R.drawable.ic_toolbox_mirror);
            holder.titleView.setText(R.string.live_streamer_mirror_on);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_toolbox_mirror_off);
            holder.titleView.setText(R.string.live_streamer_mirror_off);
        }
    }


    /**
     * callback
     */
    public interface ToolBoxListener {
        /**
         * Receives this fragment and the tapped type; for several types the fragment dismisses
         * itself as soon as this call returns.
         */
        void onItemClick(BaseDialogFragment fragment, LiveToolBoxType item);
        /**
         * Read by buildItems for the initial icon and by updateBeautyItem after a tap.
         */
        boolean isBeautyOn();
        boolean isMuteOn();
        boolean isMirrorOn();
        /**
         * Decides whether the poke challenge entry is added at all.
         */
        boolean isPokeChallengeEnabled();
        /**
         * Read only when the TRANSFORM argument is true, where it decides the entry's icon and
         * title and whether the flip, beauty and mirror entries are removed.
         */
        boolean isTransformOn();
    }
}
