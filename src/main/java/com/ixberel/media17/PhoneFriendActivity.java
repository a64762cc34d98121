/*
 * Shows the users that ApiManager.findFriends returns for the phone number in the intent's "phone"
 * extra, and lets the current user follow them one by one or all at once. Two parallel lists hold
 * the per-row state: users from the server, and followStates, one Boolean per user marking a
 * confirmed follow. FriendAdapter reads both by position, and each follow action updates them and
 * refreshes the list. Private accounts get a follow request instead, tracked through the user's
 * follow request time. The back key is swallowed, so the title bar's next button is the way
 * forward.
 */
package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class PhoneFriendActivity extends BaseActivity
{
	private PhoneFriendActivity activity = this;
	/**
	 * Stays the empty string when the intent carries no "phone" extra.
	 */
	private String phone = "";
	private LayoutInflater inflater;
	private ArrayList<UserModel> users;
	/**
	 * Kept the same length as users: it is filled with one false per user before the adapter is
	 * created, then changed only with set.
	 */
	private ArrayList<Boolean> followStates = new ArrayList<Boolean>();
	
	private TextView haveText;
	private Button allButton;
	private ListView listView;
	private FriendAdapter adapter;
	private ImageView noDataView;
	private DisplayImageOptions imageOptions;
	
	private Story17Application app;
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_friend_activity);
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			if(bundle.containsKey("phone")) phone = bundle.getString("phone");
		}
		
		setupTitleBar();
		
		haveText = (TextView) findViewById(R.id.have);
		allButton = (Button) findViewById(R.id.all);
		listView = (ListView) findViewById(R.id.list);
		noDataView = (ImageView) findViewById(R.id.nodata);
		
		app = (Story17Application) getApplication();
		
		showProgressDialog();
		
		// The query passes the stored user ID, the phone number and the literal "contacts". The
		// dialog opened just above is dismissed first in the callback.
		ApiManager.findFriends(activity, PrefsManager.getInstance(activity).getUserID(), phone, "contacts", new ApiManager.ContactsCallback(){

			public void onResult(boolean ok, ArrayList<UserModel> list) {
				dismissProgressDialog();
				
				if(ok)
				{
					// A failed call and an empty list end the same way: the no-data image is shown
					// and the follow-all button hidden.
					if(list.size() != 0)
					{
						users = list;
						
						// For example, 12 users gives the have string, then 12, a space and the
						// have_people string.
						haveText.setText(getString(R.string.have) + users.size() + " " + getString(R.string.have_people));
						
						allButton.setOnClickListener(new View.OnClickListener(){

							public void onClick(View arg0) {
								showProgressDialog();
								
								// only public accounts can be followed directly
								JSONArray array = new JSONArray();
								for(int i = 0; i < users.size(); i++)
								{
									if(users.get(i).getPrivacyMode().compareTo("private") != 0)
										array.put(users.get(i).getUserID());
								}
								
								// The IDs go as one JSON array string, for example ["u1","u3"]
								// when u2 is private.
								ApiManager.followUsers(activity, PrefsManager.getInstance(activity).getUserID(), array.toString(), new ApiManager.BatchFollowCallback(){

									public void onResult(boolean ok, String error) {
										dismissProgressDialog();
										
										if(ok)
										{
											// On success only the non-private rows are marked
											// followed, matching the IDs that were sent; private
											// rows keep their current state.
											for(int i = 0; i < users.size(); i++)
												if(users.get(i).getPrivacyMode().compareTo("private") != 0)
													followStates.set(i, true);
											
											adapter.notifyDataSetChanged();
										}
										else
										{
											try
											{
												Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
											}
											catch(Exception e)
											{}
										}
									}});
							}});
						
						// followStates must be filled before the adapter exists, because getView
						// reads it by position.
						for(int i = 0; i < users.size(); i++)
							followStates.add(false);
						
						adapter = new FriendAdapter();
						listView.setAdapter(adapter);
					}
					else
					{
						noDataView.setVisibility(View.VISIBLE);
						allButton.setVisibility(View.GONE);
					}
				}
				else
				{
					noDataView.setVisibility(View.VISIBLE);
					allButton.setVisibility(View.GONE);
				}
			}});
		
		// One placeholder covers loading, empty URIs and failures. Caching follows
		// Constants.IMAGE_CACHE_ENABLED, and RGB_565 uses two bytes per pixel against four for
		// ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placehold_s)
				.showImageForEmptyUri(R.drawable.placehold_s)
				.showImageOnFail(R.drawable.placehold_s)
				.cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
				.cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		hideKeyboard();
		MobclickAgent.onPageStart(activity.getClass().getSimpleName());
	}
	
	private void setupTitleBar()
	{
        TextView t = (TextView)findViewById(R.id.title_name);
        
        t.setText(getString(R.string.contact_friend));
        
        Button b = (Button)findViewById(R.id.btn_right);
        b.setText(getString(R.string.next));
        b.setVisibility(View.VISIBLE);
        b.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//下一步
				Intent i = new Intent();
				
				// Goes to FacebookActivity when Constants.FACEBOOK_ENABLED is set, otherwise to
				// FollowFriendActivity. This screen finishes in both cases.
				if(Constants.FACEBOOK_ENABLED)
					i.setClass(PhoneFriendActivity.this.activity, FacebookActivity.class);
				else
					i.setClass(PhoneFriendActivity.this.activity, FollowFriendActivity.class);
				
				PhoneFriendActivity.this.startActivity(i);
				PhoneFriendActivity.this.activity.finish();
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes back without finishing, so the next button is how the user
		// leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * getItem returns null and getItemId 0, so each row is looked up by position in users and
	 * followStates.
	 */
	private class FriendAdapter extends BaseAdapter
	{

		public int getCount() {
			return users.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Row state has three cases, checked in order. A true followStates entry shows following
		 * in green; otherwise a non-zero follow request time shows request sent; otherwise a
		 * plus-prefixed follow label.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.follow_friend_row, null);
				
				holder.avatarView = (ImageView) convertView.findViewById(R.id.pic);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.bioView = (TextView) convertView.findViewById(R.id.dio);
				holder.followButton = (Button) convertView.findViewById(R.id.follow);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Passes "THUMBNAIL_" plus the user's picture name to Singleton.getImageUrl to get the
			// avatar URL.
			ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + users.get(position).getPicture()), holder.avatarView, imageOptions);
			// The open ID fills the name view and the user's name fills the bio view.
			holder.nameView.setText(users.get(position).getOpenID());
			holder.bioView.setText(users.get(position).getName());
			
			if(followStates.get(position))
			{
				holder.followButton.setText(getString(R.string.user_profile_following));
				holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
				holder.followButton.setTextColor(Color.WHITE);
			}
			else 
			{
				if(users.get(position).getFollowRequestTime() != 0)
				{
					holder.followButton.setText(getString(R.string.private_mode_request_send));
					holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
					holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
				}
				else
				{
					holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
					holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
					holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
				}
			}
			
			// Captured so the click handler can restyle this row's button at once, before any
			// server answer.
			final Button followButton = holder.followButton;
			
			// A new listener is attached on every bind, so a recycled row acts on the position it
			// currently shows.
			holder.followButton.setOnClickListener(new View.OnClickListener(){

				public void onClick(View arg0) {
					showProgressDialog();
					
					// Unfollow clears the row only after the server confirms it; a failure shows a
					// toast and leaves the row as following.
					if(followStates.get(position))
					{
						ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserID(), users.get(position).getUserID(), new ApiManager.UnfollowCallback(){

							public void onResult(boolean ok, String error) {
								dismissProgressDialog();
								
								if(ok)
								{
									followStates.set(position, false);
									adapter.notifyDataSetChanged();
								}
								else
								{
									try
									{
										Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
									}
									catch(Exception e)
									{}
								}
							}});
					}
					else
					{
						// A pending request is cancelled locally first: the row is reset to
						// follow, the request time is cleared, and the cancel call's result is
						// ignored.
						if(users.get(position).getFollowRequestTime() != 0)
						{
							dismissProgressDialog();
							
							followButton.setText("+ " + getString(R.string.user_profile_follow));
							followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
							followButton.setTextColor(getResources().getColor(R.color.content_text_color));
							
							followStates.set(position, false);
							users.get(position).setIsFollowing(0);
							users.get(position).setFollowRequestTime(0);
							
							ApiManager.cancelFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback(){

								public void onResult(boolean ok) {
								}});
						}
						else
						{
							// A following count above 5000 blocks new follows and requests with a
							// toast; a count of exactly 5000 still passes.
							long count = PrefsManager.getInstance(activity).getIntValue("FOLLOWING_COUNT_V2", 0);
							if(count > 5000)
							{
								dismissProgressDialog();
								
								try
								{
									Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
								}
								catch(Exception e)
								{}
							}
							else
							{
								// A private account is shown as request sent right away, with the
								// current time as its request time. If the request fails, the row
								// is reset and redrawn.
								if(users.get(position).getPrivacyMode().compareTo("private") == 0)
								{
									dismissProgressDialog();
									
									followButton.setText(getString(R.string.private_mode_request_send));
									followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
									followButton.setTextColor(getResources().getColor(R.color.content_text_color));
									
									users.get(position).setIsFollowing(0);
									followStates.set(position, false);
									users.get(position).setFollowRequestTime(Singleton.getCurrentTime());
									
									ApiManager.sendFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback(){

										public void onResult(boolean ok) {
											if(!ok)
											{
												followStates.set(position, false);
												users.get(position).setIsFollowing(0);
												users.get(position).setFollowRequestTime(0);
												adapter.notifyDataSetChanged();
											}
										}});
								}
								else
								{
									// A public account is marked followed only once the server
									// confirms; a failure shows a toast and leaves the row
									// unchanged.
									ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserID(), users.get(position).getUserID(), new ApiManager.FollowCallback(){
	
										public void onResult(boolean ok, String error) {
											dismissProgressDialog();
											
											if(ok)
											{
												followStates.set(position, true);
												adapter.notifyDataSetChanged();
											}
											else
											{
												try
												{
													Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
												}
												catch(Exception e)
												{}
											}
										}});
								}
							}
						}
					}
				}});
			
			return convertView;
		}
		
	}
	
	/**
	 * Holds a row's four views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder
	{
		ImageView avatarView;
		TextView nameView;
		TextView bioView;
		Button followButton;
	}
}
