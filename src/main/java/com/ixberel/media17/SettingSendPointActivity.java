/*
 * Lets the user send game points to another user in two steps: look up a recipient by the ID typed
 * in inputPanel, then enter an amount in confirmPanel and send it. searchStep records which panel
 * is showing. The title-bar back arrow and onBackPressed read it, together with keyboardVisible,
 * to hide the keyboard, step back to the search panel, or close. The amount watcher clamps input
 * to maxSendable and keeps sendAmount and totalCost current, with the fee taken from the
 * coefficient_game_point preference. After a successful transfer the returned balances are written
 * to preferences and both panels are reset, and a purchase dialog, which receives activity
 * results, can be opened to buy more points.
 */
package com.ixberel.media17;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.view.CircleImageView;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.model.TransferModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class SettingSendPointActivity extends BaseActivity {

    /**
     * Alias for the activity, passed as the Context from inside anonymous listeners, where this
     * would mean the listener.
     */
    private SettingSendPointActivity self = this;

    private Story17Application app;
    private InputMethodManager inputMethodManager = null;

    private LinearLayout inputPanel;
    private EditText userIdInput;
    private LinearLayout noUserLayout;
    private Button nextButton;
    private LinearLayout confirmPanel;
    private CircleImageView userImage;
    private TextView userName;
    private TextView giveMeText, giveMeCount,giveMeTotal;
    private Button sendButton;
    private TextView myPointText,gameCountText;
    private Button buyButton;

    private ProgressBar progressBar;
    private EditText editPoint;

    /**
     * True while the recipient lookup panel is shown and false once a user has been found and the
     * amount panel is up.
     */
    private Boolean searchStep = true;
    /**
     * Kept current by the keyboard visibility listener, so the back handlers can hide the keyboard
     * before changing panels.
     */
    private Boolean keyboardVisible = false;
    /**
     * The amount passed to transferPoints. It is zero whenever the amount field is empty or
     * unparsable.
     */
    private long sendAmount=0;
    /**
     * sendAmount plus the rounded-up fee. A nonzero value is the only condition that lets the send
     * button start a transfer.
     */
    private long totalCost = 0;
    private int maxAmount = 100000;
    private int sendCount=0;

    /**
     * userID of the user found by the last successful lookup. It stays empty until a lookup
     * succeeds.
     */
    private String targetUserId = "";
    private long maxSendable = 0;

    /**
     * myPoint and gamePoint hold the currency 1 and currency 2 balances read back from a transfer
     * response before they are saved to preferences.
     */
    private int myPoint = 0;
    private long gamePoint = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_send_point_activity);
        app = (Story17Application) getApplication();

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        initTitleBar();
        // Views must be bound before setupListeners runs, since the listeners and the initial
        // label updates use these fields.
        bindViews();
        setupListeners();
    }
    /**
     * The back arrow repeats onBackPressed. The first press closes the keyboard, a press on the
     * amount panel returns to the ID panel, and a press on the ID panel finishes the activity.
     */
    private void initTitleBar(){
        final TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.setting_send_game_point_title));

        final ImageView leftButton = (ImageView) findViewById(R.id.img_left);
        leftButton.setImageResource(R.drawable.btn_rrow_selector);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (keyboardVisible) {
                    hideKeyboard();
                }else if (!searchStep) {

                    inputPanel.setVisibility(View.VISIBLE);
                    confirmPanel.setVisibility(View.GONE);
                    searchStep = true;
                    showKeyboard();
                } else {
                    self.finish();
                }
            }
        });
    }

    private void bindViews(){
        inputPanel = (LinearLayout) findViewById(R.id.view_1);
        userIdInput = (EditText) findViewById(R.id.edit);
        noUserLayout = (LinearLayout) findViewById(R.id.no_user);
        nextButton = (Button) findViewById(R.id.next);
        confirmPanel = (LinearLayout) findViewById(R.id.view_2);
        userImage = (CircleImageView) findViewById(R.id.img);
        userName = (TextView) findViewById(R.id.name);
        giveMeText = (TextView) findViewById(R.id.give_me_text);
        giveMeCount = (TextView) findViewById(R.id.give_me_count);
        giveMeTotal = (TextView) findViewById(R.id.give_me_check);
        sendButton = (Button) findViewById(R.id.send);

        myPointText = (TextView) findViewById(R.id.my_point);
        gameCountText = (TextView) findViewById(R.id.game_count);
        buyButton = (Button) findViewById(R.id.buy);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        editPoint = (EditText)findViewById(R.id.edit_point);

    }

    /**
     * Wires the lookup, amount, send and buy controls and fills the point labels from the
     * gift_point, game_point and coefficient_game_point preferences.
     */
    private void setupListeners(){

        userIdInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (count != 0) {
                    nextButton.setBackgroundResource(R.drawable.send_point_check_btn);
                } else {
                    nextButton.setBackgroundResource(R.drawable.send_point_check_no_btn);
                }
                // Any edit to the ID hides the earlier "no user" message.
                noUserLayout.setVisibility(View.GONE);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible progress bar means a lookup is already in flight, so repeated taps
                // send no second request. An empty ID is ignored.
                if (!progressBar.isShown() && userIdInput.getText().toString().length() != 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    ApiManager.getUserInfo(self, userIdInput.getText().toString(), new ApiManager.UserCallback() {
                        @Override
                        public void onResult(boolean success, String nextCursor, UserModel user) {
                            progressBar.setVisibility(View.GONE);
                            // A failed call and a null user are handled alike, by showing the
                            // no-user layout and staying on the ID panel.
                            if (!success || user == null) {
                                noUserLayout.setVisibility(View.VISIBLE);
                            }else {
                                hideKeyboard();
                                inputPanel.setVisibility(View.GONE);
                                confirmPanel.setVisibility(View.VISIBLE);
                                searchStep = false;

                                // The thumbnail URL is built by prefixing the user's picture name
                                // with THUMBNAIL_.
                                ImageLoader.getInstance().load(Singleton.getInstance().getFileUrl("THUMBNAIL_" + user.getPicture())).fit().placeholder(R.drawable.placehold_profile_s).into(userImage);

                                // The openID is only displayed, while the userID is kept as the
                                // transfer target.
                                userName.setText(user.getOpenID());
                                targetUserId = user.getUserID();

                            }

                        }
                    });
                }

            }
        });

        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(self, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean opened) {
                keyboardVisible = opened;
            }
        });

        // gift_point is read with an int default and game_point with a long default, matching how
        // each is later stored with put.
        giveMeText.setText(String.format(getString(R.string.setting_send_game_point_give_me), String.valueOf(PrefsManager.getInstance(self).get("coefficient_game_point", 0))));
        giveMeTotal.setText(String.format(getString(R.string.setting_send_game_point_total), "0"));
        myPointText.setText(String.format(getString(R.string.setting_send_game_point_my_point), String.valueOf(PrefsManager.getInstance(self).get("gift_point", 0))));
        gameCountText.setText(String.valueOf(PrefsManager.getInstance(self).get("game_point", (long)0)));
        // Caps the amount at the game point balance divided by one plus the fee percentage,
        // truncated. For example, at 5 percent, 1000 gives 952.38, stored as 952.
        maxSendable = (long)((double)PrefsManager.getInstance(self).get("game_point", (long)0)/(1 + PrefsManager.getInstance(self).get("coefficient_game_point", 0) / 100.0));

        editPoint.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A value that doesn't parse as a long, such as one over 19 digits, throws. The
                // catch then zeroes sendAmount and totalCost, which keeps the send guard closed.
                try{
                    if (s.length() != 0) {
                        // Long.valueOf throws on text that is not a whole number, which lands in
                        // the catch below.
                        long enterAmount = Long.valueOf(s.toString());
                        if (enterAmount <= maxSendable) {
                            sendAmount = enterAmount;

                            float a = PrefsManager.getInstance(self).get("coefficient_game_point", 0);
                            // coe is a float fraction. For example, coefficient 5 gives 0.05.
                            float coe = a / 100;

                            // The fee is rounded up before being added. For example, with
                            // coefficient 5 and 952 entered, 952 × 0.05 = 47.6 rounds up to 48, so
                            // totalCost is 1000.
                            totalCost = (long) (Math.ceil(sendAmount * coe)) + sendAmount;
                            giveMeCount.setText(String.format(getString(R.string.setting_send_game_point_total), String.valueOf((int) (Math.ceil(sendAmount * coe)))));
                            giveMeTotal.setText(String.format(getString(R.string.setting_send_game_point_total), String.valueOf(totalCost)));
                            if (sendAmount != 0) {
                                sendButton.setBackgroundResource(R.drawable.buy_game_black_btn);
                            } else {
                                sendButton.setBackgroundResource(R.drawable.buy_game_btn);
                            }
                        } else {
                            // Writing the cap back into the field re-enters this watcher with
                            // maxSendable, which takes the branch above. The lines below then set
                            // the same values again.
                            editPoint.setText(String.valueOf(maxSendable));
                            enterAmount = maxSendable;
                            sendAmount =enterAmount;

                            float a = PrefsManager.getInstance(self).get("coefficient_game_point", 0);
                            float coe = a / 100;

                            totalCost = (long) (Math.ceil(sendAmount * coe)) + sendAmount;
                            giveMeCount.setText(String.format(getString(R.string.setting_send_game_point_total), String.valueOf((int) (Math.ceil(sendAmount * coe)))));
                            giveMeTotal.setText(String.format(getString(R.string.setting_send_game_point_total), String.valueOf(totalCost)));
                            if (sendAmount != 0) {
                                sendButton.setBackgroundResource(R.drawable.buy_game_black_btn);
                            } else {
                                sendButton.setBackgroundResource(R.drawable.buy_game_btn);
                            }
                        }
                    } else {
                        totalCost = 0;
                        sendAmount = 0;
                        giveMeCount.setText(String.format(getString(R.string.setting_send_game_point_total), String.valueOf(0)));
                        giveMeTotal.setText(String.format(getString(R.string.setting_send_game_point_total), String.valueOf(0)));
                        sendButton.setBackgroundResource(R.drawable.buy_game_btn);
                    }

                }catch (Exception e){
                    sendAmount = 0;
                    totalCost = 0;
                    sendButton.setBackgroundResource(R.drawable.buy_game_btn);
                }

            }
        });
        // Clearing the field after the watcher is attached runs its empty-text branch, which
        // zeroes both labels and sets the inactive send background.
        editPoint.setText("");

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (totalCost != 0) {

                    // Disabled until the callback runs, so a second tap cannot start another
                    // transfer while one is pending.
                    sendButton.setEnabled(false);
                    // Only sendAmount is passed to the transfer, while the success dialog below
                    // shows totalCost, which includes the fee.
                    ApiManager.transferPoints(self, 2, sendAmount, targetUserId, 2, new ApiManager.TransferCallback() {
                        @Override
                        public void onResult(boolean success, final TransferModel transfer) {
                            sendButton.setEnabled(true);

                            if (success) {
                                final Dialog dialog = new Dialog(self, R.style.ForceNotifyUIDialog);
                                dialog.setContentView(R.layout.dailog_send_game_point);
                                TextView countText = (TextView) dialog.findViewById(R.id.count);
                                TextView goButton = (TextView) dialog.findViewById(R.id.go);

                                countText.setText(String.valueOf(totalCost));

                                goButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();

                                        // Only balances with currency 1 or 2 are read. If the
                                        // array is empty, the previous myPoint and gamePoint field
                                        // values are what get saved below.
                                        if (transfer.getFrom().getBalances().length != 0) {
                                            for (int i = 0; i < transfer.getFrom().getBalances().length; i++) {
                                                if (transfer.getFrom().getBalances()[i].getCurrency() == 1) {
                                                    myPoint = (int) transfer.getFrom().getBalances()[i].getAmount();
                                                } else if (transfer.getFrom().getBalances()[i].getCurrency() == 2) {
                                                    gamePoint = transfer.getFrom().getBalances()[i].getAmount();
                                                }
                                            }
                                        }

                                        PrefsManager.getInstance(self).put("gift_point", myPoint);
                                        myPointText.setText(String.format(getString(R.string.setting_send_game_point_my_point), String.valueOf(myPoint)));

                                        PrefsManager.getInstance(self).put("game_point", gamePoint);
                                        gameCountText.setText(String.valueOf(gamePoint));

                                        giveMeCount.setText(String.format(getString(R.string.setting_send_game_point_total), String.valueOf(0)));
                                        giveMeTotal.setText(String.format(getString(R.string.setting_send_game_point_total), "0"));
                                        sendButton.setBackgroundResource(R.drawable.buy_game_btn);
                                        // Recomputed after game_point has been saved above, so the
                                        // next amount is capped by the new balance.
                                        maxSendable = (long) ((double) PrefsManager.getInstance(self).get("game_point", (long)0) / (1 + PrefsManager.getInstance(self).get("coefficient_game_point", 0) / 100.0));
                                        // This runs the amount watcher's empty branch. The
                                        // assignments below then zero the fields directly as well.
                                        editPoint.setText("");

                                        sendAmount = 0;
                                        totalCost = 0;

                                        showKeyboard();
                                        inputPanel.setVisibility(View.VISIBLE);
                                        confirmPanel.setVisibility(View.GONE);

                                        searchStep = true;
                                        // Clearing the ID runs the first watcher with zero
                                        // inserted characters, which restores the inactive next
                                        // button and hides the no-user message.
                                        userIdInput.setText("");
                                    }
                                });

                                // Without cancel by back or outside touch, the reset in the go
                                // handler is the only way this dialog closes.
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                Toast.makeText(self, R.string.error_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    Toast.makeText(self, R.string.casino_game_enter_money_give, Toast.LENGTH_SHORT).show();
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opening is skipped while a purchase dialog is showing. If the check throws,
                    // it is logged and a new dialog is opened.
                    if (purchaseDialog != null && purchaseDialog.getDialog() != null && purchaseDialog.getDialog().isShowing()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                purchaseDialog = com.ixberel.media17.business.DialogLogic.INSTANCE.showPurchaseDialog(self, false, 0, null, null, new PurchaseDialogFragment.PurchaseDialogListener() {
                    @Override
                    public void onPurchaseError(androidx.fragment.app.DialogFragment fragment, int responseCode) {
                    }

                    @Override
                    public void onPointsGranted(androidx.fragment.app.DialogFragment fragment, long count) {
                        // The label is refreshed from the gift_point preference and does not use
                        // the granted count.
                        myPointText.setText(String.format(getString(R.string.setting_send_game_point_my_point), String.valueOf(PrefsManager.getInstance(self).get("gift_point", 0))));
                    }

                    @Override
                    public void onItemTypesGranted(java.util.List<Integer> itemTypes) {
                        myPointText.setText(String.format(getString(R.string.setting_send_game_point_my_point), String.valueOf(PrefsManager.getInstance(self).get("gift_point", 0))));
                    }
                });
                // Clearing the field on dismiss lets the buy button open a new dialog and stops
                // results from being forwarded to a closed one.
                purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        purchaseDialog = null;
                    }
                });
            }
        });
    }



    @Override
    public void onBackPressed() {

        if (keyboardVisible) {
            hideKeyboard();
        } else if (!searchStep) {

            inputPanel.setVisibility(View.VISIBLE);
            confirmPanel.setVisibility(View.GONE);
            searchStep = true;
            showKeyboard();
        } else {
            self.finish();
        }
    }

    /**
     * Holds the open purchase dialog for the duplicate check in the buy handler and for forwarding
     * activity results.
     */
    private PurchaseDialogFragment purchaseDialog;

    /**
     * toggleSoftInput switches the keyboard rather than only showing it. In both back handlers it
     * runs only when keyboardVisible is false.
     */
    public void showKeyboard() {
        try {
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are passed only to a held purchase dialog. When none is held, nothing here handles
     * them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseDialog != null) {
            purchaseDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
