package com.ixberel.media17.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.ImageUtils;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.PokeAnimationView;
import com.ixberel.media17.View.VoiceMessageReceiverLayout;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.View.gift.SlotGiftAnimation;
import com.ixberel.media17.adapter.live.LiveCommentAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.ShareManager;
import com.ixberel.media17.fragment.dialog.AuctionGalleryPriceDialogFragment;
import com.ixberel.media17.fragment.dialog.ShowSelectPhotoDialog;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.VoiceMessageReceiveItemModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub;
import com.ixberel.media17.modules.barrage.presenter.contract.BarrageController;
import com.ixberel.media17.modules.streamerevent.presenter.contract.StreamerEventManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.UUID;

public class LiveBroadcastBaseActivity extends BaseActivity implements
		Camera.PreviewCallback, SurfaceHolder.Callback,
		GiftAnimationView2.GiftListener,
		UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
	protected LiveBroadcastBaseActivity activity;

	protected boolean comboPaused;

	private Handler mainHandler;

	protected Handler mainHandler2;

	private ArrayList<Object> commentItems;

	private ListView commentList;

	private LiveCommentAdapter commentAdapter;

	private LiveCommentAdapter.CommentAdapterListener commentAdapterListener;

	private int commentHeight;

	protected DisplayMetrics displayMetrics;

	protected View contentView;

	private ImageView badgeView;

	private FrameLayout giftContainer;

	private ArrayList<LiveGiftsModel> giftQueue;

	private ArrayList<LiveGiftsModel> pendingDownloadGifts;

	private Boolean giftBusy;

	private LinearLayout giftBannerLayout;

	private LinearLayout bestGiftCommentLayout, giftCommentBestLayout;

	private ImageView badgeImage;

	private FrameLayout levelBanner, levelBannerFooter;

	private ImageView levelBadgeImage;

	private TextView levelText, expHintText;

	private VoiceMessageReceiverLayout voiceMessageLayout;

	private ArrayList<String> bannedUsers;

	public interface ResultCallback {
		public void onResult(boolean result);
	}

	private MediaPlayer giftSoundPlayer;

	private boolean activityResultEnabled;
	private StreamerEventManager streamerEventManager;
	private BarrageController barrageController;

	/**
	 * Queues a gift for the overlay. Index 0 is the gift now showing, so ordering only ever
	 * touches index 1 onward. A positive token is first reported to the server: combo gifts (type
	 * 1) leave without being queued, and other gifts (type 2) continue to be queued.
	 */
	private synchronized void queueGift(final int giftToken,
			LiveGiftsModel gift, boolean isAfterBigGift) {
		if (giftToken > 0) {
			if (gift.getGiftInfo().isCombo()) {
				Singleton.log("17_g", "[comboQueue][addGiftToQueue]" + "gift info :"
						+ gift.getGiftInfo().getName() + ", isCombo :"
						+ gift.getGiftInfo().isCombo());
				ApiManager.requestGiftToken(activity, giftToken, 1,
						new ApiManager.FollowRequestCallback() {

							@Override
							public void onResult(boolean error) {
								if (!error) {
									retryGiftRequest(giftToken, liveId, 1);
								}
							}
						});
				return;
			} else {
				ApiManager.requestGiftToken(activity, giftToken, 2,
						new ApiManager.FollowRequestCallback() {

							@Override
							public void onResult(boolean error) {
								if (!error) {
									retryGiftRequest(giftToken, liveId, 2);
								}
							}
						});
			}
		}

		gift.setGiftToken(giftToken);

		// With zero or one entries nothing is waiting, so the gift simply goes to the end.
		if (giftQueue.size() <= 1) {
			giftQueue.add(gift);
		} else {
			if (!isAfterBigGift) {
				boolean added = false;

				int size = giftQueue.size();

				// Waiting gifts are kept in descending point order. The gift goes before the first
				// waiting gift worth fewer points.
				for (int i = 1; i < size; ++i) {
					LiveGiftsModel giftInQueue = giftQueue.get(i);

					if (gift.getGiftInfo().getPoint() > giftInQueue
							.getGiftInfo().getPoint()) {
						giftQueue.add(i, gift);

						added = true;

						break;
					}
				}

				// If no cheaper gift is found, it goes in front of the last entry rather than
				// after it.
				if (false == added) {
					giftQueue.add(giftQueue.size() - 1, gift);
				}
			} else {
				// A follow-up to a big gift takes the head when the overlay is idle. Otherwise it
				// goes to index 1, so it plays right after the current one.
				if (false == giftBusy) {
					giftBusy = true;

					giftQueue.add(0, gift);
				} else {
					giftQueue.add(1, gift);
				}
			}
		}

		if (false == giftBusy) {
			playGiftAnimation(gift);
		}
	}

	/**
	 * Appends one chat row and keeps the list bounded. Comments without a display user are
	 * dropped.
	 */
	private synchronized void addComment(Object comment) {
		if (comment instanceof LiveCommentPubnub
				&& null == ((LiveCommentPubnub) comment).getDisplayUser()) {
			return;
		}

		try {
			boolean isBottom = false;

			try {
				// The view counts as at the bottom when the last visible row is within the last
				// two items. If the position cannot be read, it is treated as at the bottom.
				isBottom = (commentList.getLastVisiblePosition() >= commentItems
						.size() - 2);
			} catch (Exception e) {
				isBottom = true;
				e.printStackTrace();
			}

			// A reader scrolled up keeps up to 1000 rows of history. At the bottom, 250 is enough.
			int maxSize = isBottom ? 250 : 1000;

			int size = commentItems.size();

			ArrayList<Object> newList;

			if (size > maxSize) {
				newList = new ArrayList<Object>();

				// Copies the newest 249 items backwards. For example, size 1001 keeps indices 1000
				// down to 752. Adding the new comment then brings the list to 250.
				for (int i = size - 1; i > size - 250; --i) {
					newList.add(commentItems.get(i));
				}

				// Restores oldest-first order after the backward copy.
				Collections.reverse(newList);

				commentItems = newList;

				// a trimmed list is always scrolled to its end
				isBottom = true;
			} else {
				newList = commentItems;
			}

			if (!comboPaused && !commentList.isShown()) {
				commentList.setVisibility(View.VISIBLE);
			}

			commentItems.add(comment);

			if (commentAdapter == null) {
				commentAdapter = new LiveCommentAdapter(this, commentItems,
						commentAdapterListener);

				commentList.setAdapter(commentAdapter);
			} else {
				commentAdapter.setItems(commentItems);
			}

			commentAdapter.notifyDataSetChanged();

			if (isBottom) {
				commentList.smoothScrollToPosition(newList.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the chat line for a received gift and posts it, with an optional barrage, through
	 * mainHandler2.
	 */
	private void showGiftMessage(final LiveGiftsModel giftInfo, final DisplayUserPubnub displayUser) {
		GiftModel gift = giftInfo.getGiftInfo();
		UserModel user = giftInfo.getUserInfo();
		final boolean isPoke = giftInfo.getPoke() != null;
		boolean isSlot = false;
		boolean isLuckyBag = false;

		if (giftInfo == null || gift == null || user == null) {
			return;
		}

		// Math.random() lies in [0,1), so this gives 1..9. It maps to types 2, 3 and 4, each with
		// a chance of 3 in 9.
		int type = (int) (Math.random() * 9) + 1;

		if (type <= 3) {
			type = 2;
		} else if (type <= 6) {
			type = 3;
		} else {
			type = 4;
		}

		CharSequence commentContent = "";
		if (giftInfo.isMoreAnimation()) {
			GiftMetaModel meta = giftInfo.getExtGiftInfo().getMeta();
			if (null != meta) {
				GiftMetaModel.Slot slot = meta.getSlot();
				if (null != slot) {
					if (slot.getSlotType() == GiftMetaModel.SlotType.SLOT) {
						int resId = slot.isHit() ? R.string.gift_slot_win_info : R.string.gift_slot_miss_info;
						commentContent = getString(resId);
					} else {
						int resId = slot.isHit() ? R.string.treasure_chest_win_info : R.string.treasure_chest_lose_info;
						commentContent = getString(resId, giftInfo.getGiftInfo().getName());
					}
					isSlot = true;
				}

				// Lucky bag text replaces any slot text set just above.
				isLuckyBag = meta.getLuckyBag() != null;
				if (isLuckyBag) {
					commentContent = String.format(getString(R.string.gift_recevied_luck_bag_comment),
							giftInfo.getGiftInfo().getName(),
							giftInfo.getExtGiftInfo().getName() + " (" + giftInfo.getExtGiftInfo().getPoint() + ")");
				}
			} else {
				// An extended gift with no meta is shown as a lucky bag.
				isLuckyBag = true;
				commentContent = String.format(getString(R.string.gift_recevied_luck_bag_comment),
						giftInfo.getGiftInfo().getName(),
						giftInfo.getExtGiftInfo().getName() + " (" + giftInfo.getExtGiftInfo().getPoint() + ")");
			}
		} else {
			commentContent = String.format(getString(R.string.gift_recevied_comment),
					giftInfo.getGiftInfo().getName() + "(" + giftInfo.getGiftInfo().getPoint() + ")");
		}

		LiveCommentPubnub comment = new LiveCommentPubnub();

		comment.setOpenID(user.getOpenID());
		comment.setContent(commentContent.toString());
		comment.setSlot(isSlot);
		comment.setSurpriseBag(isLuckyBag);
		comment.setIsDirty(false);
		comment.setIsDirtyUser(false);
		comment.setRegion("");
		comment.setType(type);
		comment.setIsPoke(isPoke);
		comment.setDisplayUser(displayUser);

		if (isPoke) {
			comment.setIsPokeBack(false);
			comment.setPokePoint(giftInfo.getPoke().getPoint());
		}

		final LiveCommentPubnub finalCommentInfo = comment;
		boolean isShowBarrage = giftInfo.getGiftInfo().getMeta()!=null
				&& giftInfo.getGiftInfo().getMeta().getBarrage()!=null
				&& giftInfo.getGiftInfo().getMeta().getBarrage().isShowBarrage();
		comment.setBarrageStyle(isShowBarrage);

		final boolean finalIsShowBarrage = isShowBarrage;
		mainHandler2.post(new Runnable() {
			@Override
			public void run() {
				addComment(finalCommentInfo);
				if (finalIsShowBarrage && barrageController != null) {
					barrageController.addBarrage(finalCommentInfo);
				}
			}
		});
	}

	/**
	 * Shows the gift animation if its archive is on disk. Otherwise it requests a download and
	 * parks the gift in pendingDownloadGifts, out of giftQueue.
	 */
	private void playGiftAnimation(final LiveGiftsModel giftInfo) {
		GiftModel gift = giftInfo.getGiftInfo();
		final UserModel user = giftInfo.getUserInfo();

		if (giftInfo == null || gift == null) {
			return;
		}

		boolean fileExist = false;

		try {
			String fileName;
			GiftModel extGiftInfo = giftInfo.getExtGiftInfo();

			// Extended gifts are checked against the extended gift's archive name. Any failure
			// while checking counts as not present.
			if (giftInfo.isMoreAnimation()) {
				Singleton.log("17_g", "[api] file name :" + extGiftInfo.getZipPNGFilename());
				fileName = extGiftInfo.getZipPNGFilename();
			} else {
				Singleton.log("17_g", "[api] file name :" + gift.getZipPNGFilename());
				fileName = gift.getZipPNGFilename();
			}

			fileExist = Singleton.getInstance().isFileExist(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			fileExist = false;
		}

		Singleton.log("17_g","[api] mGiftShowState :" + giftBusy + ", file exist :" + fileExist);

		if (fileExist) {
			final GiftModel giftSendInfo = gift;

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					giftBannerLayout.setVisibility(View.GONE);
					bestGiftCommentLayout.setVisibility(View.GONE);
					giftCommentBestLayout.setVisibility(View.GONE);
					giftContainer.removeAllViews();
					String zipPNGFilename = giftSendInfo.getZipPNGFilename();
					int numOfImages = giftSendInfo.getNumOfImages();
					GiftAnimationView2 giftAnimation = new GiftAnimationView2(activity,
							displayMetrics.widthPixels, displayMetrics.heightPixels,
							numOfImages, zipPNGFilename);

					GiftMetaModel giftMeta = giftSendInfo.getMeta();
					if (null != giftMeta) {
						GiftMetaModel.Slot giftMetaSlot = giftMeta.getSlot();
						// The slot counter overlay is only added for a missed SLOT-type spin. It
						// counts from the jackpot to the jackpot plus the increase.
						if (null != giftMetaSlot
								&& !giftMetaSlot.isHit()
								&& giftMetaSlot.getSlotType() == GiftMetaModel.SlotType.SLOT) {
							try {
								giftAnimation.addAnimation(new SlotGiftAnimation(activity,
										giftContainer.getWidth(), giftContainer.getHeight(),
										giftAnimation.getFrameCount(),
										giftMetaSlot.getJackpot(),
										giftMetaSlot.getJackpot() + giftMetaSlot.getIncrease()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// A poke that is not a poke-back gets the poke overlay. It is also marked as a
					// poke, which suppresses the banner below.
					if (giftInfo.getPokeInfo() != null && !giftInfo.getPokeInfo().isPokeBack()) {
						giftInfo.setIsPoke(true);
						try {
							giftAnimation.addAnimation(new PokeAnimationView(activity,
									giftContainer.getWidth(), giftContainer.getHeight(),
									giftInfo.getPokeInfo().getReceiver().getDisplayName()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					giftAnimation.activity = activity;

					giftContainer.addView(giftAnimation);

					// Set only after the view is attached, so queueGift will not start a second
					// animation meanwhile.
					giftBusy = true;

					if (user != null && !giftInfo.isGuardian() && !giftInfo.isMoreAnimation() && !giftInfo.getIsPoke()){
						showGiftBanner(giftSendInfo, user.getOpenID(), user.getPicture());
					}

					try {
						String soundTrack = giftSendInfo.getSoundTrack();
						// A previous gift sound is stopped and replaced. Any failure here is
						// ignored, so the animation still plays without sound.
						if (null != soundTrack && soundTrack.length() != 0 && Singleton.getInstance().hasSound(soundTrack)) {
							if (giftSoundPlayer.isPlaying()) {
								giftSoundPlayer.stop();
							}

							giftSoundPlayer = null;
							giftSoundPlayer = new MediaPlayer();
							giftSoundPlayer.setDataSource(Singleton.getInstance().getSoundPath(soundTrack));
							giftSoundPlayer.prepare();
							giftSoundPlayer.start();
						}
					} catch (Exception e) {
					}
				}
			});
		} else {
			Singleton.log("17_g","[executePlayGiftAnimation] added to download queue :" + gift.getArchiveFileName());

			if (giftInfo.isMoreAnimation()) {
				AppLogic.getInstance().downloadGift(giftInfo.getExtGiftInfo());
			} else {
				AppLogic.getInstance().downloadGift(giftInfo.getGiftInfo());
			}

			pendingDownloadGifts.add(giftInfo);

			giftQueue.remove(giftInfo);
		}
	}

	public AuctionGalleryPriceDialogFragment.SellResultListener auctionResultListener;

	protected void startLoadTask() {
		if (isFinishing()) {
			return;
		}

		BackgroundTask task = new BackgroundTask();
		task.execute(2);
	}

	/**
	 * Turns a server-time deadline into "[nD  ]hh:mm:ss". The difference is scaled by 1000 and
	 * then split in milliseconds. For example, a difference of 90061 gives "1D  01:01:01". Returns
	 * "" once the deadline has passed.
	 */
	private String formatRemainingTime(long remainingTime) {
		String result = "";

		long time = (remainingTime - Singleton.getServerTime()) * 1000;

		if (time > 0) { // 工作時間大於現在時間才做
			String dayString = "", hh = "", mm = "", ss = "";
			int min = 60 * 1000;
			int hour = 60 * min;
			int day = 24 * hour;

			long _day = time / day;
			time = time % day;
			long _hour = time / hour;
			time = time % hour;
			long _min = time / min;
			time = time % min;
			long _second = time / 1000;

			Formatter fmt;

			// The day part appears only when at least one whole day remains. It is followed by two
			// spaces.
			if (_day >= 1) {
				dayString = "%sD";
			}

			if (!"".equals(dayString)) {
				fmt = new Formatter();
				fmt.flush();
				dayString = fmt.format(dayString, _day) + "" + "  ";
				fmt.close();
			}

			if (_hour > 9) {
				hh = dayString + _hour;
			} else {
				hh = dayString + "0" + _hour;
			}
			hh += ":";

			if (_min > 9) {
				mm = hh + _min;
			} else {
				mm = hh + "0" + _min;
			}
			mm += ":";

			if (_second > 9) {
				ss = mm + _second;
			} else {
				ss = mm + "0" + _second;
			}
			result = ss;
		}

		return result;
	}

	private UserModel currentUser;

	/**
	 * Shows the level banner only for users at or below the newbie threshold, and only while no
	 * streamer event is showing.
	 */
	protected void loadCurrentUser() {
		ApiManager.getUserInfo(this, PrefsManager.getInstance(this).getUserId(), new ApiManager.UserCallback() {
			@Override
			public void onResult(boolean status, String msg, UserModel result) {
				if (status && result != null) {
					currentUser = result;
					if (currentUser.getLevel() <= currentUser.getNewbieThreshold()
							&& null != streamerEventManager && !streamerEventManager.isEventShowing()) {
						levelBanner.setVisibility(View.VISIBLE);
						expHintText.setVisibility(View.VISIBLE);

						int level = AppLogic.getInstance().getPointBarLevel(
								LiveBroadcastBaseActivity.this,
								currentUser.getThisWeekPoint());

						// Badge rendering failures are ignored, so the rest of the banner still
						// appears.
						try {
							levelBadgeImage.setImageBitmap(Singleton
									.getInstance().overlayRankBadge(
											BitmapFactory.decodeResource(
													getResources(),
													R.drawable.ig_bar), level));
							levelBadgeImage.setVisibility(View.VISIBLE);
						} catch (Exception e) {
						}

						levelText.setText("LV "
								+ String.valueOf(currentUser.getLevel()));

						String font = "<big>"
								+ Singleton.formatNumber(currentUser
										.getExperienceToNext()) + "</big>";

						String s = String
								.format(LiveBroadcastBaseActivity.this
										.getResources().getString(
												R.string.remain_exp), font);

						expHintText.setText(Html.fromHtml(s));

						// Exactly at the threshold, the experience hint and footer are hidden
						// again.
						if (currentUser.getLevel() == currentUser
								.getNewbieThreshold()) {
							expHintText.setVisibility(View.GONE);
							levelBannerFooter.setVisibility(View.GONE);
						}
					} else {
						levelBanner.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private int displayCount;

	private final byte animationType;

	private final byte animationSpeed;

	private final byte animationStyle;

	public void openGalleryPicker() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		Singleton.log("17_g","getPicFromDisk");
		// Request code 500 is the one onActivityResult copies into a temp file.
		startActivityForResult(intent, 500);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Share results are only forwarded while enabled.
		if (activityResultEnabled) {
			ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}

		if (resultCode == RESULT_OK) {
			// Codes 400, 600 and 500 all lead to the photo confirmation dialog, each with a fresh
			// UUID-named jpg path in the temp directory. Only 500 writes the picked image to that
			// path here.
			if (requestCode == 400 || requestCode == 600 || requestCode == 500) {
				String fileName = Singleton.getInstance().getTempDirectory();
				File dir = new File(fileName);

				if (!dir.exists()) {
					dir.mkdirs();
				}

				fileName += (UUID.randomUUID().toString() + ".jpg");
				final String path = fileName;

				if (requestCode == 500) {
					if (data != null && data.getData() != null) {
						String realPath = null;

						try {
							realPath = Singleton.getPathFromUri(data.getData(), activity);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// No file path for the URI, so the stream is decoded with
						// ImageUtils.getOptions(2) and saved as JPEG instead.
						if (realPath == null) {
							// try to get file from uri
							try {
								Uri uri = data.getData();
								Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, ImageUtils.getOptions(2));
								ImageUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Singleton.copyFile(new File(realPath), new File(path));
						}
					}
				}

				Singleton.log("17_g","get pic from disk url :" + path);

				DialogManager.getInstance().showSelectPhoto(activity, path, new ShowSelectPhotoDialog.SelectPhotoListener() {
					@Override
					public void onButtonPressed(int buttonType) {
						// Next step opens the auction price dialog for the same file. Going back
						// reopens the picker.
						if (buttonType == ShowSelectPhotoDialog.ButtonType.NEXT_STEP.ordinal()) {
							DialogManager.getInstance().showAuctionPriceDialog(activity, path, liveId, auctionResultListener);
						} else if (buttonType == ShowSelectPhotoDialog.ButtonType.BACK_TO_GALLERY.ordinal()) {
							openGalleryPicker();
						}
					}
				});
			}
		}
	}

	protected int liveId;

	protected String liveId2;

	private void showVoiceMessage(DisplayUserPubnub displayUserPubnub, VoiceMessagePubnub voiceMessagePubnub) {
		VoiceMessageReceiveItemModel mVoiceItemModel = new VoiceMessageReceiveItemModel();
		mVoiceItemModel.setDisplayName(displayUserPubnub.getDisplayName());
		mVoiceItemModel.setLevel(displayUserPubnub.getLevel());
		mVoiceItemModel.setPicture(displayUserPubnub.getPicture());
		mVoiceItemModel.setUserID(displayUserPubnub.getUserID());
		mVoiceItemModel.setDuration(voiceMessagePubnub.getDuration());
		mVoiceItemModel.setMessageID(voiceMessagePubnub.getMessageID());
		mVoiceItemModel.setUrl(voiceMessagePubnub.getUrl());

		if (voiceMessageLayout != null) {
			// The layout is made visible only for the first message, before it is added.
			if (voiceMessageLayout.getMessageCount() == 0) {
				mainHandler2.post(new Runnable() {
					@Override
					public void run() {
						voiceMessageLayout.setVisibility(View.VISIBLE);
					}
				});
			}
			voiceMessageLayout.addMessage(mVoiceItemModel);
		}
	}

	/**
	 * Empty hook that subclasses can override.
	 */
	protected void handleCallback(int giftToken, boolean error, ResultCallback callback) {}

	private void addVoiceMessageComment(DisplayUserPubnub displayUserPubnub, VoiceMessagePubnub voiceMessagePubnub) {
		boolean newSend = true;
		LiveCommentPubnub comment = new LiveCommentPubnub();
		// NO posts a "sent" notice to the chat.
		if (voiceMessagePubnub.getRead() == VoiceMessageReceiveItemModel.Read.NO.ordinal()) {
			/** 給主播的語音訊息通知 */
			comment.setVoiceMessageSend(true);
			comment.setContent(getString(R.string.voice_msg_send));
		} else if (voiceMessagePubnub.getRead() == VoiceMessageReceiveItemModel.Read.STARTED.ordinal()) {
			// STARTED posts a "read" notice only once per message ID. IDs already seen are held in
			// bannedUsers. ENDED posts nothing.
			for (String userId : bannedUsers) {
				if (userId.equals(voiceMessagePubnub.getMessageID())) {
					newSend = false;
				}
			}
			if (newSend) {
				bannedUsers.add(voiceMessagePubnub.getMessageID());
				/** 給主播的語音訊息通知 */
				comment.setVoiceMessageListen(true);
				comment.setContent(getString(R.string.voice_msg_read));
			}
		} else if (voiceMessagePubnub.getRead() == VoiceMessageReceiveItemModel.Read.ENDED.ordinal()) {
			newSend = false;
		}

		if (newSend) {
			comment.setOpenID(displayUserPubnub.getDisplayName());
			comment.setSlot(false);
			comment.setSurpriseBag(false);
			comment.setIsDirty(false);
			comment.setIsDirtyUser(false);
			comment.setRegion("");
			comment.setDisplayUser(displayUserPubnub);
			comment.setIsPoke(false);
			final LiveCommentPubnub finalCommentInfo = comment;
			mainHandler2.post(new Runnable() {
				@Override
				public void run() {
					addComment(finalCommentInfo);
				}
			});
		}
	}

	private boolean liveInfoLoading;

	private LiveModel currentLive;

	/**
	 * Fetches live info only when no request is in flight and the ID differs from the loaded live.
	 */
	protected synchronized void loadLiveStream(final int mLiveId) {
		if (liveInfoLoading) {
			return;
		}

		if (null == currentLive || mLiveId != currentLive.getLiveStreamID()) {
			liveInfoLoading = true;

			ApiManager.getLiveInfo(this, liveId2, mLiveId, new ApiManager.LiveInfoCallback() {
				@Override
				public void onResult(boolean success, LiveModel live) {
					if (success) {
						showLiveStreamFragment(live);
					}

					// Cleared on failure too, so a later call can retry.
					liveInfoLoading = false;
				}
			});
		}
	}
}
