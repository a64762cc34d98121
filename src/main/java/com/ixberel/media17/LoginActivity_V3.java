/*
 * Runs the login screen. It offers password login and third-party sign-in through QQ, WeChat and
 * Facebook, with each entry point shown or hidden by build constants and intent extras. Password
 * login calls ApiManager.login; on "ok" it stores the account, sets the user in AppLogic and opens
 * the menu. The Facebook and QQ flows first check the external id. On success they write the
 * identity into the "signup_setting" preferences and open SignupActivityV2; otherwise QQ falls
 * back to a third-party login. Facebook and QQ results reach this screen only through
 * onActivityResult, which relies on the static tencent and on facebookCallbackManager, both set by
 * the click handlers.
 */
package com.ixberel.media17;

import com.ixberel.media17.business.AppLogic;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.PackageUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity_V3 extends BaseActivity{

	private EditText accountInput, passwordInput;
	private TextView forgotView;
	private LinearLayout loginButton; 
	private TextView orView;
	private LinearLayout weiboLayout,qqLayout,wechatLayout,facebookLayout;
	/**
	 * Alias of the activity, so anonymous listeners and inner tasks can pass it as a Context
	 * without writing LoginActivity_V3.this.
	 */
	LoginActivity_V3 self = this;
	/**
	 * Read from the intent in readIntentExtras. When true, onCreate hides the whole bottom login
	 * layout, not only the Facebook button.
	 */
	protected boolean hideFacebookLogin;
	protected Bundle extras;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private Story17Application app;
	/**
	 * Reassigned by several callbacks and both avatar tasks, all of them to the same
	 * "signup_setting" file.
	 */
	SharedPreferences prefs;
	/**
	 * Stays null until the Facebook button is clicked. Each click replaces it, and
	 * onActivityResult forwards results only when it is set.
	 */
	private CallbackManager facebookCallbackManager;
	/**
	 * Static, so it is shared by every instance of this screen. It is created on each QQ click,
	 * read by qqListener, and logged out in onDestroy.
	 */
	public static Tencent tencent;
	/**
	 * Kept in step by the password field's focus listener, so the Enter key in onKeyUp submits
	 * only while the password field has focus.
	 */
	boolean passwordFocused = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(self.getClass().getSimpleName());
		// app stays null when onCreate returned early after the layout failed to inflate, so this
		// guard avoids calling into a missing application object.
		if (app != null) {
			// Closes the screen on return if the application now reports a logged-out or banned
			// state.
			if (app.isLoggedOut()) {
				self.finish();
			} else if (app.isBanned()) {
				self.finish();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(self.getClass().getSimpleName());
		hideKeyboard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflating the layout can throw OutOfMemoryError, which is an Error rather than an
		// Exception and so needs its own catch. Both paths show the memory toast and return before
		// any view lookup.
		try{
			setContentView(R.layout.longin_activity_v3);
		}catch (OutOfMemoryError e){
			Toast.makeText(self, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
			System.gc();
			self.finish();
			return;
		}catch (Exception e){
			Toast.makeText(self, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
			System.gc();
			self.finish();
			return;
		}

		// readIntentExtras has to run here, before the hideFacebookLogin check at the end of
		// onCreate reads its result.
		app = (Story17Application) getApplication();
		readIntentExtras();
		setupTitleBar();

		accountInput = (EditText) findViewById(R.id.account);
		passwordInput = (EditText) findViewById(R.id.password);

		loginButton = (LinearLayout) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(loginClickListener);

		orView = (TextView) findViewById(R.id.or);
		weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout);
		qqLayout = (LinearLayout) findViewById(R.id.qq_layout);
		wechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);
		facebookLayout = (LinearLayout) findViewById(R.id.fb_layout);
		if(Constants.FACEBOOK_LOGIN_ONLY){
			// Facebook-only builds show just the Facebook login
			weiboLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			facebookLayout.setVisibility(View.VISIBLE);
		}else{
			// Outside Facebook-only builds, the three other networks are shown and Facebook is
			// hidden.
			weiboLayout.setVisibility(View.VISIBLE);
			qqLayout.setVisibility(View.VISIBLE);
			wechatLayout.setVisibility(View.VISIBLE);
			facebookLayout.setVisibility(View.GONE);
		}

		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				passwordFocused = hasFocus;
			}
		});

		forgotView = (TextView) findViewById(R.id.forgot);
		// Finishes this screen after opening the password recovery screen, so going back from
		// there does not return here.
		forgotView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(self, ForgotPasswordActivity_V2.class);
				startActivity(intent);
				self.finish();
			}
		});

		initLoginOptions();
		
		weiboLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				EventTracker.trackWeiboClick();
				doNothing();
			}
		});
		// Each QQ click builds a new Tencent instance and stores it in the static field, so that
		// qqListener and onActivityResult work on the same session.
		qqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				EventTracker.trackQqClick();
				//QQ的
				tencent = Tencent.createInstance("YOUR_QQ_APP_ID", self);
				// Scope "all" is requested. The answer comes back through onActivityResult, which
				// passes it to qqListener.
				tencent.login(self, "all", qqListener);
			}
		});
		wechatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				EventTracker.trackWechatClick();
				// The request is sent only if the WeChat package exposes this activity; otherwise
				// a toast is shown. The app id is registered before sendReq, and the request asks
				// for the snsapi_userinfo scope.
				if( PackageUtils.isActivityAvailable(self, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")){
					IWXAPI api = WXAPIFactory.createWXAPI(self, Constants.WECHAT_APP_ID, true);
					api.registerApp(Constants.WECHAT_APP_ID);
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo";
					api.sendReq(req);
				}else{
					Toast.makeText(self, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		facebookLayout.setOnClickListener(facebookClickListener);

		// The 100 ms delay lets the window lay out before the keyboard is toggled.
		startDelayedInit(100L);

		// Hide the bottom login options when the caller asks for it
		if(hideFacebookLogin)
		{
			View loginBottomlayout = findViewById(R.id.login_bottom_layout);
			loginBottomlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the soft keyboard for the form after delayMillis, once the window has been laid out.
	 */
	private void startDelayedInit(long delayMillis) {
	    // The Handler is bound to the main looper, so toggleSoftKeyboard runs on the UI thread.
	    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            toggleSoftKeyboard();
	        }
	    }, delayMillis);
	}

	/**
	 * Called from onCreate once the views above are set up; nothing in this screen says what
	 * else it prepares, so it leaves the views as they are.
	 */
	private void initLoginOptions() {
	}

	/**
	 * Sets the title text, shows the underline, and turns the left icon into a back arrow that
	 * hides the keyboard and finishes the screen.
	 */
	private void setupTitleBar() {
		TextView txtTitle = (TextView) findViewById(R.id.title_name);
		txtTitle.setText(getString(R.string.log_in_only));

		LinearLayout lineView = (LinearLayout) findViewById(R.id.under_line);
        lineView.setVisibility(View.VISIBLE);
		

		ImageView btnBack = (ImageView) findViewById(R.id.img_left);
		btnBack.setImageResource(R.drawable.nav_arrow_back_black);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
				self.finish();
			}
		});
	}

	private void readIntentExtras() {
		// Extras are null when the activity starts without any. hideFacebookLogin then keeps its
		// default of false.
		extras = getIntent().getExtras();

		if (extras != null) {
			try {
				if (extras.containsKey("BUNDLE_HIDE_FACEBOOK_LOGIN"))
				{
					hideFacebookLogin = extras.getBoolean("BUNDLE_HIDE_FACEBOOK_LOGIN");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Initialises the Facebook SDK, creates a fresh CallbackManager and starts login with
	 * public_profile and user_friends. The callback is registered after the login call. That order
	 * works because the result arrives later, when onActivityResult forwards it to
	 * facebookCallbackManager.
	 */
	View.OnClickListener facebookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideKeyboard();
			FacebookSdk.sdkInitialize(self.getApplicationContext());
			facebookCallbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().logInWithReadPermissions(self, Arrays.asList("public_profile","user_friends"));
			LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(final LoginResult loginResult) {
					final AccessToken accessToken = loginResult.getAccessToken();
					final String token = accessToken.getToken();
					// The first Graph "me" request supplies the id and name used for the account
					// check and the stored profile.
					GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(final JSONObject userdata, GraphResponse response) {
							if (userdata != null) {
								try {
									// The progress dialog opened here is closed on every branch
									// below: the email callback, a failed check, or a caught
									// exception.
									showProgressDialog();
									final String id = userdata.optString("id");
									final String name = userdata.optString("name");
									// A successful check sends the user to signup. A failed check,
									// or an exception while starting it, shows the failure toast.
									ApiManager.checkFacebookId(self, id, new ApiManager.FacebookCheckCallback() {
										@Override
										public void onResult(boolean success, String result) {
											if (success) {
												// The avatar download runs alongside the email
												// request and saves PICTURE on its own, so the two
												// may finish in either order.
												FacebookAvatarTask facebookAvatarTask = new FacebookAvatarTask(self, id);
												facebookAvatarTask.execute();

												// The second "me" request asks only for the email
												// field, through the parameters set just after it.
												GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
													@Override
													public void onCompleted(JSONObject object, GraphResponse response) {
														String email = null;
														try {
															// optString returns an empty string when email is
															// absent, and the "@" check below then skips the
															// email keys.
															email = object.optString("email");
														} catch (Exception e) {
															e.printStackTrace();
														}
														// Each key is committed separately. signup_type "fb"
														// and signup_token tell the signup screen which
														// provider issued the token.
														prefs = getSharedPreferences("signup_setting", 0);
														prefs.edit().putString("FACEBOOK_ID", id).commit();
														prefs.edit().putString("FULL_NAME", name).commit();
														prefs.edit().putBoolean("fblogin", true).commit();
														prefs.edit().putString("signup_type", "fb").commit();
														prefs.edit().putString("signup_token", token).commit();

														// The text before the first "@" becomes NAME, and
														// the full address is kept under EMAIL.
														if (email != null && email.contains("@")) {
															String emailName = email.substring(0, email.indexOf("@"));
															prefs.edit().putString("EMAIL", email).commit();
															prefs.edit().putString("NAME", emailName).commit();
														}
														dismissProgressDialog();

														Intent intent = new Intent();
														intent.setClass(self, SignupActivityV2.class);
														// The boolean "from" extra is set to true on the
														// intent that opens SignupActivityV2.
														intent.putExtra("from", true);
														startActivity(intent);
														self.finish();
													}
												});
												Bundle parameters = new Bundle();
												parameters.putString("fields", "email");
												request.setParameters(parameters);
												request.executeAsync();

											} else {
												dismissProgressDialog();
												try {
													Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
												} catch (Exception e2) {
												}
											}
										}
									});
								} catch (Exception e) {
									dismissProgressDialog();
									try {
										Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
									} catch (Exception e2) {
									}
								}
							}
						}
					});
					request.executeAsync();
				}
				@Override
				public void onCancel() {
					dismissProgressDialog();
					try {
						Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
					} catch (Exception e2) {
					}
				}

				@Override
				public void onError(FacebookException error) {
					dismissProgressDialog();
					try {
						Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
					} catch (Exception e2) {
					}
				}
			});
		}


	};


	View.OnClickListener wechatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if( PackageUtils.isActivityAvailable(self, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")){
				IWXAPI api = WXAPIFactory.createWXAPI(self, Constants.WECHAT_APP_ID, true);
				api.registerApp(Constants.WECHAT_APP_ID);
				
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo";
				api.sendReq(req);
			}else{
				Toast.makeText(self, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void doNothing(){
	}
	
	/**
	 * Runs after BaseUiListener has filtered out null and empty replies. A missing access_token,
	 * expires_in or openid makes getString throw, and the outer catch then shows the failure
	 * toast.
	 */
	private IUiListener qqListener = new BaseUiListener() {
	    @Override
	    protected void onJsonResult(JSONObject response) {
			try {
				String accessToken = response.getString("access_token");
				String expire_in = response.getString("expires_in");
				String openID = response.getString("openid");
				// The token and openid must be set on the shared Tencent instance before
				// isSessionValid and before building UserInfo from its QQ token.
				tencent.setAccessToken(accessToken, expire_in);
				tencent.setOpenId(openID);
				if (tencent != null && tencent.isSessionValid()) {
					IUiListener listener = new IUiListener() {
						@Override
						public void onError(UiError e) {
							dismissProgressDialog();
							showBottomToast(getString(R.string.failed));
						}
						@Override
						public void onComplete(final Object response) {
							try {
								JSONObject jsonObject = (JSONObject) response;
								final String nickname = jsonObject.getString("nickname");
								// figureurl_qq_1 is passed to QqAvatarTask, which rewrites the end
								// of the URL to request a larger image.
								final String image_url = jsonObject.getString("figureurl_qq_1");
								QqAvatarTask qqAvatarTask = new QqAvatarTask(self, image_url);
								qqAvatarTask.execute();
								
								// On success the QQ identity is stored under the Facebook keys and
								// the user goes to signup. Otherwise it logs in directly with the
								// QQ openid and access token.
								ApiManager.checkQqId(self, openID, new ApiManager.FacebookCheckCallback() {
									@Override
									public void onResult(boolean success, String result) {
										if (success) {
											prefs = getSharedPreferences("signup_setting", 0);
											prefs.edit().putString("FACEBOOK_ID", openID).commit(); //用FACEBOOK_ID 包 qqID
											prefs.edit().putString("FULL_NAME", nickname).commit();
											prefs.edit().putString("NAME", nickname).commit();
											prefs.edit().putBoolean("fblogin", true).commit(); //用fblogin 包 qqID
											prefs.edit().putString("signup_type", "qq").commit();
											prefs.edit().putString("signup_token", accessToken).commit();
											dismissProgressDialog();
											Intent intent = new Intent();
											intent.setClass(self, SignupActivityV2.class);
											intent.putExtra("from", true);
											startActivity(intent);
											self.finish();
										}else{
											// "ok" sets the user and opens the menu, "freezed" and
											// other results show alerts, and a failed call shows a
											// connection error toast.
											ApiManager.loginWithThirdParty(self, "", "", "qqID", openID, "qqAccessToken", accessToken, new ApiManager.LoginCallback() {
												@Override
												public void onResult(
														boolean success,
														final String result, UserModel user) {
													dismissProgressDialog();
													if (success) {
														if (result.equals("ok")) {
															AppLogic.getInstance().setUser(user);
															navigateToMenu();
															
														}  else if (result.equals("freezed")) {
															showAlertDialog(getString(R.string.prompt),
																      getString(R.string.login_noopen));
														} else {
															showAlertDialog(getString(R.string.prompt),
																      getString(R.string.login_error));
														}
													} else {
														showConnectionErrorToast();
													}
												}
											});
										}
									}
								});

							} catch (JSONException e) {
								dismissProgressDialog();
								showBottomToast(getString(R.string.failed));
							}
						}
						@Override
						public void onCancel() {
							dismissProgressDialog();
						}
					};
					UserInfo info = new UserInfo(self, tencent.getQQToken());
					info.getUserInfo(listener);
				}


			} catch (Exception e) {
				dismissProgressDialog();
				showBottomToast(getString(R.string.failed));
			}
			
	    }
	};
	
	/**
	 * Shared guard for Tencent callbacks. A null or empty JSON reply closes the dialog and shows
	 * the failure toast; anything else goes to onJsonResult, which subclasses override.
	 */
	class BaseUiListener implements IUiListener {
	    @Override
	    public void onComplete(Object response) {  
	        if (null == response) {
				dismissProgressDialog();
				showBottomToast(getString(R.string.failed));
	            return;
	        }  
	        JSONObject jsonResponse = (JSONObject) response;
	        if (null != jsonResponse && jsonResponse.length() == 0) {
	        	dismissProgressDialog();
	        	showBottomToast(getString(R.string.failed));
	            return;  
	        } 
	        onJsonResult((JSONObject)response);
	    }  
	    
	    protected void onJsonResult(JSONObject response){}

	    @Override
	    public void onError(UiError e) {
	        dismissProgressDialog();
	        showBottomToast(getString(R.string.failed));
	    }  

	    @Override
	    public void onCancel() { 
	    	dismissProgressDialog();
	    }
	}

	/**
	 * Stores a string setting through PrefsManager. attemptLogin uses it to remember the account
	 * name.
	 */
	public void saveSetting(String name, String value) {
		PrefsManager prefsManager = PrefsManager.getInstance(this);
		prefsManager.put(name, (Object) value);
	}

	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			attemptLogin();
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK and 66 is KeyEvent.KEYCODE_ENTER. Back is consumed by
		// returning true, while Enter still passes on to super after starting the login.
		if (keyCode == 4) {
			hideKeyboard();
			self.finish();
			return true;
		} else if (keyCode == 66 && passwordFocused) {
			attemptLogin();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Checks that account and password are filled in and the network is up,
	 * then calls the login API
	 */
	private void attemptLogin() {
		// Only the length is checked, so a single space counts as filled in.
		if (accountInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0) {
			try {
				Toast.makeText(self, getString(R.string.login_enter), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
			return;
		}

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that case goes to the
		// no-internet toast.
		networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {

			hideKeyboard();
			showProgressDialog();
			// The dialog is closed first thing in the callback, so every result branch leaves it
			// closed.
			ApiManager.login(self, accountInput.getText().toString(),passwordInput.getText().toString(), new ApiManager.LoginCallback2() {
				@Override
				public void onResult(boolean success, String result,
						UserModel user) {
					dismissProgressDialog();
					if (success) {
						if (result.equals("ok")) {
							/**
							 * 發現被鎖的帳號
							 */
							File file = new File(Singleton.getInstance().getStoragePath()+"user/.freezed/is/17.login");
							if (file.exists()) {
								if (user.getUnLockUser()!=0) {
									if (file!=null&&file.exists()) 
										file.delete();
									saveSetting("account", accountInput.getText().toString());
									prefs = getSharedPreferences("signup_setting", 0);
									prefs.edit().putString("NAME", accountInput.getText().toString()).commit();
									AppLogic.getInstance().setUser(user);

									EventTracker.trackLoginSuccess(self);

									navigateToMenu();
									
								} else {
									PrefsManager.getInstance(self).clearAccount();
									PrefsManager.getInstance(self).clearPassword();
									showAlertDialog(getString(R.string.prompt),
				      							      	  getString(R.string.login_fail));
								}
							}else {

									// Without the marker, the same success steps run: remember the
									// account, copy it to NAME, set the user, track the event and
									// open the menu.
									saveSetting("account", accountInput.getText().toString());
									prefs = getSharedPreferences("signup_setting", 0);
									prefs.edit().putString("NAME", accountInput.getText().toString()).commit();
									AppLogic.getInstance().setUser(user);
									
									EventTracker.trackLoginSuccess(self);
									
								navigateToMenu();
							}
							
						} else if (result.equals("freezed")) {
							showAlertDialog(getString(R.string.prompt),
							      getString(R.string.login_noopen));
						}else if (result.equals("pw_disabled_use_fb")) {
							showAlertDialog(getString(R.string.prompt), getString(R.string.relogin_fb_login));
						} else {
							showAlertDialog(getString(R.string.prompt),
				      			      getString(R.string.login_error));
						}
					} else {
						// A failed call shows the login_fail alert here, while the QQ path shows a
						// connection toast instead.
						showAlertDialog(getString(R.string.prompt),
			      			      	  getString(R.string.login_fail));
					}
				}
			});
		} else {
			try {
				Toast.makeText(self, getString(R.string.login_internet), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// Logs the shared Tencent session out when the screen is destroyed, and ignores any
			// error from the SDK.
			if(tencent != null) {
				tencent.logout(self);
			}
		}catch(Exception e){
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results with these two request codes go to the Tencent SDK, which then calls
		// qqListener.
		if(requestCode == 11101 || requestCode == 10102){
			Tencent.onActivityResultData(requestCode,resultCode,data, qqListener);
		}

		try{
			// facebookCallbackManager exists only after a Facebook click, and exceptions from
			// forwarding are ignored.
			if(facebookCallbackManager != null)
				facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		}catch(Exception e){}

	}
	/**
	 * Downloads the Facebook profile picture in the background. It saves it as a JPEG at quality
	 * 95 in the media directory and records the file name under PICTURE, both in "signup_setting"
	 * and in PrefsManager. doInBackground returns null on every path, and any exception leaves
	 * PICTURE unchanged.
	 */
	class FacebookAvatarTask extends AsyncTask<Void, Void, String > {
		private final String baseUrl = "https://graph.facebook.com/";
		private final String pictureSuffix = "/picture?width=1080&height=1080";
		
		Context context;
		String url = "";
		protected String doInBackground(Void... urls) {
			try {
				if (!url.equals("")) {
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder().url(url).build();
					Response response = client.newCall(request).execute();
					try {
					if (response.isSuccessful()) {
						Bitmap bitmap = null;
						InputStream is = response.body().byteStream();
						bitmap = BitmapFactory.decodeStream(is);
						try {
							String sName = Singleton.generateFileName("jpg");
							String path = Singleton.getInstance().getMediaDir()+sName;
							FileOutputStream oBAOS = new FileOutputStream(path);
							try {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 95, oBAOS);
							} finally {
								oBAOS.close();
							}
							prefs = getSharedPreferences("signup_setting", 0);
							prefs.edit().putString("PICTURE", sName).commit();
							PrefsManager.getInstance(self).putValue("PICTURE", (Object) sName);
							// Frees the bitmap's pixel memory once the JPEG is written.
							bitmap.recycle();
						} catch (Exception e) {
						}
					}
					} finally {
						// Closing in finally releases the HTTP response even when decoding or
						// writing fails.
						response.close();
					}
				}
			}
			catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(String sName) {
			onPictureDownloaded(sName);
		}

		protected void onPictureDownloaded(String sName) {
		}

		public FacebookAvatarTask(Context context, String facebookId) {
			super();
			this.context = context;
			// The URL is the Graph base, then the id, then a suffix asking for a 1080 by 1080
			// picture.
			this.url = baseUrl + facebookId + pictureSuffix;
		}
	}
	/**
	 * Works like FacebookAvatarTask, except that the picture URL comes from the QQ profile data.
	 */
	class QqAvatarTask extends AsyncTask<Void, Void, String >{
		String url = "";
		Context context;

		public QqAvatarTask(Context context,String qqAvatarUrl){
			this.context = context;
			// Replaces the last two characters with "640". For example, a URL ending in "/40"
			// loses "40" and ends in "/640".
			this.url = qqAvatarUrl.substring(0, qqAvatarUrl.length()-2) +"640";
		}
		@Override
		protected String doInBackground(Void... params) {
			try{
				if(!url.equals("")){
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder().url(url).build();
					Response response = client.newCall(request).execute();
					try {
					if (response.isSuccessful()) {
						Bitmap bitmap = null;
						InputStream is = response.body().byteStream();
						bitmap = BitmapFactory.decodeStream(is);
						try {
							String sName = Singleton.generateFileName("jpg");
							String path = Singleton.getInstance().getMediaDir()+sName;
							FileOutputStream oBAOS = new FileOutputStream(path);
							try {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 95, oBAOS);
							} finally {
								oBAOS.close();
							}
							// Records the saved file name in both preference stores, just as the
							// Facebook task does.
							prefs = getSharedPreferences("signup_setting", 0);
							prefs.edit().putString("PICTURE", sName).commit();
							PrefsManager.getInstance(self).putValue("PICTURE", (Object) sName);
							bitmap.recycle();
						} catch (Exception e) {
						}
					}
					} finally {
						response.close();
					}
				}
			}
			catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(String sName) {
			onAvatarDownloaded(sName);
		}

		protected void onAvatarDownloaded(String sName) {
		}
	}
}
