/*
 * Links the user's Facebook account, uploads the friend list and opens FacebookFriendActivity with
 * it. One button click shows a progress dialog and starts a chain in which each step runs only in
 * the previous step's success callback: Facebook login, a Graph profile request,
 * ApiManager.updateProfile with the Facebook ID and token, a Graph friends request, then
 * ApiManager.uploadFacebookFriends. Every failure or cancel hides the dialog and shows a "failed"
 * toast. Skip goes to FollowFriendActivityV2, back is swallowed, and onActivityResult forwards to
 * callbackManager so the login result reaches the callback.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity_V2 extends BaseActivity {

	private FacebookActivity_V2 activity = this;
	/**
	 * Null until the first click; each click replaces it.
	 */
	private CallbackManager callbackManager;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.activity.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.activity.getClass().getSimpleName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebook_activity_v2);

		// set title bar
		setupTitleBar();

		// get ui
		Button btFb = (Button) findViewById(R.id.btn_fb);

		// set click listener
		btFb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shown before login starts, so every login outcome, including cancel, has to
				// dismiss it, and each branch below does.
				showProgressDialog();

				// The SDK is initialized on each click, before the login manager is used.
				com.facebook.FacebookSdk.sdkInitialize(activity.getApplicationContext());
				callbackManager =  CallbackManager.Factory.create();

				// 1. Authenticate with Facebook
				LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
				// The login result arrives through onActivityResult after this handler returns, so
				// registering the callback after the login call still catches it.
				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult loginResult) {

						// access token
						final String accessToken = loginResult.getAccessToken().getToken();

						// 2. Request the user's Facebook profile.
						GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								// A null profile is treated as a failure.
								if (object != null) {
									try {

										JSONObject body = new JSONObject();
										body.put("facebookID", object.optString("id"));
										body.put("facebookAccessToken", accessToken);

										// The display name is kept for the friends upload.
										final String name = object.optString("name");

										// 3. Send Facebook login information to the server.
										ApiManager.updateProfile(activity, body, new ApiManager.ProfileUpdateCallback() {

											@Override
											public void onResult(boolean isSuccess, String message) {
												// Friends are fetched only once the server has
												// accepted the Facebook ID and token.
												if (isSuccess) {

													// 4. Request the Facebook friend list
													GraphRequest request = GraphRequest.newMyFriendsRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
														@Override
														public void onCompleted(JSONArray objects, GraphResponse response) {
															try {
																// A null friends array is turned into a
																// JSONException so it reaches the same catch as a
																// malformed entry; getString below also throws
																// JSONException when a friend lacks "id" or "name".
																// Only JSONException is caught here, so other
																// exceptions are not handled by this block.
																if (objects == null) throw new JSONException("no friend list");
																// get facebook friend list
																final JSONArray friendList = new JSONArray();
																// One pass builds id and name objects: friends 12
																// "Ann" and 34 "Bo" give
																// [{"id":"12","name":"Ann"},{"id":"34","name":"Bo"}].
																for (int i = 0; i < objects.length(); i++) {

																	JSONObject user = new JSONObject();
																	user.put("id", objects.getJSONObject(i).getString("id"));
																	user.put("name", objects.getJSONObject(i).getString("name"));

																	friendList.put(user);
																}

																// 5. Upload to server
																ApiManager.uploadFacebookFriends(activity, PrefsManager.getInstance(activity).getUserId(), name, friendList, new ApiManager.FacebookFriendsUploadCallback() {

																	// The dialog is hidden whatever the upload outcome.
																	@Override
																	public void onResult(boolean isSuccess, String respond) {

																		// hide loading
																		dismissProgressDialog();

																		// check if success
																		if (isSuccess) {
																			// 7. Go to facebook friend list activity.
																			Intent intent = new Intent();
																			intent.setClass(activity, FacebookFriendActivity.class);
																			// The next screen gets the same id and name array
																			// that was uploaded, as JSON text under the
																			// "facebook" key.
																			intent.putExtra("facebook", friendList.toString());
																			startActivity(intent);
																			// 8. Finish this activity.
																			activity.finish();
																		} else {
																			// Toast exceptions are swallowed so the callback
																			// returns normally.
																			try {
																				Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
																			} catch (Exception e) {
																			}
																		}

																	}
																});

															} catch (JSONException e) {
																// hide loading
																dismissProgressDialog();
																try {
																	Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
																} catch (Exception e1) {
																}
															}
														}
													});
													// Starts the friends request; this callback returns
													// while the dialog stays up.
													request.executeAsync();

												} else { // failed
													// hide loading
													dismissProgressDialog();
													try {
														Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
													} catch (Exception e) {
													}
												}
											}
										});

									} catch (JSONException e) {
										// hide loading
										dismissProgressDialog();
										// Reached when building the request body throws, before
										// updateProfile is called.
										try {
											Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
										} catch (Exception e1) {
										}
									}
								} else {
									// hide loading
									dismissProgressDialog();
									try {
										Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
									} catch (Exception e1) {
									}
								}
							}

						});
						// Starts the profile request; the dialog stays up until one of its
						// branches dismisses it.
						request.executeAsync();
					}

					// Cancel is reported as a failure too, since the dialog shown at click time
					// must be hidden and the user told the link did not happen.
					@Override
					public void onCancel() {
						// hide loading
						dismissProgressDialog();
						try {
							Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
						} catch (Exception ex) {
						}
					}

					@Override
					public void onError(FacebookException e) {
						// hide loading
						dismissProgressDialog();
						try {
							Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
						} catch (Exception ex) {
						}
					}
				});
			}
		});
	}

	/**
	 * Sets up the title and the skip button. Skip goes straight to FollowFriendActivityV2 and
	 * finishes this screen without any login.
	 */
	private void setupTitleBar() {
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getString(R.string.fb_friend));

		Button btRight = (Button) findViewById(R.id.btn_right);
		btRight.setText(getString(R.string.skip));
		btRight.setVisibility(View.VISIBLE);
		btRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(activity, FollowFriendActivityV2.class);
				startActivity(i);
				activity.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the screen is left only through skip or a successful upload.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Before the first click callbackManager is null and results go only to super.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

}
