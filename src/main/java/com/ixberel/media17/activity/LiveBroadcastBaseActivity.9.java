package com.ixberel.media17.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Handler;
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
import com.facebook.login.LoginManager;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.game.BaccaratDialogFragment;
import com.ixberel.media17.fragment.dialog.CannedMusicDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.GameInfoModel;
import com.ixberel.media17.model.LiveStreamModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel;
import com.ixberel.media17.modules.redenvelope.manager.RedEnvelopeManager;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

/**
 * Base activity for a live broadcast screen. It holds the casino game, leaderboard polling and
 * account-status flows that subclasses share.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements android.hardware.Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener{

	protected boolean isBroadcasting;

	protected LiveBroadcastBaseActivity activity;

	protected int pendingCount;

	protected int liveId;

	protected String liveId2;

	private TextView gameStatusText;
	private ImageView iconImage;
	private TextView countText;
	private ProgressBar progressBar;

	private Handler handler;
	private Runnable run;

	private int idelCounter;

	private final byte kindByte;
	private final byte versionByte;
	private final byte giftTypeByte;
	private final byte flagByte;
	
	
	private String clanId;

	private RedEnvelopeManager redEnvelopeManager;

	/**
	 * No-op hooks that subclasses override. The base class does nothing for start, stop or delay
	 * changes.
	 */
	protected void onStartHook() {}

	protected void onStopHook() {}

	protected void onDelayChanged(int delay) {}

	private TextView leaderboardText;

	protected TextView leaderboardEventText;

	private ListView listView;

	protected RelativeLayout overlayLayout;

	protected BaccaratDialogFragment baccaratDialog;

	private Boolean copyrightAgreed;

	private Boolean gameDialogShown;

	public LinearLayout endPanel;

	private String currentGameId;

	protected ImageView avatarImage;

	protected TextView contractedVersionText;

	protected ImageView cameraIcon;
	private boolean isPollActive;
	
	protected boolean hasBanner;
	
	protected void showCannedMusicDialog() {
		
		DialogManager.getInstance().showCannedMusic(this, true, new CannedMusicDialogFragment.CannedMusicCallback() {
			
			@Override
			public void onMusicSelected(final BaseDialogFragment dialog, CannedMusicDialogFragment.CannedMusicType type) {
				if (type == CannedMusicDialogFragment.CannedMusicType.CLAP) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.LAUGH) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.CATS) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.DOGS) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.FARTING) {
					
				}
			}
		});
	}

	/**
	 * Opens the casino game panel for this stream. The stream is fetched again first, because
	 * casino mode and the current game ID are read from the server.
	 */
	public void startGame2() {
		progressBar.setVisibility(View.VISIBLE);
		ApiManager.getLiveStream(activity,liveId, new ApiManager.LiveStreamCallback() {

			@Override
			public void onResult(boolean success, LiveStreamModel livestream) {
				progressBar.setVisibility(View.GONE);
				if (success && livestream != null) {
					boolean isCasinoMode = false;
					// Casino mode means the stream lists type 2. The same type 2 is passed to
					// getGameInfo below.
					for (int i = 0; i < livestream.gameAvailableType.length; i++) {
						if (livestream.gameAvailableType[i] == 2) {
							isCasinoMode = true;
							break;
						}
					}
					if (!isCasinoMode) {
						Toast.makeText(activity, "Can't Start Game", Toast.LENGTH_SHORT).show();
						return;
					}
					// A null gameInfo or a null game ID does nothing at all: no toast and no
					// dialog.
					if (livestream.gameInfo != null && livestream.gameInfo.getGameID() != null) {
						// An empty game ID makes a fresh getGameInfo request. A non-empty one
						// opens the stream's own gameInfo directly.
						if (livestream.gameInfo.getGameID().length() == 0) {
							if (!PrefsManager.getInstance(activity).isCopyrightAgreed()) {

								final Dialog dialog = new Dialog(activity, R.style.ForceNotifyUIDialog);
								dialog.setContentView(R.layout.dailog_game_copyroght);
								final ImageView checkBox = (ImageView) dialog.findViewById(R.id.check);
								TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
								TextView agreeButton = (TextView) dialog.findViewById(R.id.ok);
								checkBox.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										// Each tap flips the checkbox image and the flag together,
										// so the image always shows the flag's value.
										if (copyrightAgreed) {
											checkBox.setImageResource(R.drawable.ig_checkbox_d);
											copyrightAgreed = false;
										} else {
											checkBox.setImageResource(R.drawable.ig_checkbox_a);
											copyrightAgreed = true;
										}
									}
								});
								cancelButton.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								agreeButton.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
										// Agree still continues to the game when the box is
										// unchecked. Only a checked box is saved, so the dialog
										// appears again next time.
										if (copyrightAgreed)
											PrefsManager.getInstance(activity).setCopyrightAgreed(copyrightAgreed);
										progressBar.setVisibility(View.VISIBLE);
										ApiManager.getGameInfo(activity, 2, new ApiManager.GameInfoCallback() {
											
											@Override
											public void onResult(boolean success,
													GameInfoModel gameInfo) {
												progressBar.setVisibility(View.GONE);
												if (success && gameInfo != null) {
													// Opens nothing if a game dialog is already showing,
													// so repeated taps or late callbacks don't stack
													// dialogs.
													if (baccaratDialog != null && baccaratDialog.getDialog() != null && baccaratDialog.getDialog().isShowing()) {
														
													} else {
														// This is set true on open and cleared by
														// onGameDismiss. The dismiss listener reads it to
														// decide whether to re-check the game status.
														gameDialogShown = true;
														endPanel.setVisibility(View.GONE);
														currentGameId = gameInfo.getGameID();
														baccaratDialog = DialogManager.getInstance().showBaccaratDialog(activity, true, gameInfo, new BaccaratDialogFragment.GameDismissListener() {
															
															@Override
															public void onGameDismiss() {
																gameDialogShown = false;
																endPanel.setVisibility(View.GONE);
																baccaratDialog.dismiss();
															}
														});
														baccaratDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

															@Override
															public void onDismiss(DialogInterface dialog) {
																// The refresh is scheduled on every dismiss,
																// whichever way the dialog closed.
																scheduleRefresh(250L);
																if (gameDialogShown) {
																	ApiManager.getLiveStream(activity, liveId, new ApiManager.LiveStreamCallback() {
																		
																		@Override
																		public void onResult(boolean success, LiveStreamModel livestream) {
																			if (success && livestream != null) {
									
																				// Status 1 and 2 each show the end panel with their
																				// own message. Any other status hides the panel.
																				if (livestream.gameInfo.getStatus() == 1) {
																					endPanel.setVisibility(View.VISIBLE);
																					gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
																				} else if (livestream.gameInfo.getStatus() == 2) {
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
														// Pins the game dialog to the bottom edge at full
														// width, with height sized to its content.
														Window window = baccaratDialog.getDialog().getWindow();  
														window.setGravity(Gravity.BOTTOM);  
														window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
													}
												}
												else {
													Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
												}
												
											}
										});
									}
								});
								// With cancel disabled, back and outside touches don't close the
								// dialog. Only the cancel or agree button does.
								dialog.setCancelable(false);
								dialog.show();

							} else {
								progressBar.setVisibility(View.VISIBLE);
								ApiManager.getGameInfo(activity, 2, new ApiManager.GameInfoCallback() {
									
									@Override
									public void onResult(boolean success,
											GameInfoModel gameInfo) {
										progressBar.setVisibility(View.GONE);
										if (success && gameInfo != null) {
											if (baccaratDialog != null && baccaratDialog.getDialog() != null && baccaratDialog.getDialog().isShowing()) {
												
											} else {
												gameDialogShown = true;
												endPanel.setVisibility(View.GONE);
												currentGameId = gameInfo.getGameID();
												baccaratDialog = DialogManager.getInstance().showBaccaratDialog(activity, true, gameInfo, new BaccaratDialogFragment.GameDismissListener() {
													
													@Override
													public void onGameDismiss() {
														gameDialogShown = false;
														endPanel.setVisibility(View.GONE);
														baccaratDialog.dismiss();
													}
												});
												baccaratDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

													@Override
													public void onDismiss(DialogInterface dialog) {
														scheduleRefresh(250L);
														if (gameDialogShown) {
															ApiManager.getLiveStream(activity, liveId, new ApiManager.LiveStreamCallback() {
								
																@Override
																public void onResult(boolean success, LiveStreamModel livestream) {
																	if (success && livestream != null) {

																		if (livestream.gameInfo.getStatus() == 1) {
																			endPanel.setVisibility(View.VISIBLE);
																			gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
																		} else if (livestream.gameInfo.getStatus() == 2) {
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
												Window window = baccaratDialog.getDialog().getWindow();  
												window.setGravity(Gravity.BOTTOM);  
												window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
											}
										}
										else {
											Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
										}
										
									}
								});
							}
						} else {
							// An already visible game dialog is left as it is rather than
							// replaced.
							if (baccaratDialog != null && baccaratDialog.getDialog() != null && baccaratDialog.getDialog().isShowing()) {
								return;
							}
							gameDialogShown = true;
							endPanel.setVisibility(View.GONE);
							currentGameId = livestream.gameInfo.getGameID();
							baccaratDialog = DialogManager.getInstance().showBaccaratDialog(activity, true, livestream.gameInfo, new BaccaratDialogFragment.GameDismissListener() {
								
								@Override
								public void onGameDismiss() {
									gameDialogShown = false;
									endPanel.setVisibility(View.GONE);
									baccaratDialog.dismiss();
								}
							});
							baccaratDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									scheduleRefresh(250L);
									if (gameDialogShown) {
										ApiManager.getLiveStream(activity, liveId, new ApiManager.LiveStreamCallback() {
			
											@Override
											public void onResult(boolean success, LiveStreamModel livestream) {
												if (success && livestream != null) {

													if (livestream.gameInfo.getStatus() == 1) {
														endPanel.setVisibility(View.VISIBLE);
														gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
													} else if (livestream.gameInfo.getStatus() == 2) {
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
							Window window = baccaratDialog.getDialog().getWindow();  
							window.setGravity(Gravity.BOTTOM);  
							window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
						}
					}
				}
			}
		});
	}

	/**
	 * The first poll runs after 20000 ms (20 s), not at once. The runnable then reposts itself
	 * every 20 s on the same handler. If handler is null, nothing is scheduled.
	 */
	private void startRankRefresh() {
		run = new Runnable() {

			@Override
			public void run() {
				loadScoreRank("");
				handler.postDelayed(this, 20000);
			}
		};
		if(handler != null) {
			handler.postDelayed(run, 20000);
		}
	}

	private void loadScoreRank(String userID) {
		// isPollActive acts as an in-flight guard. It is cleared before the request and set again
		// in the callback whatever the result, so a poll is skipped while one is pending. No poll
		// runs while it is false.
		if (isPollActive) {
			isPollActive = false;
			ApiManager.getScoreRank(this, userID, liveId2, 3, 1, 20, new ApiManager.ScoreRankCallback() {
	
				@Override
				public void onResult(boolean success, ScoreRankModel model, int rankLength) {
					if (success && model != null && leaderboardText != null) {
						// Only the top entry's score is shown. An empty list or an empty formatted
						// score both display "0".
						if (model.getScoreRank().size() > 0) {
							String gold = Singleton.formatScore(model.getScoreRank().get(0).getScore());
							if (gold.isEmpty()) {
								leaderboardText.setText("0");
							} else {
								leaderboardText.setText(gold);
							}
						} else {
							leaderboardText.setText("0");
						}		
					}
					isPollActive = true;
				}
	
			});
		}
	}
	
	/**
	 * Does nothing unless hourWinnerUserId is exactly "TW".
	 */
	protected synchronized void updateRankText(String hourWinnerUserId, SuperStarInfoModel userInfoNew) {
		// With no star info, 30 or more pending switches the text to the s variant. For example,
		// 29 gives n_hot1 and 30 gives s_hot1.
		boolean isOldManPrize = pendingCount >= 30;
		if ("TW".equals(hourWinnerUserId)) {
			if (userInfoNew != null) {
				// NEW_STAR and DEFAULT use the n strings. Every other type uses the s strings.
				boolean isNoGoldSuperStar = (userInfoNew.getType() == SuperStarInfoModel.StarType.NEW_STAR || userInfoNew.getType() == SuperStarInfoModel.StarType.DEFAULT);
				int rank = userInfoNew.getRank();
				// A negative rank means the user is unranked and gets the hot1 text. Otherwise the
				// rank is 0-based and shown plus one, so rank 0 is displayed as 1.
				if (rank < 0) {
					leaderboardEventText.setText(isNoGoldSuperStar ? R.string.hour_event_leaderboard_n_hot1
						: R.string.hour_event_leaderboard_s_hot1);
				} else {
					leaderboardEventText.setText(isNoGoldSuperStar ? getString(R.string.hour_event_leaderboard_n_hot2, (rank + 1))
						: getString(R.string.hour_event_leaderboard_s_hot2, (rank + 1)));
				}
			} else {
				leaderboardEventText.setText(isOldManPrize ? R.string.hour_event_leaderboard_s_hot1
					: R.string.hour_event_leaderboard_n_hot1);
			}
		}
	}

	/**
	 * Checks the session with the current access token. An invalid session or a frozen account
	 * forces logout and an app restart.
	 */
	private void checkAccountStatus() {
		ApiManager.checkAccountStatus(activity, liveId2, PrefsManager.getInstance(activity).getAccessToken(), new ApiManager.AccountStatusCallback() {

			@Override
			public void onResult(boolean success, boolean status) {
				if (success) {
					if (!status) {
						// The prompt is not cancelable, so the user can only confirm, which always
						// logs out.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(getString(R.string.login_again_prompt));
						builder.setTitle(getString(R.string.system_notif));
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cleanup errors are swallowed so that finish() and restart()
								// still run.
								try {
									PrefsManager.getInstance(activity).clearUserData();
									PrefsManager.getInstance(activity).clearSession();
									PrefsManager.getInstance(activity).putValue("logout_state", 1);
									LoginManager.getInstance().logOut();
								} catch (Exception e) {}
								activity.finish();
								AppLogic.getInstance().restart();
							}
						}).setCancelable(false);
				        AlertDialog alert = builder.create();
				        alert.show();
					}
					else {
						ApiManager.getUser(activity, liveId2, new ApiManager.UserCallback() {

							@Override
							public void onResult(boolean success, String message, UserModel user) {
								if (success && user != null) {
									// clanId is updated on every successful user fetch, before the
									// freeze check.
									clanId = user.getCreateClanID();
									// A value of 1 marks a frozen account. The cache is cleared
									// before the prompt, then the same logout and restart flow as
									// an invalid session follows.
									if (user.getIsFreezed() == 1) {
										Singleton.getInstance().clearCache();
										AlertDialog.Builder builder = new AlertDialog.Builder(activity);
										builder.setMessage(getString(R.string.your_account_freezed));
										builder.setTitle(getString(R.string.system_notif));
										builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												try {
													PrefsManager.getInstance(activity).clearUserData();
													PrefsManager.getInstance(activity).clearSession();
													PrefsManager.getInstance(activity).putValue("logout_state", 1);
													LoginManager.getInstance().logOut();
												} catch (Exception e) {}
												activity.finish();
												AppLogic.getInstance().restart();
											}
										}).setCancelable(false);
								        AlertDialog alert = builder.create();
								        alert.show();
									}
								}
							}
						});
					}
				}
			}
		});
	}

	public interface ResultCallback {
        void onResult(boolean success);
    }

}
