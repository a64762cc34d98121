/*
 * Shows the posts for the hashtag given in the "tag" extra, either as a three-column thumbnail
 * grid or as a full feed list. onCreate fetches a first page of 27 posts into feedList, and both
 * adapters read that list. Binding a row near the end calls loadMore, which appends the next page
 * using the last post's timestamp as the cursor. Tapping a list photo or like button floats a
 * random icon over the effect layer and adds a like. Likes on other users' posts are counted and
 * sent as one batch when a different post is liked or the activity pauses. A one-second timer
 * flags bursts and is cancelled in onDestroy.
 */
package com.ixberel.media17;

import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.view.TouchImage;
import com.ixberel.media17.activity.PhotoActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class TagPostActivity extends BaseActivity {
	/**
	 * Alias for this activity so the anonymous listeners and inner adapters can pass it as a
	 * Context directly.
	 */
	private TagPostActivity self = this;
	private Story17Application app;

	private DisplayMetrics displayMetrics;
	private LayoutInflater inflater;
	/**
	 * Side of a square grid cell in pixels, one third of the screen width so three cells fill a
	 * row; a 1080-pixel-wide screen gives 360-pixel cells.
	 */
	private int gridCellSize;
	private ImageView gridToggle, listToggle;
	private GridView gridView;
	private ListView listView;
	private GridAdapter gridAdapter;
	private FeedListAdapter listAdapter;
	private ProgressBar progressBar;
	private ImageView noDataView;
	private DisplayImageOptions photoOptions, profileOptions, thumbOptions;
	/**
	 * Hashtag being queried; it keeps this default when the launching intent has no "tag" extra.
	 */
	private String tagName = "";

	/**
	 * Overlay that receives the floating like icons; onPause empties it.
	 */
	private RelativeLayout effectLayer;
	/**
	 * Posts in display order, shared by GridAdapter and FeedListAdapter; it is cleared only in the
	 * first-load callback and afterwards only appended to.
	 */
	private ArrayList<FeedModel> feedList = new ArrayList<FeedModel>();
	/**
	 * loading blocks a second page request while one is in flight; reachedEnd is set once a page
	 * returns fewer than 27 posts and stops further requests.
	 */
	private Boolean loading = false, reachedEnd = false;

	/**
	 * Drawable frames for the like effect: a tap first picks one family by weighted chance, then
	 * one frame in it uniformly.
	 */
	private int[] heartIcons = { R.drawable.colorheart_1, R.drawable.colorheart_2, R.drawable.colorheart_3, R.drawable.colorheart_4, R.drawable.colorheart_5, R.drawable.colorheart_6, R.drawable.colorheart_7, R.drawable.colorheart_8, R.drawable.colorheart_9, R.drawable.colorheart_10, R.drawable.colorheart_11, R.drawable.colorheart_12, R.drawable.colorheart_13, R.drawable.colorheart_14, R.drawable.colorheart_15, R.drawable.colorheart_16, R.drawable.colorheart_17, R.drawable.colorheart_18, R.drawable.colorheart_19, R.drawable.colorheart_20, R.drawable.colorheart_21, R.drawable.colorheart_22, R.drawable.colorheart_23, R.drawable.colorheart_24, R.drawable.colorheart_25, R.drawable.colorheart_26, R.drawable.colorheart_27, R.drawable.colorheart_28 };
	private int[] bearIcons = { R.drawable.bear_1, R.drawable.bear_2, R.drawable.bear_3, R.drawable.bear_4, R.drawable.bear_5, R.drawable.bear_6, R.drawable.bear_7, R.drawable.bear_8 };
	private int[] bubbleIcons = { R.drawable.bubble_1, R.drawable.bubble_2, R.drawable.bubble_3, R.drawable.bubble_4, R.drawable.bubble_5, R.drawable.bubble_6, R.drawable.bubble_7, R.drawable.bubble_8, R.drawable.bubble_9, R.drawable.bubble_10 };
	private int[] catIcons = { R.drawable.cat_1, R.drawable.cat_2, R.drawable.cat_3, R.drawable.cat_4, R.drawable.cat_5, R.drawable.cat_6, R.drawable.cat_7, R.drawable.cat_8 };
	private int[] rabbitIcons = { R.drawable.rabbit_1, R.drawable.rabbit_2, R.drawable.rabbit_3, R.drawable.rabbit_4, R.drawable.rabbit_5, R.drawable.rabbit_6, R.drawable.rabbit_7, R.drawable.rabbit_8 };
	private int[] logoIcons = { R.drawable.logo_1, R.drawable.logo_2, R.drawable.logo_3, R.drawable.logo_4, R.drawable.logo_5, R.drawable.logo_6, R.drawable.logo_7, R.drawable.logo_8 };
	/**
	 * View-relative position of the last ACTION_DOWN on a like button, compared on ACTION_UP to
	 * tell a tap from a drag.
	 */
	private float touchDownY = 0;
	private float touchDownX = 0;
	/**
	 * pendingLikes counts likes not yet sent for the post at feedList index pendingLikeIndex;
	 * volatile because the timer thread reads pendingLikes while the UI thread changes it.
	 */
	private volatile int pendingLikes = 0, pendingLikeIndex = 0;
	/**
	 * Value pendingLikes had at the previous timer tick; only the timer task reads or writes it.
	 */
	private int lastTickLikes = 0;
	/**
	 * Passed with every batch to sendLikes; no code here sets it back to false once the timer
	 * turns it on.
	 */
	private volatile Boolean burstMode = false;
	/**
	 * Runs the burst check once a second on its own background thread until onDestroy cancels it.
	 */
	private Timer refreshTimer;

	@Override
	public void onResume() {
		super.onResume();

		// Starts the analytics page timing that onPause ends with onPageEnd under the same class
		// name.
		MobclickAgent.onPageStart(self.getClass().getSimpleName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tag_post_activity);

		// Colors the status bar on Lollipop and later; any exception here is swallowed so styling
		// cannot stop the rest of setup.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = self.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(self.getResources().getColor(R.color.theme_status_bar_color));
			}
		}
		catch (Exception e) {}

		app = (Story17Application)getApplication();
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayMetrics = new DisplayMetrics();
		// Screen width feeds both the grid cell size and the square photo size in list rows.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		Bundle extras = getIntent().getExtras();

		// extras is null when the activity is started without any, in which case tagName keeps its
		// default.
		if (extras != null) {
			if (extras.containsKey("tag")) {
				tagName = (String)extras.getString("tag");
			}
		}

		initTitleBar();
		// The float division is truncated, e.g. widthPixels 1081 gives 360.33, stored as 360.
		gridCellSize = (int)(displayMetrics.widthPixels / 3F);
		gridToggle = (ImageView)findViewById(R.id.grid);
		listToggle = (ImageView)findViewById(R.id.list);
		gridView = (GridView)findViewById(R.id.grid_layout);
		listView = (ListView)findViewById(R.id.list_layout);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		noDataView = (ImageView)findViewById(R.id.nodata);
		effectLayer = (RelativeLayout)findViewById(R.id.bear);

		gridToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gridToggle.setImageResource(R.drawable.profile_grid_active);
				listToggle.setImageResource(R.drawable.profile_list);

				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});

		// Switching to the list builds FeedListAdapter on first use only; because it reads
		// feedList directly, it already shows every page loaded while the grid was visible.
		listToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gridToggle.setImageResource(R.drawable.profile_grid);
				listToggle.setImageResource(R.drawable.profile_list_active);

				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				if (listAdapter == null) {
					listAdapter = new FeedListAdapter();

					listView.setAdapter(listAdapter);
				}
			}
		});

		// The spinner stays up until the first-page callback hides it, whatever the outcome.
		progressBar.setVisibility(View.VISIBLE);

		// Integer.MAX_VALUE fills the cursor slot that loadMore later fills with the last post's
		// timestamp, and 27 is the page size the reachedEnd checks compare against.
		ApiManager.getTagPosts(self, AppLogic.getInstance().getUser().getUserID(), tagName, Integer.MAX_VALUE, 27, new ApiManager.FeedListCallback2() {
			@Override
			public void onResult(boolean result, String message, ArrayList<FeedModel> mediaList) {
				progressBar.setVisibility(View.GONE);

				// A success with at least one post binds a fresh GridAdapter; an empty page or a
				// failure shows noDataView instead and leaves the grid without an adapter.
				if (result && mediaList != null) {
					if (mediaList.size() != 0) {
						noDataView.setVisibility(View.GONE);
						feedList.clear();
						feedList.addAll(mediaList);
						gridAdapter = new GridAdapter();

						gridView.setAdapter(gridAdapter);

						// A short first page, e.g. 12 posts, means nothing follows, so later
						// loadMore calls return before requesting.
						if (feedList.size() < 27) {
							reachedEnd = true;
						}
					}
					else {
						noDataView.setVisibility(View.VISIBLE);
					}
				}
				else {
					noDataView.setVisibility(View.VISIBLE);

					try {
						Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
					}
					catch (Exception e) {}
				}
			}
		});

        // Marks a like burst when more than 17 likes arrive within one second
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: pendingLikes was 5 at the previous tick and is 25 now, a rise of 20,
                // which is above 17, so burstMode turns on; a rise of exactly 17 does not, and a
                // drop, as when a new post's batch restarts at 1, never qualifies.
                if (pendingLikes-lastTickLikes > 17) {
                    burstMode = true;
                }
                lastTickLikes = pendingLikes;
            }
        }, 0, 1000);

		// Placeholder and caching settings for full photos, avatars and grid thumbnails; RGB_565
		// stores two bytes per pixel against four for ARGB_8888 by dropping alpha.
		photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placehold_l).showImageForEmptyUri(R.drawable.placehold_l).showImageOnFail(R.drawable.placehold_l).cacheInMemory(Constants.IMAGE_CACHE).cacheOnDisk(Constants.IMAGE_CACHE).bitmapConfig(Bitmap.Config.RGB_565).build();

		profileOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placehold_profile_s).showImageForEmptyUri(R.drawable.placehold_profile_s).showImageOnFail(R.drawable.placehold_profile_s).cacheInMemory(Constants.IMAGE_CACHE).cacheOnDisk(Constants.IMAGE_CACHE).bitmapConfig(Bitmap.Config.RGB_565).build();

		thumbOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placehold_s).showImageForEmptyUri(R.drawable.placehold_s).showImageOnFail(R.drawable.placehold_s).cacheInMemory(Constants.IMAGE_CACHE).cacheOnDisk(Constants.IMAGE_CACHE).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Fills the shared title bar with the tag-search title and a back arrow that finishes this
	 * activity.
	 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		TextView titleName = (TextView)findViewById(R.id.title_name);

		titleName.setText(getString(R.string.search_tag));

		ImageView backBtn = (ImageView)findViewById(R.id.img_left);

		backBtn.setImageResource(R.drawable.btn_rrow_selector);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				self.finish();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		// Drops floating icons still in flight so none linger when the activity comes back.
		if (effectLayer != null) {
			effectLayer.removeAllViews();
		}

		// Send the likes still pending for another user's post
		if (pendingLikes != 0 && feedList != null && app != null) {
			// Only a batch for a post still in the list and owned by someone else is sent, after
			// which the batch restarts at index 0 with no likes.
			if (feedList.size() > pendingLikeIndex) {
				if (feedList.get(pendingLikeIndex).getUserInfo().getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) != 0) {
					app.sendLikes(self, feedList.get(pendingLikeIndex).getPostID(), pendingLikes, burstMode);
					pendingLikeIndex = 0;
					pendingLikes = 0;
				}
			}
		}

		MobclickAgent.onPageEnd(self.getClass().getSimpleName());
	}

	/**
	 * Requests the next page of 27 posts, using the timestamp of the last post held as the cursor.
	 * Both adapters call it while binding a row, so feedList then holds at least one post to read
	 * the cursor from. removeAll only clears reachedEnd so a new request is allowed; feedList is
	 * kept and appended to.
	 */
	public void loadMore(boolean removeAll) {
		if (!loading) {
			if (removeAll) {
				reachedEnd = false;
			}

			if (reachedEnd) {
				return;
			}

			loading = true;

			ApiManager.getTagPosts(self, AppLogic.getInstance().getUser().getUserID(), tagName, feedList.get(feedList.size()-1).getTimestamp(), 27, new ApiManager.FeedListCallback2() {
				@Override
				public void onResult(boolean result, String message, ArrayList<FeedModel> mediaList) {
					// Cleared before the outcome is checked, so after a failed page the next bind
					// near the end can retry.
					loading = false;

					if (result && mediaList != null) {
						if (mediaList.size() != 0) {
							feedList.addAll(mediaList);

							// E.g. 27 posts on the first page and 9 on the second: the second page
							// is short, so the list stops growing at 36.
							if (mediaList.size() < 27) {
								reachedEnd = true;
							}

							// Both adapters share feedList, so each one that exists is notified.
							if (gridAdapter != null) {
								gridAdapter.notifyDataSetChanged();
							}
							if (listAdapter != null) {
								listAdapter.notifyDataSetChanged();
							}
						}
					}
					else {
						try {
							Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
						}
						catch (Exception e) {}
					}
				}
			});
		}
	}

	/**
	 * Replaces every URLSpan in the caption with a URLSpanline_none over the same start and end,
	 * which keeps the link's click behaviour but draws it without an underline. The text must
	 * already be Spannable for the cast to hold. It is called after applyTagLinks so that any link
	 * spans present at that point are replaced.
	 */
	private void stripUnderlines(FeedTagTextView textView) {
		Spannable s = (Spannable)textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

		for (URLSpan span: spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);

			s.removeSpan(span);

			span = new URLSpanline_none(span.getURL());

			s.setSpan(span, start, end, 0);
		}

		textView.setText(s);
	}

	/**
	 * URLSpan that keeps the parent's link color and click handling but draws no underline.
	 */
	private class URLSpanline_none extends URLSpan {

		public URLSpanline_none(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Must follow super.updateDrawState, which turns underlining on for links.
			ds.setUnderlineText(false);
		}

	}

	/**
	 * Full feed rows, one per post in feedList; every bind rewires all listeners because a
	 * recycled row still holds those set for the post it showed before.
	 */
	private class FeedListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return feedList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is built on every call but is swapped for the tagged one when a row is
			// recycled; only fresh inflations fill it.
			FeedRowHolder holder = new FeedRowHolder();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_list_row, null);
				holder.avatar = (ImageView)convertView.findViewById(R.id.self);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.day = (TextView)convertView.findViewById(R.id.day);
				holder.viewText = (TextView)convertView.findViewById(R.id.view_text);
				holder.moneyText = (TextView)convertView.findViewById(R.id.money_text);
				holder.photo = (TouchImage)convertView.findViewById(R.id.photo);
				holder.caption = (FeedTagTextView)convertView.findViewById(R.id.dio);
				holder.likeText = (TextView)convertView.findViewById(R.id.like_text);
				holder.commentText = (TextView)convertView.findViewById(R.id.comment_text);
				holder.likeButton = (ImageView)convertView.findViewById(R.id.btn_like);
				holder.commentButton = (ImageView)convertView.findViewById(R.id.btn_comment);
				holder.moreButton = (ImageView)convertView.findViewById(R.id.btn_more);
				holder.verifiedBadge = (ImageView)convertView.findViewById(R.id.verifie);
				convertView.setTag(holder);
			}
			else {
				holder = (FeedRowHolder)convertView.getTag();
			}

			holder.name.setText(feedList.get(position).getUserInfo().getName());
			holder.day.setText(Singleton.formatTimeOrToday(feedList.get(position).getTimestamp(), self));

			// The post's owner sees its revenue and view count; for other viewers both are hidden.
			if (feedList.get(position).getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) == 0) {
				holder.moneyText.setVisibility(View.VISIBLE);

				String currency = Singleton.getInstance().getCurrencyCode();
				// Revenue is converted by the current rate and printed with at most four decimals
				// and no trailing zeros, e.g. 2 × 0.33333 = 0.66666 shows as "0.6667" and 3 × 1.5
				// as "4.5".
				double value = (double)feedList.get(position).getTotalRevenue() * Singleton.getInstance().getCurrencyRate();
				DecimalFormat df = new DecimalFormat("#.####");

				holder.moneyText.setText(df.format(value) + " " + currency);
				holder.viewText.setText(String.format(getString(R.string.home_views), String.valueOf(feedList.get(position).getViewCount())));
				holder.viewText.setVisibility(View.VISIBLE);
			}
			else {
				holder.moneyText.setVisibility(View.GONE);
				holder.viewText.setVisibility(View.GONE);
			}

			// An empty caption hides the view so the row leaves no blank line.
			if (feedList.get(position).getCaption().length() != 0) {
				holder.caption.setVisibility(View.VISIBLE);
				holder.caption.setText(feedList.get(position).getCaption());
			}
			else {
				holder.caption.setVisibility(View.GONE);
			}

			holder.likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feedList.get(position).getLikeCount())));
			holder.commentText.setText(String.format(getString(R.string.home_comment), String.valueOf(feedList.get(position).getCommentCount())));

			// Only the owner can open the liker list from the count; other rows clear the listener
			// so a recycled row cannot keep one.
			if (feedList.get(position).getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) == 0) {
				holder.likeText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();

						intent.setClass(self, PostLikerActivity.class);
						intent.putExtra("post_id", feedList.get(position).getPostID());
						intent.putExtra("user_id", feedList.get(position).getUserID());

						startActivity(intent);
					}
				});
			}
			else {
				holder.likeText.setOnClickListener(null);
			}

			holder.commentText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					intent.setClass(self, HomeCommentActivity.class);
					intent.putExtra("post_id", feedList.get(position).getPostID());
					intent.putExtra("user_id", feedList.get(position).getUserID());

					startActivity(intent);
				}
			});

			// 0 means not liked; any other value shows the pressed heart.
			if (feedList.get(position).getLiked() == 0) {
				holder.likeButton.setImageResource(R.drawable.btn_like_selector);
			}
			else {
				holder.likeButton.setImageResource(R.drawable.like_down);
			}

			// Final copies so the touch listeners below update this row's count and button.
			final TextView likeText = holder.likeText;
			final ImageView likeButton = holder.likeButton;

			// On an owned post the like button opens the liker list and its touch listener is
			// removed; on anyone else's post it only reacts to touches.
			if (feedList.get(position).getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) == 0) {
				holder.likeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();

						intent.setClass(self, PostLikerActivity.class);
						intent.putExtra("post_id", feedList.get(position).getPostID());
						intent.putExtra("user_id", feedList.get(position).getUserID());

						startActivity(intent);
					}
				});

				holder.likeButton.setOnTouchListener(null);
			}
			else {
				holder.likeButton.setOnClickListener(null);
				holder.likeButton.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Records the press point; the release below decides whether it was a tap.
						if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
							touchDownY = event.getY();
							touchDownX = event.getX();
						}

						if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
							// A release within 30 pixels of the press counts as a tap: down at
							// (10,10) and up at (30,30) is about 28.3 pixels and plays the effect,
							// while a slide to (40,10) is exactly 30 and does not.
							if (Math.sqrt((Math.pow((double)touchDownX-(double)event.getX(), 2) + Math.pow((double)touchDownY-(double)event.getY() ,2))) < 30) {
								// rand falls in 0..9999: below 500 picks logo (5%), below 1000
								// rabbit (5%), below 2000 cat (10%), below 3000 bear (10%), below
								// 4000 bubble (10%), otherwise heart (60%). width and height are
								// the nominal icon sizes, used only to center it.
								int rand = (int)(Math.random() * 10000.0);
								int resId;
								int width;
								int height;

								if (rand < 500) {
									resId = logoIcons[(int)(Math.random() * logoIcons.length)];
									width = 80;
									height = 80;
								}
								else if (rand < 1000) {
									resId = rabbitIcons[(int)(Math.random() * rabbitIcons.length)];
									width = 80;
									height = 80;
								}
								else if (rand < 2000) {
									resId = catIcons[(int)(Math.random() * catIcons.length)];
									width = 80;
									height = 80;
								}
								else if (rand < 3000) {
									resId = bearIcons[(int)(Math.random() * bearIcons.length)];
									width = 80;
									height = 80;
								}
								else if (rand < 4000) {
									resId = bubbleIcons[(int)(Math.random() * bubbleIcons.length)];
									width = 120;
									height = 120;
								}
								else {
									resId = heartIcons[(int)(Math.random() * heartIcons.length)];
									width = 60;
									height = 60;
								}

								// Random tilt from -30 to 29 degrees, sideways drift from -100 to
								// 99 pixels and rise from 500 to 1699 pixels.
								int rot = (int)(Math.random() * 60.0)-30;
								int deltaX = (int)(Math.random() * 200.0)-100;
								int deltaY = (int)(Math.random() * 1200.0)+500;

								ImageView heart = new ImageView(self);

								heart.setImageResource(resId);
								heart.setVisibility(View.INVISIBLE);

								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

								// Raw screen coordinates minus half the nominal size center the
								// icon on the finger, e.g. a heart released at (400, 900) gets
								// margins 370 and 870.
								layoutParams.leftMargin = (int)(event.getRawX() - width/2);
								layoutParams.topMargin = (int)(event.getRawY() - height/2);

								heart.setLayoutParams(layoutParams);

								// AnimationSet(true) makes the parts share one interpolator; the
								// icon grows from nothing around its center in 0.5 s, tilts over
								// 0.75 s, rises over 2 s and fades over 3 s.
								AnimationSet set = new AnimationSet(true);
								ScaleAnimation scale = new ScaleAnimation(0.0f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								scale.setDuration(500);
								AlphaAnimation alpha = new AlphaAnimation(1f, 0);
								alpha.setDuration(3000);
								RotateAnimation rotate = new RotateAnimation(0, rot);
								rotate.setDuration(750);
								TranslateAnimation translate = new TranslateAnimation(0, deltaX, 0, -deltaY);
								translate.setDuration(2000);

								set.addAnimation(scale);
								set.addAnimation(rotate);
								set.addAnimation(translate);
								set.addAnimation(alpha);

								heart.startAnimation(set);
								effectLayer.addView(heart);

								// A post by another user takes any number of likes; each one
								// raises the shown count at once, and the server learns of them
								// through the batch below.
								if (feedList.get(position).getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) != 0) {
									feedList.get(position).setLikeCount(feedList.get(position).getLikeCount()+1);
									likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feedList.get(position).getLikeCount())));
									feedList.get(position).setLiked(1);
									likeButton.setImageResource(R.drawable.like_down);

									// Likes on one post are batched; the batch is sent once another post is liked
									if (pendingLikeIndex == position) {
										pendingLikes++;
									}
									else {
										// Moving to another post sends the old post's count first,
										// e.g. 5 taps on row 2 and then a tap on row 4 send 5
										// likes for row 2 and start row 4's batch at 1.
										if (pendingLikes != 0) {
											app.sendLikes(self, feedList.get(pendingLikeIndex).getPostID(), pendingLikes, burstMode);
										}

										pendingLikeIndex = position;
										pendingLikes = 1;
									}
								}
								else if (feedList.get(position).getLiked() != 1) {
									// An own post not yet liked is liked once: the count rises by
									// one and, outside guest mode, likePost is sent with its
									// result ignored; later taps change nothing.
									feedList.get(position).setLikeCount(feedList.get(position).getLikeCount()+1);
									likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feedList.get(position).getLikeCount())));
									feedList.get(position).setLiked(1);
									likeButton.setImageResource(R.drawable.like_down);

									if (!GuestModeUtilKt.isGuestMode()) {
										ApiManager.likePost(self, feedList.get(position).getPostID(), new ApiManager.ApiCallback() {
											@Override
											public void onResult(boolean result, String message) {}
										});
									}
								}
							}
						}

						// Returning true consumes every event of the gesture, so the button gets
						// no default click or pressed-state handling.
						return true;
					}
				});
			}

			holder.commentButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					intent.setClass(self, HomeCommentActivity.class);
					intent.putExtra("post_id", feedList.get(position).getPostID());
					intent.putExtra("user_id", feedList.get(position).getUserID());

					startActivity(intent);
				}
			});

			// The more button is hidden in every row.
			holder.moreButton.setVisibility(View.GONE);

			// Avatars load the "THUMBNAIL_" variant of the poster's picture name.
			ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + feedList.get(position).getUserInfo().getPicture()), holder.avatar, profileOptions);

			holder.avatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the avatar or the name opens a profile only for other users' posts;
					// on one's own post it does nothing.
					if (feedList.get(position).getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) != 0) {
						AppLogic.getInstance().goToUserProfile(self, new GoToUserProfileData(feedList.get(position).getUserInfo()));
					}
				}
			});

			holder.name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (feedList.get(position).getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) != 0) {
						AppLogic.getInstance().goToUserProfile(self, new GoToUserProfileData(feedList.get(position).getUserInfo()));
					}
				}
			});

			// The photo is a square as wide as the screen, e.g. 1080 × 1080.
			holder.photo.getLayoutParams().width = displayMetrics.widthPixels;
			holder.photo.getLayoutParams().height = displayMetrics.widthPixels;

			ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl(feedList.get(position).getPicture()), holder.photo, photoOptions);

			// Any release on the photo runs the same effect and like logic as the like button but
			// without the movement check, so a drag that ends on the photo also likes it.
			holder.photo.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
						int rand = (int)(Math.random() * 10000.0);
						int resId;
						int width;
						int height;

						if (rand < 500) {
							resId = logoIcons[(int)(Math.random() * logoIcons.length)];
							width = 80;
							height = 80;
						}
						else if (rand < 1000) {
							resId = rabbitIcons[(int)(Math.random() * rabbitIcons.length)];
							width = 80;
							height = 80;
						}
						else if (rand < 2000) {
							resId = catIcons[(int)(Math.random() * catIcons.length)];
							width = 80;
							height = 80;
						}
						else if (rand < 3000) {
							resId = bearIcons[(int)(Math.random() * bearIcons.length)];
							width = 80;
							height = 80;
						}
						else if (rand < 4000) {
							resId = bubbleIcons[(int)(Math.random() * bubbleIcons.length)];
							width = 120;
							height = 120;
						}
						else {
							resId = heartIcons[(int)(Math.random() * heartIcons.length)];
							width = 60;
							height = 60;
						}

						int rot = (int)(Math.random() * 60.0)-30;
						int deltaX = (int)(Math.random() * 200.0)-100;
						int deltaY = (int)(Math.random() * 1200.0)+500;

						ImageView heart = new ImageView(self);

						heart.setImageResource(resId);
						heart.setVisibility(View.INVISIBLE);

						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

						layoutParams.leftMargin = (int)(event.getRawX() - width/2);
						layoutParams.topMargin = (int)(event.getRawY() - height/2);

						heart.setLayoutParams(layoutParams);

						AnimationSet set = new AnimationSet(true);
						ScaleAnimation scale = new ScaleAnimation(0.0f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						scale.setDuration(500);
						AlphaAnimation alpha = new AlphaAnimation(1f, 0);
						alpha.setDuration(3000);
						RotateAnimation rotate = new RotateAnimation(0, rot);
						rotate.setDuration(750);
						TranslateAnimation translate = new TranslateAnimation(0, deltaX, 0, -deltaY);
						translate.setDuration(2000);

						set.addAnimation(scale);
						set.addAnimation(rotate);
						set.addAnimation(translate);
						set.addAnimation(alpha);

						heart.startAnimation(set);
						effectLayer.addView(heart);

						if (feedList.get(position).getUserID().compareTo(PrefsManager.getInstance(self).getMyUserID()) != 0) {
							feedList.get(position).setLikeCount(feedList.get(position).getLikeCount()+1);
							likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feedList.get(position).getLikeCount())));
							feedList.get(position).setLiked(1);
							likeButton.setImageResource(R.drawable.like_down);

							if (pendingLikeIndex == position) {
								pendingLikes++;
							}
							else {
								if (pendingLikes != 0) {
									app.sendLikes(self, feedList.get(pendingLikeIndex).getPostID(), pendingLikes, burstMode);
								}

								pendingLikeIndex = position;
								pendingLikes = 1;
							}
						}
						else if (feedList.get(position).getLiked() != 1) {
							feedList.get(position).setLikeCount(feedList.get(position).getLikeCount()+1);
							likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feedList.get(position).getLikeCount())));
							feedList.get(position).setLiked(1);
							likeButton.setImageResource(R.drawable.like_down);

							if (!GuestModeUtilKt.isGuestMode()) {
								ApiManager.likePost(self, feedList.get(position).getPostID(), new ApiManager.ApiCallback() {
									@Override
									public void onResult(boolean result, String message) {}
								});
							}
						}
					}

					return true;
				}
			});

			// Only the value 1 shows the verified badge.
			if (feedList.get(position).getUserInfo().getIsVerified() == 1) {
				holder.verifiedBadge.setVisibility(View.VISIBLE);
			}
			else {
				holder.verifiedBadge.setVisibility(View.GONE);
			}

			// Caption links: a hashtag opens another TagPostActivity for that tag, a mention looks
			// the user up before opening the profile, and a web link goes to whatever app views
			// it.
			holder.caption.applyTagLinks(new FeedTagActionHandler() {
				@Override
				public void onHashtagClick(String paramString) {
					Intent intent = new Intent();

					intent.setClass(self, TagPostActivity.class);
					intent.putExtra("tag", paramString);

					startActivity(intent);
				}

				@Override
				public void onMentionClick(String paramString) {
					// The spinner covers the lookup and is hidden whether or not a user comes
					// back; no profile opens on failure.
					progressBar.setVisibility(View.VISIBLE);

					ApiManager.getUserInfo(self, paramString, new ApiManager.UserCallback() {
						@Override
						public void onResult(boolean result, String message, UserModel user) {
							progressBar.setVisibility(View.GONE);

							if (result && user != null) {
								AppLogic.getInstance().goToUserProfile(self, new GoToUserProfileData(user));
							}
						}
					});
				}

				@Override
				public void onLinkClick(String paramString) {
					// startActivity throws when no app can handle the link, which leads to the
					// error toast instead of a crash.
					try {
						Uri uri = Uri.parse(paramString);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);

						startActivity(intent);
					}
					catch (Exception e) {
						try {
							Toast.makeText(self, getString(R.string.open_uri_error), Toast.LENGTH_SHORT).show();
						}
						catch (Exception localException) {}
					}
				}
			});

			stripUnderlines(holder.caption);

			// Binding any of the last five rows asks for more, e.g. rows 22 to 26 of 27; the
			// loading flag keeps repeated binds from stacking requests.
			if (position >= getCount()-5) {
				loadMore(false);
			}

			return convertView;
		}
	}

	/**
	 * Caches a list row's child views in the row's tag so a recycled row skips the findViewById
	 * calls.
	 */
	private class FeedRowHolder {
		ImageView avatar;
		TextView name;
		TextView day;
		TextView viewText;
		TextView moneyText;
		TouchImage photo;
		FeedTagTextView caption;
		TextView likeText;
		TextView commentText;
		ImageView likeButton;
		ImageView commentButton;
		ImageView verifiedBadge;
		ImageView moreButton;
	}

	/**
	 * Same role for a grid cell: the thumbnail and the marker shown over posts that are not
	 * images.
	 */
	private class GridCellHolder {
		ImageView image;
		ImageView videoIcon;
	}

	/**
	 * Thumbnail grid over feedList; tapping a cell opens that post in PhotoActivity.
	 */
	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return feedList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridCellHolder holder = new GridCellHolder();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_row, null);
				holder.image = (ImageView)convertView.findViewById(R.id.image);
				holder.videoIcon = (ImageView)convertView.findViewById(R.id.video);
				convertView.setTag(holder);
			}
			else {
				holder = (GridCellHolder)convertView.getTag();
			}

			// Set on every bind, so fresh and recycled cells get the same square size.
			holder.image.getLayoutParams().width = gridCellSize;
			holder.image.getLayoutParams().height = gridCellSize;

			ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + feedList.get(position).getPicture()), holder.image, thumbOptions);

			holder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					intent.setClass(self, PhotoActivity.class);
					// The whole post is passed as JSON under "BUNDLE_POST_MODEL" for PhotoActivity
					// to read back.
					intent.putExtra("BUNDLE_POST_MODEL", new Gson().toJson(feedList.get(position)));

					startActivity(intent);
				}
			});

			// Any type other than exactly "image" shows the video marker.
			if (feedList.get(position).getType().compareTo("image") == 0) {
				holder.videoIcon.setVisibility(View.GONE);
			}
			else {
				holder.videoIcon.setVisibility(View.VISIBLE);
			}

			// Same near-end paging trigger as the list.
			if (position >= getCount()-5) {
				loadMore(false);
			}

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        // Stops the burst timer's thread; purge drops its cancelled task, and nulling the field
        // keeps this block from running again.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
	}
}
