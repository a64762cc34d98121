/*
 * Shows the signed-in user's Facebook friends who are on the service and lets the user follow each
 * one or all of them at once. onCreate asks ApiManager.findFriends for the list. Its callback
 * stores the users, fills followStates with one false per user, wires the follow-all button and
 * only then attaches FriendAdapter. FriendAdapter draws each row from users and followStates, both
 * indexed by the same position. Its row clicks call the follow, unfollow or follow-request APIs,
 * whose callbacks update that shared state and redraw the list. Private accounts get a follow
 * request instead of a follow, and follow-all skips them.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

public class FacebookFriendActivity_V2 extends BaseActivity
{

	/**
	 * Created only after a non-empty friend list arrives; until then it is null.
	 */
	private FriendAdapter friendAdapter;
	/**
	 * Set by the findFriends callback; stays null when the lookup fails or returns no one.
	 */
	private ArrayList<UserModel> users;	

	private Story17Application app;
	private FacebookFriendActivity_V2 activity = this;
	private LayoutInflater inflater;
	private TextView haveCountText;
	private Button allButton;
	private ImageView noDataView;
	private Button nextButton;
	private ListView listView;
	/**
	 * Read from the "facebook" intent extra and passed to findFriends; stays empty when the extra
	 * is absent.
	 */
	private String source = "";
	
	/**
	 * One entry per user, true when this screen knows the user is followed; kept parallel to users
	 * by position, so every index the adapter and callbacks use must exist here.
	 */
	private ArrayList<Boolean> followStates = new ArrayList<Boolean>();
	@Override	
	public void onResume() {		
		super.onResume();		
		// Paired with onPageEnd in onPause, so the analytics page time covers only the time the
		// screen is visible.
		MobclickAgent.onPageStart(activity.getClass().getSimpleName());		
	}		
	@Override	
	public void onPause() {		
		super.onPause();		
		MobclickAgent.onPageEnd(activity.getClass().getSimpleName());		
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_friend_activity_v2);		
        
		// Kept for FriendAdapter, which inflates its rows with it.
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("facebook")) {
        	source = extras.getString("facebook");
        }
       
		setupHeader();
		haveCountText = (TextView) this.findViewById(R.id.have);
		allButton = (Button) this.findViewById(R.id.all);
		listView = (ListView) this.findViewById(R.id.list);
		noDataView = (ImageView) findViewById(R.id.nodata);	
		nextButton = (Button) this.findViewById(R.id.btn_next);
		app = (Story17Application) getApplication();
		// The dialog stays up until the findFriends callback dismisses it, whatever the outcome.
		this.showProgressDialog();
		ApiManager.findFriends(this.activity, PrefsManager.getInstance(this.activity).getUserId(), source,
				"facebook", new ApiManager.ContactsCallback() {

					@SuppressWarnings("deprecation")
					@Override
					public void onResult(boolean success, ArrayList<UserModel> users) {
						FacebookFriendActivity_V2.this.dismissProgressDialog();
						if (success) {
							// An empty list is handled like a failure: the no-data image is shown
							// and follow-all is hidden.
							if (users.size() != 0) {
								FacebookFriendActivity_V2.this.users = users;
								// The count text is the number placed between two string
								// resources, so 12 friends gives have + 12 + have_people.
								haveCountText.setText(getString(R.string.have)
										+ FacebookFriendActivity_V2.this.users.size()
										+ getString(R.string.have_people));
								allButton.setOnClickListener(new View.OnClickListener() {

									@SuppressWarnings("deprecation")
									@Override
									public void onClick(View v) {

										FacebookFriendActivity_V2.this.showProgressDialog();
										// Private accounts are left out of the follow-all request
										JSONArray userIdArray = new JSONArray();
										for (int i = 0; i < FacebookFriendActivity_V2.this.users.size(); i++) {
											// Only the exact mode string private is excluded; any
											// other value is treated as public.
											if (FacebookFriendActivity_V2.this.users.get(i).getPrivacyMode().compareTo("private") != 0)
												userIdArray.put(FacebookFriendActivity_V2.this.users.get(i).getUserID());
										}

										// The IDs go to the server as one JSON array string, such
										// as ["u1","u2"].
										ApiManager.followUsers(FacebookFriendActivity_V2.this.activity, PrefsManager.getInstance(FacebookFriendActivity_V2.this.activity).getUserId(), userIdArray.toString(), new ApiManager.BatchFollowCallback() {

													@SuppressWarnings("deprecation")
													@Override
													public void onResult(boolean success, String message) {

														FacebookFriendActivity_V2.this.dismissProgressDialog();

														if (success) {
															// On success every non-private index of followStates is set, so
															// it must be at least as long as users.
															for (int i = 0; i < FacebookFriendActivity_V2.this.users
																	.size(); i++) {
																if (FacebookFriendActivity_V2.this.users.get(i).getPrivacyMode().compareTo("private") != 0)
																	followStates.set(i,	true);
															}
															friendAdapter.notifyDataSetChanged();
														} else {
															// A failure leaves followStates untouched; an
															// exception from showing the toast is caught and
															// ignored.
															try {
																Toast.makeText(
																		FacebookFriendActivity_V2.this.activity,
																		getString(R.string.failed),
																		Toast.LENGTH_SHORT).show();
															}
															catch (Exception e) {
															}
														}
													}
												});
									}
								});

								// This fill must run before the adapter is set, because getView
								// reads followStates at every position it draws.
								for (int i = 0; i < FacebookFriendActivity_V2.this.users
										.size(); i++) {
									followStates.add(false);
								}

								friendAdapter = new FriendAdapter();
								listView.setAdapter(friendAdapter);
							} else {
								noDataView.setVisibility(View.VISIBLE);
								allButton.setVisibility(View.GONE);

							}

						} else {
							noDataView.setVisibility(View.VISIBLE);
							allButton.setVisibility(View.GONE);
						}
					}
				});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}
	
	/**
	 * Titles the header and makes its right button Next, which opens FollowFriendActivityV2 and
	 * finishes this screen, so going back does not return here.
	 */
	private void setupHeader()
	{
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getString(R.string.fb_friend));
		
		Button rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setText(getString(R.string.next));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(activity, FollowFriendActivityV2.class);						
						startActivity(intent);
						activity.finish();
						
						}
				});
	}
	
	/**
	 * Consuming the back key keeps the user on this screen; the header's Next button is the way
	 * forward.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private class FriendAdapter extends BaseAdapter {
		/**
		 * The count comes from users, so the adapter must not be attached while users is null.
		 */
		public int getCount() {

			return users.size();

		}
		/**
		 * getItem and getItemId carry no data; getView builds each row straight from users by
		 * position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		@SuppressWarnings("deprecation")
		public View getView(final int position, View row, ViewGroup parent) {
			// When Android passes back a recycled row, the holder is taken from its tag; a new
			// holder is filled only for freshly inflated rows.
			ViewHolder holder = new ViewHolder();
			if (row == null) {
				row = inflater.inflate(R.layout.follow_friend_row, null);
				holder.picture = (ImageView) row.findViewById(R.id.pic);
				holder.nameView = (TextView) row.findViewById(R.id.name);
				holder.bioView = (TextView) row.findViewById(R.id.dio);
				holder.followButton = (Button) row
						.findViewById(R.id.follow);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			// The thumbnail is requested by prefixing the user's picture name with THUMBNAIL_ and
			// passing the result to Singleton.getImageUrl.
			ImageLoader.getInstance().displayImage(
					Singleton.getInstance().getImageUrl(
							new StringBuilder("THUMBNAIL_")
									.append(users.get(position)
											.getPicture()).toString()),
					holder.picture);
			// The first line shows the open ID and the second line shows the display name.
			holder.nameView.setText(users.get(position).getOpenID());
			holder.bioView.setText(users.get(position).getName());

			// Three button looks are checked in order: followed (green), request pending (gray,
			// request sent), otherwise gray "+ follow". A followed user with a nonzero request
			// time still shows as followed.
			if (followStates.get(position)) {
				holder.followButton.setText(getString(R.string.notifi_follow));
				holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
				holder.followButton.setTextColor(0xffffffff);
			}
			else if (users.get(position).getFollowRequestTime() != 0) {
				holder.followButton
						.setText(getString(R.string.private_mode_request_send));
				holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
				holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			else {
				holder.followButton
						.setText("+ " + getString(R.string.user_profile_follow));

				holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
				holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			// Captured so the click restyles the button that was tapped; the server callbacks,
			// which run later, redraw the list from the stored state instead.
			final Button button = holder.followButton;
			holder.followButton.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {

					// Every branch below dismisses this dialog, either at once or in its server
					// callback.
					FacebookFriendActivity_V2.this.showProgressDialog();

					// Unfollow path: the row goes back to not followed only after the server
					// confirms.
					if (followStates.get(position)) {
						ApiManager.unfollowUser(FacebookFriendActivity_V2.this.activity, PrefsManager.getInstance(FacebookFriendActivity_V2.this.activity).getUserId(), users.get(position).getUserID(), new ApiManager.UnfollowCallback() {

									@SuppressWarnings("deprecation")
									@Override
									public void onResult(boolean success, String message) {

										FacebookFriendActivity_V2.this.dismissProgressDialog();

										if (success) {
											followStates.set(position, false);
											friendAdapter.notifyDataSetChanged();
										} else {
											try {
												Toast.makeText(
														FacebookFriendActivity_V2.this.activity,
														getString(R.string.failed),
														Toast.LENGTH_SHORT).show();
											}
											catch (Exception e) {
											}

										}
									}
								});
					} else {
						// A nonzero follow request time marks a pending request to a private
						// account, and tapping again withdraws it. The row is reset before the
						// server call; if the call fails, the pending state comes back.
						if (users.get(position).getFollowRequestTime() != 0) {
							FacebookFriendActivity_V2.this.dismissProgressDialog();
							button.setText("+ "	+ getString(R.string.user_profile_follow));
							button.setBackgroundResource(R.drawable.btn_grayline_selector);
							button.setTextColor(getResources().getColor(R.color.content_text_color));

							followStates.set(position, false);
							users.get(position).setIsFollowing(0);
							users.get(position).setFollowRequestTime(0);

							ApiManager.cancelFollowRequest(FacebookFriendActivity_V2.this.activity, users.get(position).getUserID(),
									new ApiManager.FollowRequestCallback() {

										@Override
										public void onResult(boolean success) {
											if (!success) {
												users.get(position).setFollowRequestTime(Singleton.getCurrentTime());
												friendAdapter.notifyDataSetChanged();
											}
										}
									});
						}
						// follow上限5000人
						else if (PrefsManager.getInstance(FacebookFriendActivity_V2.this.activity).getInt(
								"FOLLOWING_COUNT_V2", Integer
										.valueOf(0)).intValue() > 5000) {
							// The stored count is compared with >, so a count of 5000 still allows
							// a follow and 5001 blocks it; nothing is sent to the server in that
							// case.
							FacebookFriendActivity_V2.this.dismissProgressDialog();
							try {
								Toast.makeText(FacebookFriendActivity_V2.this.activity,
										getString(R.string.follow_count_size),
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
						}						
						else {
							// Private accounts get a follow request that shows as sent at once;
							// the dialog is dismissed without waiting for the server.
							if(users.get(position).getPrivacyMode().compareTo("private")==0)
							{
								FacebookFriendActivity_V2.this.dismissProgressDialog();
								button.setText(getString(R.string.private_mode_request_send));
								button.setBackgroundResource(R.drawable.btn_grayline_selector);
								button.setTextColor(getResources()
										.getColor(R.color.content_text_color));
								users.get(position).setIsFollowing(0);

								followStates.set(position, false);
								// The current time marks the request as pending, which getView and
								// the cancel branch test for.
								users.get(position)
										.setFollowRequestTime(Singleton.getCurrentTime());
								
								ApiManager.sendFollowRequest(FacebookFriendActivity_V2.this.activity, users.get(position).getUserID(),
										new ApiManager.FollowRequestCallback() {

											@SuppressWarnings("deprecation")
											@Override
											public void onResult(boolean success) {
												// On failure the row returns to the plain follow
												// state and the list is redrawn.
												if (!success) {
													followStates.set(position, false);
													users.get(position).setIsFollowing(0);
													users.get(position).setFollowRequestTime(0);
													friendAdapter.notifyDataSetChanged();
												}
											}
										});
							}
							else
							{
								// Public accounts are followed on the server first; the row turns
								// green only on success, and a failure shows a toast without
								// changing any state.
								ApiManager.followUser(FacebookFriendActivity_V2.this.activity, PrefsManager.getInstance(FacebookFriendActivity_V2.this.activity).getUserId(),
										users.get(position).getUserID(),
										new ApiManager.FollowCallback() {

											@SuppressWarnings("deprecation")
											@Override
											public void onResult(boolean success, String message) {

												FacebookFriendActivity_V2.this.dismissProgressDialog();

												if (success) {
													followStates.set(position, true);
													friendAdapter.notifyDataSetChanged();
												} else {
													try {
														Toast.makeText(
																FacebookFriendActivity_V2.this.activity,
																getString(R.string.failed),
																Toast.LENGTH_SHORT).show();
													}
													catch (Exception e) {
													}
												}
											}
										});
							}

						}
					}
				}
			});

			return row;
		}
	}

	private class ViewHolder {
		ImageView picture;
		TextView nameView;
		TextView bioView;
		Button followButton;

	}

}
