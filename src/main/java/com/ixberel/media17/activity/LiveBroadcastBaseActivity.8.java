package com.ixberel.media17.activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.game.GameDialogFragment;
import com.ixberel.media17.model.GameInfoModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStreamModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.redenvelope.manager.RedEnvelopeManager;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

import java.io.File;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,  SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    CountDownTimer countDownTimer;
    private RelativeLayout auctionPhotoLayout;
    private ImageView auctionImage;
    private TextView auctionCountdownText;
    public LinearLayout endPanel;
    private ProgressBar progressBar;
    protected GameDialogFragment gameDialog;
    private TextView gameStatusText;

    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private ImageView birthdayIcon;
    private ImageView musicIcon;
    /**
     * Follows the birthday banner's visibility and is updated only for portrait streams.
     */
    private boolean birthdayShown;


    private int[] giftImageIds;
    private Boolean copyrightAgreed;
    /**
     * Set when a game dialog opens and cleared by its close button. The dismiss listener reads it
     * to decide whether to refresh the game status.
     */
    private Boolean gameDialogShown;
    private String currentGameId;

    private final byte byteV;
    private final byte animationStyle;
    private RedEnvelopeManager redEnvelopeManager;

    /**
     * True from the start of an auction countdown until its timer finishes.
     */
    protected boolean countingDown;

    protected int liveId;

    protected LiveBroadcastBaseActivity activity;

    protected ImageView avatarImage;

    private void showCountdown(String imagePath, int duration) {
        // Any running timer is cancelled first so two timers never write to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The duration is in minutes. For example, 5 gives 300 seconds, a 300000 ms timer and a
        // tick every 1000 ms.
        long durationInSeconds = duration * 60;
        auctionPhotoLayout.setVisibility(View.VISIBLE);
        ImageLoader.getPicasso().load(new File(imagePath)).fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s)
                .transform(new CircleTransform(Singleton.getInstance().dpToPixel(2), 0))
                .into(auctionImage);
        // The label gets the current time in seconds plus the remaining seconds, not the remaining
        // seconds alone. It is set here so it is filled before the first tick.
        auctionCountdownText.setText(formatTime(Singleton.getCurrentTimeSeconds()+durationInSeconds));
        // Set before the timer starts and cleared only in onFinish. Cancelling a previous timer
        // above does not clear it.
        countingDown=true;
        countDownTimer = new CountDownTimer(durationInSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                auctionCountdownText.setText(formatTime(millisUntilFinished / 1000 + Singleton.getCurrentTimeSeconds()));
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the flag drops and the auction photo is hidden.
                countingDown = false;
                auctionPhotoLayout.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    private void updateBirthdayBanner(LiveStreamModel model) {
        // For landscape streams, the banner and birthdayShown are left as they were, not hidden.
        if (!model.landscape) {
            // States 2, 3 and 4 show the banner, and state 4 reuses the upcoming icon. Any other
            // state hides the banner and clears birthdayShown.
            if (model.birthdayState == 2) {
                birthdayText.setText(R.string.birthday_ready_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (model.birthdayState == 3) {
                birthdayText.setText(R.string.birthday_now_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_today_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (model.birthdayState == 4) {
                birthdayText.setText(R.string.birthday_passed_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else {
                birthdayLayout.setVisibility(View.GONE);
                birthdayShown = false;
            }
        }
    }

    /**
     * Same state mapping as the LiveStreamModel overload. Keep the two in step.
     */
    private void updateBirthdayBanner(LiveModel l) {
        if (!l.getLandscape()) {
            if (l.getBirthdayState() == 2) {
                birthdayText.setText(R.string.birthday_ready_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (l.getBirthdayState() == 3) {
                birthdayText.setText(R.string.birthday_now_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_today_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (l.getBirthdayState() == 4) {
                birthdayText.setText(R.string.birthday_passed_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else {
                birthdayLayout.setVisibility(View.GONE);
                birthdayShown = false;
            }
        }
    }

    /**
     * A null model or null user info leaves the icon's visibility unchanged. Otherwise the icon
     * shows only when the user has music info.
     */
    private void updateMusicIcon(LiveModel l) {
        if (l != null) {
            UserModel.MusicInfo musicInfo = null;
            UserModel userModel = l.getUserInfo();
            if (userModel != null) {
                musicInfo = userModel.getMusicInfo();
                musicIcon.setVisibility(musicInfo == null ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void startGame() {
        this.progressBar.setVisibility(View.VISIBLE);
        ApiManager.getLiveStreamInfo(this.activity, this.liveId, new ApiManager.LiveStreamInfoCallback() {
            @Override
            public void onResult(boolean isResultOK, final LiveStreamModel liveStreamModel) {
                progressBar.setVisibility(View.GONE);
                if (!isResultOK || liveStreamModel == null) {
                    return;
                }
                // The game is allowed if any entry equals 1. An empty array counts as not allowed
                // and shows the toast.
                boolean isAllowGame = false;
                for (int i = 0; i < liveStreamModel.gameAvailableType.length; i++) {
                    if (liveStreamModel.gameAvailableType[i] == 1) {
                        isAllowGame = true;
                        break;
                    }
                }
                if (!isAllowGame) {
                    Toast.makeText(activity, "Can't Start Game", Toast.LENGTH_SHORT).show();
                    return;
                }
                //若沒開過遊戲
                if (liveStreamModel.gameInfo == null || liveStreamModel.gameInfo.getGameID() == null)
                    return;

                //新開遊戲但是要確認版權問題
                if (String.valueOf(liveStreamModel.gameInfo.getGameID()).length() == 0) {

                    if (!PrefsManager.getInstance(activity).isGameCopyrightConfirmed()) {
                        //copyright dialog...
                        final Dialog dialog = new Dialog(activity, R.style.ForceNotifyUIDialog);
                        dialog.setContentView(R.layout.dailog_game_copyroght);
                        final ImageView checkImage = (ImageView) dialog.findViewById(R.id.check);
                        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);
                        TextView confirmBtn = (TextView) dialog.findViewById(R.id.ok);

                        checkImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (copyrightAgreed) {
                                    checkImage.setImageResource(R.drawable.ig_checkbox_d);
                                    copyrightAgreed = false;
                                } else {
                                    checkImage.setImageResource(R.drawable.ig_checkbox_a);
                                    copyrightAgreed = true;
                                }
                            }
                        });

                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog, and no game is started.
                                dialog.dismiss();
                            }
                        });

                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Confirm opens the game even with the box unchecked. Only an
                                // agreed state is stored, so an unchecked confirm shows the dialog
                                // again next time.
                                if (copyrightAgreed) {
                                    PrefsManager.getInstance(activity).setGameCopyrightConfirmed(copyrightAgreed);
                                }
                                progressBar.setVisibility(View.VISIBLE);
                                ApiManager.getGameInfo(activity, 1, new ApiManager.GameInfoCallback() {
                                    @Override
                                    public void onResult(boolean paramBoolean, GameInfoModel paramGameInfoModel) {
                                        progressBar.setVisibility(View.GONE);

                                        if (!paramBoolean || paramGameInfoModel == null) {
                                            Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // A new game dialog opens only when none is showing, so
                                        // repeated taps never stack dialogs.
                                        if (gameDialog == null || gameDialog.getDialog() == null || !gameDialog.getDialog().isShowing()) {
                                            gameDialogShown = true;
                                            // The end panel is hidden while a game dialog is open.
                                            // It returns only through the dismiss listener's
                                            // status check.
                                            endPanel.setVisibility(View.GONE);
                                            currentGameId = paramGameInfoModel.getGameID();
                                            gameDialog = DialogManager.getInstance().showGameDialog(activity, true, paramGameInfoModel, new GameDialogFragment.OnCloseListener() {
                                                @Override
                                                public void onClose() {
                                                    // Cleared before dismiss() so the dismiss listener
                                                    // sees false and skips the status refresh. Swapping
                                                    // these two lines would refetch the game status
                                                    // after a deliberate close.
                                                    gameDialogShown = false;
                                                    endPanel.setVisibility(View.GONE);
                                                    gameDialog.dismiss();
                                                }
                                            });
                                            gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Only a dismissal that did not go through onClose,
                                                    // with the flag still true, leads to a status
                                                    // refetch after pause(250L). Status 1 or 2 shows the
                                                    // end panel with its own text, and any other status
                                                    // hides it.
                                                    pause(250L);
                                                    if (gameDialogShown) {
                                                        ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.LiveStreamInfoCallback() {
                                                            @Override
                                                            public void onResult(boolean isResultOK, LiveStreamModel liveStreamModel) {
                                                                if (isResultOK && liveStreamModel != null) {
                                                                    if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                                        endPanel.setVisibility(View.VISIBLE);
                                                                        gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                                                    } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                                        endPanel.setVisibility(View.VISIBLE);
                                                                        gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                                                    } else {
                                                                        endPanel.setVisibility(View.GONE);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });

                                            // The window is placed at the bottom, full width and
                                            // wrapping its height. This runs after showGameDialog
                                            // has created the dialog.
                                            Window dialogWindow = gameDialog.getDialog().getWindow();
                                            dialogWindow.setGravity(Gravity.BOTTOM);
                                            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        }
                                    }
                                });
                            }
                        });
                        // Not cancelable, so back presses and outside taps cannot close it. Only
                        // the cancel and confirm buttons do.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        ApiManager.getGameInfo(activity, 1, new ApiManager.GameInfoCallback() {
                            @Override
                            public void onResult(boolean paramBoolean, GameInfoModel paramGameInfoModel) {
                                progressBar.setVisibility(View.GONE);

                                if (!paramBoolean || paramGameInfoModel == null) {
                                    Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A new game dialog opens only when none is showing, so repeated
                                // taps never stack dialogs.
                                if (gameDialog == null || gameDialog.getDialog() == null || !gameDialog.getDialog().isShowing()) {
                                    gameDialogShown = true;
                                    endPanel.setVisibility(View.GONE);
                                    currentGameId = paramGameInfoModel.getGameID();
                                    gameDialog = DialogManager.getInstance().showGameDialog(activity, true, paramGameInfoModel, new GameDialogFragment.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            // As in the other close handlers, the flag must be
                                            // cleared before dismissing so the dismiss listener
                                            // does nothing.
                                            gameDialogShown = false;
                                            endPanel.setVisibility(View.GONE);
                                            gameDialog.dismiss();
                                        }
                                    });
                                    gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Same rule as the other dismiss listeners: the
                                            // refetch runs only if onClose has not cleared the
                                            // flag, and only statuses 1 and 2 show the end panel.
                                            pause(250L);
                                            if (gameDialogShown) {
                                                ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.LiveStreamInfoCallback() {
                                                    @Override
                                                    public void onResult(boolean isResultOK, LiveStreamModel liveStreamModel) {
                                                        if (isResultOK && liveStreamModel != null) {
                                                            if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                                endPanel.setVisibility(View.VISIBLE);
                                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                                            } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                                endPanel.setVisibility(View.VISIBLE);
                                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                                            } else {
                                                                endPanel.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    Window dialogWindow = gameDialog.getDialog().getWindow();
                                    dialogWindow.setGravity(Gravity.BOTTOM);
                                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                            }
                        });
                    }


                } else {
                    //直接開啟
                    if (gameDialog != null && gameDialog.getDialog() != null && gameDialog.getDialog().isShowing())
                        return;

                    gameDialogShown = true;
                    endPanel.setVisibility(View.GONE);
                    // Here the ID comes from the stream's gameInfo. On the other paths it comes
                    // from the freshly fetched game info.
                    currentGameId = liveStreamModel.gameInfo.getGameID();
                    gameDialog = DialogManager.getInstance().showGameDialog(activity, true, liveStreamModel.gameInfo, new GameDialogFragment.OnCloseListener() {
                        @Override
                        public void onClose() {
                            // As in the other close handlers, the flag must be cleared before
                            // dismissing so the dismiss listener does nothing.
                            gameDialogShown = false;
                            endPanel.setVisibility(View.GONE);
                            gameDialog.dismiss();
                        }
                    });
                    gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Same rule as the other dismiss listeners: the refetch runs only if
                            // onClose has not cleared the flag, and only statuses 1 and 2 show the
                            // end panel.
                            pause(250L);
                            if (gameDialogShown) {
                                ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.LiveStreamInfoCallback() {
                                    @Override
                                    public void onResult(boolean isResultOK, LiveStreamModel liveStreamModel) {
                                        if (isResultOK && liveStreamModel != null) {
                                            if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                endPanel.setVisibility(View.VISIBLE);
                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                            } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                endPanel.setVisibility(View.VISIBLE);
                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                            } else {
                                                endPanel.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    Window dialogWindow = gameDialog.getDialog().getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    private ListView listView;

    public interface ResultCallback{
        void onResult(boolean result);
    }

}
