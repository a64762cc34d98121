/*
 * Shows a paged list of either the followers or the followed accounts of the user given by the
 * "target" extra, with follow controls and live-stream shortcuts on each row. onCreate reads the
 * extras, picks the mode and requests the first page. Each API callback appends its users to the
 * shared users list and stores the returned cursor for the next request. An empty cursor marks the
 * end of the list. The adapter draws rows from users and calls loadMore when a row near the end is
 * bound; the loading and endReached flags keep it to one request at a time and none after the last
 * page. Follow buttons change the row's UserModel in place, so a row that is bound again shows the
 * new state.
 */
package com.ixberel.media17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.activity.LiveStreamActivity.EnterFrom;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.follow.model.Followees;
import com.ixberel.media17.modules.follow.model.Followers;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.ArrayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class ProfileFollowActivity extends BaseActivity {
	private ProfileFollowActivity activity = this;

	private PullToRefreshListView listView;
	private ProgressBar progressBar;
	private ImageView noDataView;
	private LayoutInflater inflater;
	private Story17Application app;
	private FollowListAdapter adapter;
	private ArrayList<UserModel> users = new ArrayList<UserModel>();
	/**
	 * Defaults to true when the intent has no "follower" extra. It chooses the title, the
	 * analytics events, the API call and the paging branch.
	 */
	private Boolean isFollower = true;
	private String titleText = "", userId = "";
	/**
	 * Id of the user whose list is fetched; both list requests pass this value.
	 */
	private String target = "";
	/**
	 * Set while a page request is running; loadMore does nothing while it is true.
	 */
	private Boolean loading = false;
	/**
	 * Set when a page comes back with an empty cursor or an empty list, or when showEmptyState
	 * runs. It stops loadMore until loadMore is called with init true.
	 */
	private Boolean endReached = false;
	private int selectedIndex = -1;
	private DisplayImageOptions imageOptions;
	/**
	 * Paging cursors from the server. Each is empty before the first page, and the stored value is
	 * sent with the next request of the same kind.
	 */
	private String followeeCursor = "";
	private String followerCursor = "";
	private int currentTime = 0;

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same name and mode, so each
		// visible period is logged as one pair.
		MobclickAgent.onPageStart(activity.getClass().getSimpleName());
		if (isFollower) {
			EventTracker.logFollowerPageStart();
		} else {
			EventTracker.logFollowingPageStart();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
		if (isFollower) {
			EventTracker.logFollowerPageEnd();
		} else {
			EventTracker.logFollowingPageEnd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_liker_activity);

		// Status-bar colouring needs API 21 or higher; any exception here is ignored and setup
		// continues.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));

			}
		} catch (Exception ex) {
		}

		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each extra is read only if present, so a missing key keeps the field's default (follower
		// mode, empty ids).
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("follower")) {
				isFollower = bundle.getBoolean("follower");
			}

			if (bundle.containsKey("userid")) {
				userId = bundle.getString("userid");
			}

			if (bundle.containsKey("target")) {
				target = bundle.getString("target");
			}

		}
		if (isFollower) {
			titleText = (getString(R.string.profile_follower));
		} else {
			titleText = (getString(R.string.profile_following));
		}
		initTitleBar();

		currentTime = Singleton.getCurrentTime();

		try {
			titleText.equals(getString(R.string.profile_follower));
		} catch (Exception ex) {
		}

		listView = (PullToRefreshListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		noDataView = (ImageView) findViewById(R.id.nodata);

		this.app = (Story17Application) getApplication();

		// The spinner stays up until the first callback hides it, on success or failure.
		progressBar.setVisibility(View.VISIBLE);
		if (isFollower) {
			// The initial load passes init true so users is cleared first. The followee branch
			// asks for 30 items, the same size as the fixed follower page.
			loadFollowers(true);
		} else {
			loadFollowees(true, 30);
		}
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placehold_profile_s).showImageForEmptyUri(R.drawable.placehold_profile_s)
				.showImageOnFail(R.drawable.placehold_profile_s).cacheInMemory(Constants.IMAGE_CACHE_ENABLED).cacheOnDisk(Constants.IMAGE_CACHE_ENABLED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initTitleBar() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_bar);
		TextView nameView = (TextView) findViewById(R.id.title_name);
		nameView.setText(titleText);

		ImageView backMessage = (ImageView) findViewById(R.id.img_left);
		backMessage.setImageResource(R.drawable.btn_rrow_selector);
		backMessage.setVisibility(View.VISIBLE);
		backMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * Paging entry point for the adapter. init true clears endReached so a finished list can be
	 * fetched again. The loading flag is set here before the request and cleared by the callback,
	 * so rows bound while a page is in flight do not start a second request.
	 */
	public void loadMore(boolean init) {

		if (!loading) {
			if (init) {
				endReached = false;
			}

			if (!endReached) {
				loading = true;
				if (isFollower) {
					loadFollowers(false);

				} else {
					loadFollowees(false, 30);
				}

			}
		}
	}

	/**
	 * Requests up to 30 followers after followerCursor. It does not set the loading flag itself;
	 * loadMore sets it before calling.
	 */
	private void loadFollowers(final boolean init) {
		if (init) {
			users.clear();
		}

		ApiClient.getInstance().getFollowerListByUserId(target, followerCursor, 30, null,
				new ResponseCallback<Followers>() {

					@Override
					public void onSuccess(Followers followers) {

						progressBar.setVisibility(View.GONE);

						loading = false;
						// A null or empty page ends paging through showEmptyState, which shows the
						// no-data image only if nothing was loaded before.
						if (followers == null || ArrayUtils.isEmpty(followers.getFollowerUserModelList())) {
							showEmptyState();
							return;
						}

						noDataView.setVisibility(View.GONE);

						followerCursor = followers.getCursor();
						users.addAll(followers.getFollowerUserModelList());
						// An empty cursor means this was the last page; the users just added are
						// still shown.
						if (TextUtils.isEmpty(followerCursor)) {
							endReached = true;
						}

						// The adapter is created on the first non-empty page and only notified
						// after that, since it reads users directly.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new FollowListAdapter();
							listView.setAdapter(adapter);
						}
					}

					@Override
					public void onFailure(ResponseError apiError) {

						progressBar.setVisibility(View.GONE);

						loading = false;
						// A failed follower request leaves endReached unchanged, so the next bind
						// near the end can try again. The no-data image is shown only when the
						// initial load fails.
						if (init) {
							noDataView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Same paging flow for followed accounts, but this method sets loading itself and takes a page
	 * size; a limit of zero or less becomes 30.
	 */
	private void loadFollowees(final boolean init, int limit) {
		loading = true;
		if (init) {
			users.clear();
		}

		if (limit <= 0) {
			limit = 30;
		}
		ApiClient.getInstance().getFollowingListByUserId(target, followeeCursor, limit, new ResponseCallback<Followees>() {

			@Override
			public void onSuccess(Followees followees) {
				progressBar.setVisibility(View.GONE);
				if (followees == null || ArrayUtils.isEmpty(followees.getUserModelList())) {
					endReached = true;
					showEmptyState();
					return;
				}

				followeeCursor = followees.getCursor();
				if (TextUtils.isEmpty(followeeCursor)) {
					endReached = true;
				}

				noDataView.setVisibility(View.GONE);
				users.addAll(followees.getUserModelList());
				if (adapter == null) {
					adapter = new FollowListAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				loading = false;
			}

			@Override
			public void onFailure(ResponseError apiError) {
				progressBar.setVisibility(View.GONE);
				// Any failure ends paging, because showEmptyState sets endReached. No more
				// followee pages are requested until loadMore is called with init true.
				showEmptyState();
				loading = false;
			}
		});
	}

	/**
	 * Holds a row's child views. It is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		ImageView pictureView;
		TextView nameView;
		TextView dioView;
		ImageView followButton;
		ImageView liveAnimationView;
		ImageView verifiedView;
		ImageView onAirRingView;

		// LiveStream schedule
		ImageView scheduleButton;

		LinearLayout streamerActionLayout; // contains streamerActionIcon and
											// streamerActionText
		ImageView streamerActionIcon;
		TextView streamerActionText;

	}

	/**
	 * Reads the outer users list directly. The row code indexes users itself rather than going
	 * through getItem or getItemId.
	 */
	private class FollowListAdapter extends BaseAdapter {

		public int getCount() {
			return users.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is built on each call but replaced by the tag when convertView is
			// recycled.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.follow_friend_row_new, null);

				holder.pictureView = (ImageView) convertView.findViewById(R.id.pic);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.dioView = (TextView) convertView.findViewById(R.id.dio);
				holder.followButton = (ImageView) convertView.findViewById(R.id.follow);
				holder.liveAnimationView = (ImageView) convertView.findViewById(R.id.live_animation_imgV);
				holder.verifiedView = (ImageView) convertView.findViewById(R.id.verifie);
				holder.onAirRingView = (ImageView) convertView.findViewById(R.id.on_air_ring);
				holder.scheduleButton = (ImageView) convertView.findViewById(R.id.schedule);

				holder.streamerActionLayout = (LinearLayout) convertView.findViewById(R.id.streamer_action_layout);
				holder.streamerActionIcon = (ImageView) convertView.findViewById(R.id.streamer_action);
				holder.streamerActionText = (TextView) convertView.findViewById(R.id.streamer_action_id);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every listener below is set again on each bind, so it captures this row's user and
			// not the user a recycled view last showed.
			final UserModel user = users.get(position);

			// The picture URL is built from the user's picture name with a THUMBNAIL_ prefix, and
			// the image is cropped to a circle.
			ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + user.getPicture()))
					.placeholder(R.drawable.placehold_profile_s)
					.transform(new CircleTransform(Singleton.getInstance().dpToPx(180), 0)).into(holder.pictureView);
			;
			holder.pictureView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap on the viewer's own row does nothing. Otherwise the full user is
					// fetched, and the profile opens only if that fetch succeeds and returns a
					// user.
					if (user.getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
						ApiManager.getUserInfo(activity, user.getUserID(), new ApiManager.UserCallback() {
							@Override
							public void onResult(boolean success, String error, UserModel user2) {
								if (success && user2 != null) {
									AppLogic.getInstance().goToUserProfile(activity,new GoToUserProfileData(user2));
								}
							}
						});
					}
				}
			});

			holder.nameView.setText(user.getOpenID());
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (user.getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
						ApiManager.getUserInfo(activity, user.getUserID(), new ApiManager.UserCallback() {
							@Override
							public void onResult(boolean success, String error, UserModel user2) {
								if (success && user2 != null) {
									AppLogic.getInstance().goToUserProfile(activity,new GoToUserProfileData(user2));
								}
							}
						});
					}
				}
			});
			holder.dioView.setText(user.getName());

			// Hidden on the viewer's own row, so the button never offers to follow oneself.
			if (user.getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) == 0) {
				holder.followButton.setVisibility(View.GONE);
			} else {
				holder.followButton.setVisibility(View.VISIBLE);
			}

			// show follow or unfollow
			if (user.getIsFollowing() == 1) {
				// There are three states: followed when isFollowing is 1, waiting when a follow
				// request time is set, and plain follow otherwise. For example, isFollowing 0 with
				// a non-zero request time shows the wait image.
				holder.followButton.setBackgroundResource(R.drawable.btn_user_followed);
			} else {
				if (user.getFollowRequestTime() != 0) {
					holder.followButton.setBackgroundResource(R.drawable.btn_user_follow_wait);
				} else {
					holder.followButton.setBackgroundResource(R.drawable.btn_user_follow);
				}
			}

			// Kept in a final local so the async callbacks can update this row's button.
			final ImageView followButtonView = holder.followButton;
			holder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Unfollow updates the model and button only after the server confirms. On
					// failure a toast is shown and the state is left as it was.
					if (user.getIsFollowing() == 1) {// unfollow
						ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(), user.getUserID(), new ApiManager.UnfollowCallback() {
							@Override
							public void onResult(boolean success, String error) {
								if (success) {
									user.setIsFollowing(0);
									followButtonView.setBackgroundResource(R.drawable.btn_user_follow);
								} else {
									try{
										Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
									}catch (Exception e){
										
									}
									
								}
							}
						});

					} else {
						// Cancelling a pending request resets the model and button at once, before
						// the server replies. The callback does nothing with the result.
						if (user.getFollowRequestTime() != 0) {// cancel follow
																// request
							followButtonView.setBackgroundResource(R.drawable.btn_user_follow);
							user.setIsFollowing(0);
							user.setFollowRequestTime(0);

							ApiManager.cancelFollowRequest(activity, user.getUserID(), new ApiManager.FollowRequestCallback() {
								@Override
								public void onResult(boolean success) {
								}
							});
						} else {// follow
							PrefsManager prefsManager = PrefsManager.getInstance(activity);
							// The stored following count is checked first. Above 5000 no request
							// is made and a toast is shown, so a count of exactly 5000 can still
							// follow.
							int followCount = prefsManager.getInt("FOLLOWING_COUNT_V2", Integer.valueOf(0)).intValue();
							if (followCount > 5000) {
								try{
								Toast.makeText(activity, getString(R.string.follow_count_size),
										Toast.LENGTH_SHORT).show();
								}catch(Exception e){
									
								}
							} else {
								// Follow private user
								if (user.getPrivacyMode().compareTo("private") == 0) {
									// set follow button state to "wait"
									followButtonView.setBackgroundResource(R.drawable.btn_user_follow_wait);
									// For a private account, the wait state is set before the
									// request is sent and rolled back to plain follow if the
									// request fails.
									user.setIsFollowing(0);
									user.setFollowRequestTime(Singleton.getCurrentTime());
									// update server
									ApiManager.sendFollowRequest(activity, user.getUserID(), new ApiManager.FollowRequestCallback() {
										@Override
										public void onResult(boolean success) {
											if (!success) {
												followButtonView.setBackgroundResource(R.drawable.btn_user_follow);
												user.setIsFollowing(0);
												user.setFollowRequestTime(0);
											}
										}
									});
								} else {
									// A public account is followed directly, and the model
									// switches to isFollowing 1 only on success.
									ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(),user.getUserID(), new ApiManager.FollowCallback() {
										@Override
										public void onResult(boolean success, String error) {
											if (success) {
												user.setIsFollowing(1);
												followButtonView.setBackgroundResource(R.drawable.btn_user_followed);
											} else {
												try{
													Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
												}catch(Exception e){
													
												}
											}
										}
									});
								}
							}
						}
					}
				}
			});

			// Live indicators are reset on each bind because a recycled row may have shown a live
			// user.
			holder.liveAnimationView.clearAnimation();
			// A non-empty live stream id in the onlive info marks the user as broadcasting; the
			// watching row is then hidden.
			if (user.getOnliveInfo() != null && !"".equals(user.getOnliveInfo().getLiveStreamID())) {

				holder.streamerActionLayout.setVisibility(View.GONE);

				// Only NORMAL streamers get the animation, the ring and a picture tap that opens
				// the stream; other streamer types show no live indicator. The cast expects the
				// view's drawable to be an AnimationDrawable.
				if (user.getOnliveInfo().getStreamerType() == UserModel.StreamerActionType.NORMAL) {
					// Onlive animation
					holder.liveAnimationView.setVisibility(View.VISIBLE);
					
					((AnimationDrawable) holder.liveAnimationView.getDrawable()).start();

					holder.onAirRingView.setVisibility(View.VISIBLE);

					// Runs after the profile listener was set above, so for these users a picture
					// tap opens the stream instead of the profile.
					bindLiveClick(holder, user);
				} else {
					((AnimationDrawable) holder.liveAnimationView.getDrawable()).stop();

					holder.liveAnimationView.setVisibility(View.INVISIBLE);
					holder.onAirRingView.setVisibility(View.INVISIBLE);
				}
			} else {
				((AnimationDrawable) holder.liveAnimationView.getDrawable()).stop();
				holder.liveAnimationView.setVisibility(View.INVISIBLE);
				holder.onAirRingView.setVisibility(View.INVISIBLE);

				// live stream the user is watching
				if (user.getWatchLiveInfo() != null && !"".equals(user.getWatchLiveInfo().getLiveStreamID())) {
					// When the user is not live but is watching a stream, the row shows that
					// stream's open id, and a tap joins the stream.
					holder.streamerActionText.setText(user.getWatchLiveInfo().getOpenID());
					holder.streamerActionLayout.setVisibility(View.VISIBLE);
					holder.streamerActionLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							AppLogic.getInstance().goToLiveStream(activity, getClass(), new GoToLiveStreamData(EnterFrom.PROFILE, user.getWatchLiveInfo().getLiveStreamID()));
						}
					});
				} else {
					holder.streamerActionLayout.setVisibility(View.GONE);
				}
			}

			// The schedule button appears only when the user's flag is set, and it opens the
			// schedule dialog in view mode.
			if (user.getShowLiveSchedule()) {
				holder.scheduleButton.setVisibility(View.VISIBLE);
				holder.scheduleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Show Schedule Dialog
						DialogLogic.getInstance().showStreamerScheduleDialog(activity, user.getUserID(), user.getDisplayName(),
								StreamerScheduleDialogFragment.ScheduleType.VIEW);
					}
				});
			} else {
				holder.scheduleButton.setVisibility(View.GONE);
			}

			// Prefetch trigger: with 30 users, binding position 25 or later calls loadMore.
			// loadMore ignores the call while a request is running or after the list has ended.
			if (position >= (getCount() - 5)) {
				loadMore(false);
			}

			return convertView;
		}

		/**
		 * Replaces the picture listener. The stream id is read from the onlive info at tap time
		 * and passed along with the picture.
		 */
		private void bindLiveClick(ViewHolder holder, final UserModel user) {
			holder.pictureView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Click on profile photo to watch live stream
					AppLogic.getInstance().goToLiveStream(ProfileFollowActivity.this, getClass(),
					new GoToLiveStreamData(EnterFrom.PROFILE, user.getOnliveInfo().getLiveStreamID(),
							user.getPicture()));
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		try {
			titleText.equals(getString(R.string.profile_follower));
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	/**
	 * Ends paging and clears the loading flag. The no-data image is shown only when no users have
	 * been loaded, so an empty last page leaves the existing rows visible.
	 */
	public void showEmptyState() {
		endReached = true;
		if (users.isEmpty() && users.isEmpty()) {
			noDataView.setVisibility(View.VISIBLE);
		}

		loading = false;
	}
}
