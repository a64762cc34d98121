/*
 * Shows a centred werewolf-game system prompt whose title, message and button labels are chosen by
 * the message type set before the views are built. Callers set the type, listener, user and
 * entrance fee through setters; onCreateView inflates the layout, onActivityCreated looks up the
 * views and fills them, and onStart sizes the window. For CHARGE_FEE the dialog also shows an
 * editable ticket price, seeded from a stored default, and keeps the right button usable only
 * while the entry is in range. Button presses go to SystemDialogListener: the left button as
 * onCancel, the right one as onConfirm with the entered price or 0.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public class LiveWolfSystemDialog extends BaseDialogFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private TextView actionTitle, contentText, leftButton, rightButton, entranceFeeText, myPointText;
    private EditText pointEdit;
    /**
     * Read once by bindContent and again on every click, so it must be set before
     * onActivityCreated runs; an unset dialog shows the NEW_GAME texts.
     */
    private LiveWolfSystemMsgType msgType = LiveWolfSystemMsgType.NEW_GAME;
    /**
     * Called on every button press with no null check, so it must be set before the dialog can be
     * clicked.
     */
    private SystemDialogListener listener;
    private DisplayMetrics displayMetrics;
    /**
     * Shown only for ENTER_GAME_CONFIRMATION, and only if setEntranceFee is called before the
     * views are bound.
     */
    private int entranceFee = 0;
    private LinearLayout myPointLayout;
    private RelativeLayout admissionLayout;
    /**
     * Filled only in the CHARGE_FEE branch: minPoint is the lower bound for a valid price, and
     * defaultPoint seeds the field and is restored by the left button.
     */
    private int minPoint = 0, defaultPoint = 0;
    private UserModel user;

    /**
     * Affects only the left button; the right button always dismisses the dialog.
     */
    protected boolean autoDismiss = true;

    public enum LiveWolfSystemMsgType {
        NEW_GAME, INVITE_BY_STREAMER, LEAVE_REMINDER, ROOM_FULL, ENTER_GAME_CONFIRMATION, INSUFFICIENT_POINT, CHARGE_FEE
    }

    /**
     * Runs after onCreateView, so rootView is already inflated; bindViews must come before
     * bindContent, which uses the cached views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindContent();
    }

    public void setMsgType(LiveWolfSystemMsgType msgType){
        this.msgType = msgType;
    }

    public void setListener(SystemDialogListener listener) {
        this.listener = listener;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setUser(UserModel user){
        this.user = user;
    }

    /**
     * Caches the child views of the inflated layout; needs rootView from onCreateView.
     */
    private void bindViews() {
        actionTitle = (TextView) rootView.findViewById(R.id.action_title);
        contentText = (TextView) rootView.findViewById(R.id.content_text);
        leftButton = (TextView) rootView.findViewById(R.id.left_button);
        rightButton = (TextView) rootView.findViewById(R.id.right_button);
        entranceFeeText = (TextView) rootView.findViewById(R.id.entrance_fee);
        myPointText = (TextView) rootView.findViewById(R.id.my_point);
        myPointLayout = (LinearLayout) rootView.findViewById(R.id.my_point_layout);
        pointEdit = (EditText) rootView.findViewById(R.id.edt_point);
        admissionLayout = (RelativeLayout) rootView.findViewById(R.id.layout_admission);
    }

    private void bindContent() {
        // Hidden for every type by default; only the CHARGE_FEE branch shows the price-entry block
        // again. The points row and fee text are made visible only for ENTER_GAME_CONFIRMATION and
        // otherwise keep their layout visibility.
        admissionLayout.setVisibility(View.GONE);
        if (msgType == LiveWolfSystemMsgType.NEW_GAME) {
            actionTitle.setText(getActivity().getString(R.string.wolfkiller_newround));
            contentText.setText(getActivity().getString(R.string.wolfkiller_newround_desc));
            leftButton.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_noplay));
            rightButton.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_play));

        } else if (msgType == LiveWolfSystemMsgType.INVITE_BY_STREAMER){
            actionTitle.setText(getActivity().getString(R.string.wolfkiller_streamer_invite));
            contentText.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_desc));
            leftButton.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_noplay));
            rightButton.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_play));

        } else if (msgType == LiveWolfSystemMsgType.LEAVE_REMINDER){
            actionTitle.setText(getActivity().getString(R.string.wolfkiller_remind));
            contentText.setText(getActivity().getString(R.string.wolfkiller_remind_desc));
            leftButton.setText(getActivity().getString(R.string.cancel));
            rightButton.setText(getActivity().getString(R.string.confirm));

        } else if (msgType == LiveWolfSystemMsgType.ROOM_FULL){
            actionTitle.setText(getActivity().getString(R.string.wolfkiller_full_desc));
            contentText.setText(getActivity().getString(R.string.wolfkiller_full_desc));
            leftButton.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_noplay));
            rightButton.setText(getActivity().getString(R.string.wolfkiller_leave));

        } else if (msgType == LiveWolfSystemMsgType.ENTER_GAME_CONFIRMATION) {
            actionTitle.setText(getActivity().getString(R.string.wolfkiller_get_ticket_confirm_dialog));
            contentText.setText(getActivity().getString(R.string.wolfkiller_getin_dialog_ticket_price));
            myPointLayout.setVisibility(View.VISIBLE);
            // Shows the stored "gift_point" count, or 0 when nothing is stored.
            myPointText.setText(String.valueOf(PrefsManager.getInstance(getActivity()).getInteger("gift_point", 0)));
            entranceFeeText.setVisibility(View.VISIBLE);
            entranceFeeText.setText(String.valueOf(entranceFee));
            leftButton.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_noplay));
            rightButton.setText(getActivity().getString(R.string.wolfkiller_streamer_invite_play));
        } else if (msgType == LiveWolfSystemMsgType.INSUFFICIENT_POINT) {
            actionTitle.setText(getActivity().getString(R.string.wolfkiller_no_point));
            contentText.setText(getActivity().getString(R.string.wolfkiller_no_point_desc));
            leftButton.setText(getActivity().getString(R.string.cancel));
            rightButton.setText(getActivity().getString(R.string.wolfkiller_buypoint));
        } else if (msgType == LiveWolfSystemMsgType.CHARGE_FEE) {
            admissionLayout.setVisibility(View.VISIBLE);
            actionTitle.setText(getActivity().getString(R.string.wolfkiller_ticket_price_setting_dialog_title));
            contentText.setText(getActivity().getString(R.string.wolfkiller_getin_dialog_ticket_price));
            leftButton.setText(getActivity().getString(R.string.wolfkiller_getin_dialog_ticket_price_reset_button));
            rightButton.setText(getActivity().getString(R.string.wolfkiller_witch_pass));

            // Contracted users have their own minimum and default ticket price
            if(user!= null && user.getContract()!= null){
                minPoint = PrefsManager.getInstance(getActivity()).getInteger("werewolves_point_contractor_min", 0);
                defaultPoint = PrefsManager.getInstance(getActivity()).getInteger("werewolves_point_contractor_default", 0);
            } else {
                minPoint = PrefsManager.getInstance(getActivity()).getInteger("werewolves_point_normal_min", 0);
                defaultPoint = PrefsManager.getInstance(getActivity()).getInteger("werewolves_point_normal_default", 0);
            }

            // Seeds the field with the default and puts the cursor after its last character, so
            // typing appends to the value.
            pointEdit.setText(String.valueOf(defaultPoint));
            pointEdit.setSelection(pointEdit.getText().length());
            // Added after the seeding setText, so that first value does not run the check; the
            // right button keeps its layout state until the user first edits the text.
            pointEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Accepts only whole numbers from minPoint to 10,000,000 inclusive; with
                        // minPoint 100, "50" hides the button and "100" shows it. Empty text fails
                        // the first test before any parse is tried.
                        if (!"".equals(editable.toString()) && Integer.parseInt(editable.toString()) >= minPoint && Integer.parseInt(editable.toString()) <= 10000000) {
                            rightButton.setEnabled(true);
                            rightButton.setVisibility(View.VISIBLE);
                            rightButton.setBackgroundResource(R.drawable.circle_solid_613ec4_radius50);
                        } else {
                            rightButton.setEnabled(false);
                            // INVISIBLE rather than GONE keeps the button's space, so the left
                            // button does not move when the entry becomes invalid.
                            rightButton.setVisibility(View.INVISIBLE);
                        }
                    } catch (NumberFormatException e){
                        rightButton.setEnabled(false);
                        rightButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // Both buttons share one handler, and onClick tells them apart by comparing view
        // references.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            // Dismissal is optional here; the CHARGE_FEE reset below and the onCancel call happen
            // either way.
            if (autoDismiss) {
                dismissDialog();
            }
            if (msgType == LiveWolfSystemMsgType.CHARGE_FEE) {
                pointEdit.setText(String.valueOf(defaultPoint));
                pointEdit.setSelection(pointEdit.getText().length());
            }
            listener.onCancel();
        } else if (view == rightButton) {
            // The right button always closes the dialog before reporting. For CHARGE_FEE the text
            // is parsed here; the watcher hides this button whenever the text fails to parse or is
            // out of range.
            dismiss();
            if (msgType == LiveWolfSystemMsgType.CHARGE_FEE) {
                listener.onConfirm(Integer.parseInt(pointEdit.getText().toString()));
            } else {
                listener.onConfirm(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog drawn with the app's own dialog style.
        setStyle(STYLE_NO_FRAME, R.style.ForceNotifyUIDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.live_wolf_system_dialog, container, false);
        // Kept for onStart, which needs the screen width to size the window.
        displayMetrics = getResources().getDisplayMetrics();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            // The window takes 90% of the screen width, so a 1080 px wide screen gives 972 px,
            // with height wrapping the content.
            int width = (int)((double) displayMetrics.widthPixels * 0.9);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dismisses only while the fragment is attached, allowing state loss so that a dismiss after
     * the state has been saved does not throw; any other exception is printed and swallowed.
     */
    public void dismissDialog() {
        try {
            if (isAdded())
                dismissAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setEntranceFee(int entranceFee) {
        this.entranceFee = entranceFee;
    }

    /**
     * Receives the dialog's result: onConfirm for the right button and onCancel for the left.
     */
    public interface SystemDialogListener {
        /**
         * @param newPoint the entered ticket price for CHARGE_FEE, otherwise 0.
         */
        void onConfirm(int newPoint);
        void onCancel();
    }
}
