/*
 * Runs the guest landing screen, where a signed-out user picks a way to log in or sign up.
 * onCreate sizes the login-row padding, binds the views and reads the intent extras, then
 * setupViews picks a layout from the device locale. That layout is either the Japanese one with a
 * video, a Taiwanese one with the same video view, or a static background. Clicks and login-list
 * choices go to OAuthLogic, the register screen or an in-activity LoginFragment. OAuthLogic
 * reports back through the listener callbacks, and a required login first checks server status. A
 * MediaPlayer plays a looping asset video on the TextureView's surface and follows the activity
 * lifecycle.
 */
package com.ixberel.media17.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.ForgotPasswordActivity_V2;
import com.ixberel.media17.HtmlActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.activity.base.OnKeyPressedListener;
import com.ixberel.media17.business.ABTestLogic;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.OAuthLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.LoginListDialogFragment.LoginListListener;
import com.ixberel.media17.fragment.dialog.LoginListDialogFragment.LoginListListener.ClickView;
import com.ixberel.media17.fragment.login.LoginFragment;
import com.ixberel.media17.model.data.SignupInfo;
import com.ixberel.media17.notify.ActivityNotify;
import com.ixberel.media17.notify.NotifyProvider;
import com.ixberel.media17.utils.EventTracker;
import com.squareup.otto.Subscribe;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.List;
import java.util.Locale;

public class GuestModeActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, SurfaceTextureListener,
		View.OnClickListener, OAuthLogic.OAuthListener, LoginListListener {

	protected static final String TAG = GuestModeActivity.class.getSimpleName();

	protected Story17Application app;
	
	protected TextureView videoView;
	/**
	 * Stays true until onSurfaceTextureAvailable has started playback, so onPause and onResume
	 * leave the player alone when the video never started or failed to load.
	 */
	protected boolean videoIdle = true;
	
	protected View jpBackgroundMask;
	protected TextView jpNoticeText;
	
	protected ImageView previewImage;
	
	protected LinearLayout fbLoginLayout;
	protected LinearLayout twitterLoginLayout;
	protected LinearLayout lineLoginLayout;
	protected LinearLayout googleLoginLayout;
	protected TwitterLoginButton twitterLoginButton;

	protected TextView phoneSignupText;
	protected TextView signup17Text;
	
	protected MediaPlayer mediaPlayer;
	/**
	 * Wraps the TextureView's SurfaceTexture for the MediaPlayer; it is released in
	 * onSurfaceTextureDestroyed, while the player itself is released in onDestroy.
	 */
	private Surface surfaceOfTextureView;
	
	/**
	 * Holds the 'press back again to leave' toast between presses; null means no warning is
	 * pending.
	 */
	protected Toast leaveWarningToast;
	private View loginElseView;
	private ProgressBar progressBar;
	private TextView privacyText;
	private View testBackground;
	private View marginTopForJp;
	private View marginTopForTw;
	private View descTestText;
	private View otherSignupLayout;
	private ImageView imgSignup17;
	private ImageView imgSignupLine;
	private ImageView imgSignupPhone;
	private ImageView imgSignupFb;
	private ImageView imgSignupTwitter;
	/**
	 * Set only by setupViews when the device language is Japanese; it picks the video asset and
	 * changes which page the 17 signup icon opens.
	 */
	private boolean isJapanese = false;
	private Button btnSignup17;
	private LinearLayout moreText;

	private OAuthLogic oauthLogic;
	private Toast toast;
	private ABTestLogic.ABStyle abStyle;

    /**
     * Left padding of the login rows in pixels, filled in by computePadding before setupViews
     * reads it.
     */
    private int paddingPx;

	private ImageView logoImage;
	private ImageView logoTwImage;

	/**
	 * Extras of the latest intent, kept as given; they may be null.
	 */
	private Bundle extras;
	/**
	 * Read from BUNDLE_SHOW_LOGIN_PAGE; when true, setupViews opens the login fragment at once.
	 */
	private boolean showLoginPage;
	private String lockedOpenId;
	/**
	 * Set to true by setupViews; it makes the twitter icon open the login list dialog and show the
	 * 'more' drawable.
	 */
	private boolean showMoreSignup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: padding must be computed and views bound before setupViews uses
		// them. The event-bus registration here is undone in onDestroy.
		super.onCreate(savedInstanceState);
		initBaseActivity(true);
		NotifyProvider.getInstance().register(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Uses only display metrics, so it can run before setContentView; setupViews needs
        // paddingPx.
        computePadding();

		app = (Story17Application) getApplication();
		app.setCurrentActivity(this);

		setContentView(R.layout.activity_guest_mode);
		
		initViews();
		Intent intent = getIntent();
		readExtras(intent.getExtras());
		setupViews();
	}


	
	/**
	 * Only looks up views and creates the OAuthLogic; no visibility or listener is set until
	 * setupViews.
	 */
	protected void initViews() {
		videoView = (TextureView) findViewById(R.id.guest_videoV);
		jpBackgroundMask = (View) findViewById(R.id.b_jp_test_background_mask);
		jpNoticeText = (TextView) findViewById(R.id.jp_notice_tv);
		previewImage = (ImageView) findViewById(R.id.guest_preview_imgV);
		fbLoginLayout = (LinearLayout) findViewById(R.id.guest_fb_loginV);
		twitterLoginLayout = (LinearLayout) findViewById(R.id.guest_twitter_loginV);
		twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_btn);
		lineLoginLayout = (LinearLayout) findViewById(R.id.guest_line_loginV);
		googleLoginLayout = (LinearLayout) findViewById(R.id.guest_google_loginV);
		loginElseView = findViewById(R.id.guest_login_else);
		progressBar = (ProgressBar) findViewById(R.id.guest_progressV);
		
		privacyText = (TextView) findViewById(R.id.guest_privacy_txtV);
		testBackground = (View)findViewById(R.id.b_test_background);

		descTestText = (View)findViewById(R.id.a_desc_test_text);
		otherSignupLayout = (View)findViewById(R.id.layout_other_signup);
		imgSignupLine = (ImageView)findViewById(R.id.img_signup_line);
		imgSignupPhone = (ImageView)findViewById(R.id.img_signup_phone);
		imgSignup17 = (ImageView)findViewById(R.id.img_signup_17);
		imgSignupTwitter = (ImageView)findViewById(R.id.img_signup_twitter);
		imgSignupFb = (ImageView)findViewById(R.id.img_signup_fb);
		moreText = (LinearLayout)findViewById(R.id.more_text);
		logoImage = (ImageView) findViewById(R.id.imageView10);
		logoTwImage = (ImageView) findViewById(R.id.landing_logo_tw);
		btnSignup17 = (Button) findViewById(R.id.btn_signup_17);
		marginTopForJp = findViewById(R.id.margin_top_for_jp);
		marginTopForTw = findViewById(R.id.margin_top_for_tw);

		// OAuthLogic gets this activity as its listener and needs the Twitter button hooked up
		// before any Twitter login starts.
		oauthLogic = new OAuthLogic(this, "New.Signup");
		oauthLogic.setTwitterButton(twitterLoginButton);
	}

    /**
     * Assigns a field only when its key is present, so on onNewIntent a key missing from the new
     * extras keeps the earlier value rather than resetting it.
     */
    private void readExtras(Bundle extras) {
		this.extras = extras;
		if (extras != null) {
			if (extras.containsKey("BUNDLE_SHOW_LOGIN_PAGE")) {
				showLoginPage = extras.getBoolean("BUNDLE_SHOW_LOGIN_PAGE");
			}
			if (extras.containsKey("BUNDLE_LOCKED_OPENID")) {
				lockedOpenId = extras.getString("BUNDLE_LOCKED_OPENID");
			}
		}
	}

    /**
     * Runs from onCreate and again from onNewIntent, so every listener and visibility here is
     * reapplied each time and must stay idempotent.
     */
    protected void setupViews() {
		fbLoginLayout.setOnClickListener(this);
		twitterLoginLayout.setOnClickListener(this);

		initSingleton();

		showMoreSignup = true;

        String language = "";
        String country = "";
        // The locale can be null if the configuration lookup throws; then language stays empty and
        // the static-background branch below is taken.
        Locale locale = getCurrentLocale(this);
        if (locale != null) {
            language = locale.getISO3Language();
            country = locale.getCountry();
        }

        // getISO3Language gives three-letter codes such as jpn, so equalsIgnoreCase is needed.
        // Japanese gets the video plus Twitter and LINE rows; zho with country TW gets only the
        // video; every other locale gets testBackground.
        if("JPN".equalsIgnoreCase(language)) {
			isJapanese = true;
			setupJapanLayout();
		} else {
			imgSignupPhone.setVisibility(View.GONE);
			if("ZHO".equalsIgnoreCase(language) && "TW".equals(country)) {
				showVideoLayout();
			} else {
				videoView.setVisibility(View.GONE);
				testBackground.setVisibility(View.VISIBLE);
			}

            fbLoginLayout.setGravity(Gravity.CENTER_VERTICAL);
            fbLoginLayout.setPadding(paddingPx, 0, 0, 0);
            googleLoginLayout.setGravity(Gravity.CENTER_VERTICAL);
            googleLoginLayout.setPadding(paddingPx, 0, 0, 0);

			logoImage.setVisibility(View.VISIBLE);
			fbLoginLayout.setVisibility(View.VISIBLE);
			twitterLoginLayout.setVisibility(View.GONE);
			imgSignupFb.setVisibility(View.GONE);
			// showMoreSignup was just set to true, so this always shows the sign_up_more drawable
			// here.
			imgSignupTwitter.setImageResource(showMoreSignup ? R.drawable.sign_up_more : R.drawable.sign_up_twitter);
			marginTopForJp.setVisibility(View.GONE);
			marginTopForTw.setVisibility(View.VISIBLE);
		}

		// abStyle is fixed to NewStyleB, so updateSignupStyle hides loginElseView and shows the
		// other-signup icons and more text.
		abStyle = ABTestLogic.ABStyle.NewStyleB;
		loginElseView.setOnClickListener(this);
		// This check reads the app's current_language string resource, not the device locale
		// above. So the logo follows the resource set in use: TW swaps in a separate image view,
		// JP and ID get their drawables, and anything else gets the English logo.
		if(getResources().getString(R.string.current_language).compareTo("TW") == 0){
			logoImage.setVisibility(View.GONE);
			logoTwImage.setVisibility(View.VISIBLE);
		} else if(getResources().getString(R.string.current_language).compareTo("JP") == 0) {
			logoImage.setImageResource(R.drawable.landing_logo_jp);
		} else if(getResources().getString(R.string.current_language).compareTo("ID") == 0) {
            logoImage.setImageResource(R.drawable.landing_logo_id);
        } else {
			logoImage.setImageResource(R.drawable.landing_logo_en);
		}

		lineLoginLayout.setOnClickListener(this);
		googleLoginLayout.setOnClickListener(this);
		imgSignupLine.setOnClickListener(this);
		imgSignupPhone.setOnClickListener(this);
		imgSignup17.setOnClickListener(this);
		imgSignupTwitter.setOnClickListener(this);
		imgSignupFb.setOnClickListener(this);
		btnSignup17.setOnClickListener(this);
		privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		privacyText.setOnClickListener(this);
		
		// Marks the app as being in guest mode in the stored preferences each time this setup
		// runs.
		PrefsManager.getInstance(this).setGuestMode(true);
		EventTracker.trackGuestPage(this);
		updateSignupStyle();
		if (showLoginPage) {
            // showLoginPage is autoboxed to a Boolean that is never null here, so the fragment
            // always gets BUNDLE_SHOW_LOGIN_FROM_OTHERS=true on this path.
            showLoginFragment(showLoginPage, lockedOpenId);
        }
	}

    @SuppressWarnings("deprecation")
    private Locale getCurrentLocale(Context context) {
        Locale locale = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
        } catch (Exception e) {
        }
        return locale;
    }

    private void initSingleton() {
		Singleton.getInstance().init(this, app, false);
	}

	private void updateSignupStyle() {
		// Normal and NewStyle give the same result, and NewStyleB matches the fallback branch.
		if(abStyle == ABTestLogic.ABStyle.Normal){
			loginElseView.setVisibility(View.VISIBLE);
			otherSignupLayout.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		} else if(abStyle == ABTestLogic.ABStyle.NewStyle) {
			loginElseView.setVisibility(View.VISIBLE);
			otherSignupLayout.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		} else if(abStyle == ABTestLogic.ABStyle.NewStyleB) {
			loginElseView.setVisibility(View.GONE);
			otherSignupLayout.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
		} else {
			loginElseView.setVisibility(View.GONE);
			otherSignupLayout.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Re-reading extras and rerunning setupViews lets a reused instance open the login
		// fragment or lock an open id from the new intent.
		super.onNewIntent(intent);
		readExtras(intent.getExtras());
		setupViews();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the bound fields; a view matching none of them
		// does nothing.
		if (v == fbLoginLayout) {
			loginWithFacebook();
		}else if (v == twitterLoginLayout) {
			loginWithTwitter();
		}else if(v == imgSignupFb) {
			loginWithFacebook();
		}else if(v == imgSignupTwitter) {
			// FACEBOOK_ONLY overrides the twitter icon entirely; otherwise showMoreSignup decides
			// between the provider list dialog and a direct Twitter login.
			if(com.ixberel.media17.Constants.FACEBOOK_ONLY){
				loginWithFacebook();
			} else {
                if(showMoreSignup) {
                    DialogManager.getInstance().showLoginListDialog(this, showMoreSignup, isJapanese, this);
                } else {
                    loginWithTwitter();
                }
			}
		}else if(v == loginElseView){
			DialogManager.getInstance().showLoginListDialog(this, this);
		}else if(v == phoneSignupText || v == imgSignupPhone) {
			openRegisterPage();
		} else if(v == signup17Text || v == imgSignup17) {
			// Japanese users go to the registration screen from the 17 icon, and others get the
			// in-activity login fragment.
			if(isJapanese) {
				openRegisterPage();
			} else {
				openLoginPage();
			}
		} else if(v == privacyText) {
			// The privacy page opens in HtmlActivity with the URL from AppLogic, and the link text
			// is used as the title. skipOpenPlayerProcess is passed as true.
			String 	userLink = AppLogic.getInstance().getPrivacyUrl(getBaseContext());
			Intent intent = new Intent();
			intent.setClass(GuestModeActivity.this, HtmlActivity.class);
			intent.putExtra("skipOpenPlayerProcess", true);
			intent.putExtra("linkUrl", userLink);
			intent.putExtra("linkTitle", privacyText.getText());
			startActivity(intent);
		} else if(v == imgSignupLine || v == lineLoginLayout) {
			loginWithLine();
		} else if(v == googleLoginLayout) {
		    loginWithGoogle();
        } else if (v == btnSignup17) {
			openLoginPage();
		}
	}

	@Override
	public void onLoginListClick(ClickView clickView) {
		// Callback from the login list dialog; any ClickView other than these five is ignored, and
		// this list has no Google entry.
		if(ClickView.LOGIN_FB.equals(clickView)){
			loginWithFacebook();
		} else if(ClickView.REGISTRATION_PHONE.equals(clickView)){
			openRegisterPage();
		} else if (ClickView.LOGIN_TWITTER.equals(clickView)) {
			loginWithTwitter();
		} else if(ClickView.LOGIN_17.equals(clickView)){
			openLoginPage();
		} else if (ClickView.LOGIN_LINE.equals(clickView)){
			loginWithLine();
		}
	}

	private void openRegisterPage() {
		EventTracker.trackRegister(GuestModeActivity.this);
		Intent intent = new Intent();
		intent.setClass(GuestModeActivity.this, RegisterActivity.class);
		// Registration is opened with the Facebook option explicitly not hidden.
		intent.putExtra("BUNDLE_HIDE_FACEBOOK_REGISTER",false);
		startActivity(intent);
	}

	private void openLoginPage() {
		showLoginDialog();
	}
	
	private void loginWithFacebook() {
		oauthLogic.loginWithFacebook();
	}

	private void loginWithTwitter() {
		oauthLogic.loginWithTwitter();
	}

	private void loginWithLine() {
		oauthLogic.loginWithLine();
	}

	private void loginWithGoogle() {
	    oauthLogic.loginWithGoogle();
    }

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		try{
			surfaceOfTextureView = new Surface(surface);

	        mediaPlayer = new MediaPlayer();
	        
	        mediaPlayer.setSurface(surfaceOfTextureView);
	        
	        // The asset depends on isJapanese: Japanese users get welcome_page.mp4, and the TW
	        // layout gets the other file.
	        String mediaFile = isJapanese ? "welcome_page.mp4" : "TW_registerpage_finalv3_compressed.mp4";
			
			AssetFileDescriptor afd = getResources().getAssets().openFd(mediaFile);
		
			try {
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				// The descriptor is closed as soon as setDataSource returns; the player does not
				// need it kept open.
				afd.close();
			}
			
			// Registered before prepare(); when it fires, the video view's alpha goes from 0 to 1
			// over 2000 ms so the video fades in over the layout.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		        @Override
		        public void onPrepared(MediaPlayer mp) {
		        	try {
		        		ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(videoView, "alpha", 0f, 1f);
			 			fadeOutAnimator.setDuration(2000);
			 			fadeOutAnimator.start();
		        	} catch(Exception e) {
		        		e.printStackTrace();
		        	}
		        }
		    });
			
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Synchronous prepare on the UI thread; looping is turned on below, so the completion
			// callback has nothing to do.
			mediaPlayer.prepare();

			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
			// Cleared only after start() succeeds, so every failure path leaves videoIdle true.
			videoIdle = false;
		} catch(Exception e){
			// On any failure, including out-of-memory or a missing platform method, the static
			// preview image is shown instead and the half-built player is released. Setting it to
			// null keeps onDestroy from touching it.
			e.printStackTrace();
			previewImage.setVisibility(View.VISIBLE);
			if (mediaPlayer != null) mediaPlayer.release();
			mediaPlayer = null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			previewImage.setVisibility(View.VISIBLE);
			if (mediaPlayer != null) mediaPlayer.release();
			mediaPlayer = null;
		} catch (java.lang.NoSuchMethodError e) {
			e.printStackTrace();
			previewImage.setVisibility(View.VISIBLE);
			if (mediaPlayer != null) mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The Surface wrapper is released, but the MediaPlayer keeps running until onDestroy.
		if (surfaceOfTextureView != null) {
			surfaceOfTextureView.release();
			surfaceOfTextureView = null;
		}
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Marks the shared Singleton active on every start and asks AppLogic to reload config,
		// with no callback.
		Singleton.getInstance().setActive(true);
		
		AppLogic.getInstance().loadConfig(this, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			// Pauses only a started player; exceptions from a player in a bad state are logged and
			// swallowed.
			if(!videoIdle && mediaPlayer!=null)mediaPlayer.pause();
		}catch(Exception e){
			e.printStackTrace();;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// Restarts only a player that was started and is now paused, so a failed or
			// never-shown video is skipped.
			if(!videoIdle && mediaPlayer!=null && !mediaPlayer.isPlaying())mediaPlayer.start();
		}catch(Exception e){
			e.printStackTrace();;
		}
		EventTracker.trackResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(mediaPlayer !=null) {
				// Pause before release; exceptions are swallowed so AppLogic cleanup and bus
				// unregistration still run.
				mediaPlayer.pause();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppLogic.getInstance().release(getBaseContext());

		NotifyProvider.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Visible fragments, including nested ones, get the key first; the activity sees it only
		// if none consumes it.
		if (dispatchKeyToFragments(getSupportFragmentManager().getFragments(), keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// An open login fragment is popped first. Only with an empty back stack does the
		// double-press exit logic run.
		if(getSupportFragmentManager().getBackStackEntryCount()>=1){
			getSupportFragmentManager().popBackStack();
		}else{
			try{
				// First press: no toast yet, or its window is not visible, so show the warning and
				// stay. Second press while the toast is still on screen: cancel it and fall
				// through to exit. An exception here also falls through to exit.
				if (leaveWarningToast == null || leaveWarningToast.getView().getWindowVisibility() != View.VISIBLE) {
					if(leaveWarningToast == null)leaveWarningToast = Toast.makeText(GuestModeActivity.this, R.string.leave_warning_txt, Toast.LENGTH_SHORT);
					if(leaveWarningToast != null)leaveWarningToast.show();
					return;
				}else{
					leaveWarningToast.cancel();
					leaveWarningToast = null;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
			}
			EventTracker.trackExit();
	
			// The app is flagged as exited and the activity finished before the Singleton is
			// deactivated and AppLogic runs its exit handling.
			if(app!=null)app.setExited(true);
		
			finish();

			Singleton.getInstance().setActive(false);
			AppLogic.getInstance().onAppExit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding is required so the Facebook, Twitter, LINE or Google login flows started by
		// OAuthLogic receive their results.
		super.onActivityResult(requestCode, resultCode, data);
		if (oauthLogic != null) {
			oauthLogic.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void showProgress() {
		// The isFinishing check skips the view update once the activity is closing, for example
		// after the maintenance redirect.
		if (!isFinishing()) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (!isFinishing()) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public synchronized void showToast(String msg) {
		// Cancelling the previous toast makes a new message replace it at once instead of queuing
		// behind it.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onAuthFailed(String errorMessage) {
		hideProgress();
		// Progress is always hidden, but a null or empty message shows no toast.
		if (!TextUtils.isEmpty(errorMessage)) {
			showToast(errorMessage);
		}
	}

	@Override
	public void onAuthStarted() {
		// onAuthStarted shows the spinner, and the failure, error and signup-info callbacks hide
		// it.
		showProgress();
	}

	@Override
	public void onAuthCanceled() {

	}

	@Override
	public void onAuthError(String errorMessage) {
		hideProgress();
		if (!TextUtils.isEmpty(errorMessage)) {
			showToast(errorMessage);
		}
	}

	@Override
	public void onSignupInfo(SignupInfo signupInfo) {
		// An unregistered OAuth account goes to registration with the signup info serialized into
		// BUNDLE_SIGNUP_INFO.
		hideProgress();
		Intent intent = new Intent();
		intent.setClass(GuestModeActivity.this, RegisterActivity.class);
		intent.putExtra("BUNDLE_SIGNUP_INFO", new Gson().b(signupInfo).toString());
		startActivity(intent);
	}

	@Override
	public void onLoginRequired() {
		// Shared by OAuthLogic and the LoginFragment success callback, so every login path goes
		// through the server status check.
		checkServerStatus();
	}

	@Override
	public void onAuthMessage(String message) {
		showToast(message);
	}

	// Passes the key event to visible fragments, including nested child fragments.
	private boolean dispatchKeyToFragments(List<Fragment> fragments, int keyCode, KeyEvent event) {
		// Depth first: each visible fragment is asked before its children, and the first true
		// stops the search. Exceptions count as not consumed.
		try {
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment != null && fragment.isVisible()) {
						if (fragment instanceof OnKeyPressedListener) {
							if (((OnKeyPressedListener) fragment).onKeyUp(keyCode, event)) {
								return true;
							}
						}
						if (dispatchKeyToFragments(fragment.getChildFragmentManager().getFragments(), keyCode, event)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void showLoginDialog() {
		// Passing nulls means the fragment gets empty arguments: no show-from-others flag and no
		// locked open id.
		showLoginFragment(null, null);
	}

	private void showLoginFragment(Boolean showLoginFromOthers, String lockedOpenid) {
		try {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = manager.beginTransaction();
			LoginFragment fragment = new LoginFragment();
			Bundle bundle = new Bundle();
			// Each argument is put in the bundle only when given; an empty lockedOpenid is treated
			// like null.
			if (showLoginFromOthers != null) {
				bundle.putBoolean("BUNDLE_SHOW_LOGIN_FROM_OTHERS",
						showLoginFromOthers);
			}
			if (lockedOpenid != null && !lockedOpenid.isEmpty()) {
				bundle.putString("BUNDLE_LOCKED_OPENID", lockedOpenid);
			}
			fragment.setArguments(bundle);
			fragment.setCallback(new LoginFragment.Callback() {
				@Override
				public void onLoginSuccess() {
					onLoginRequired();
				}

				@Override
				public void onForgotPassword() {
					Intent intent = new Intent();
					intent.setClass(GuestModeActivity.this,
							ForgotPasswordActivity_V2.class);
					startActivity(intent);
				}

				@Override
				public void onOtherLogin() {
					// Because setupViews fixes the NewStyleB layout, loginElseView is GONE, so
					// isShown() is false and no list dialog appears.
					if (loginElseView != null && loginElseView.isShown()) {
						DialogManager.getInstance().showLoginListDialog(GuestModeActivity.this, GuestModeActivity.this);
					}
				}
			});
			// The same bottom slide animation is used for enter, exit and the back-stack pop.
			fragmentTransaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out, R.anim.bottom_in, R.anim.bottom_out);
			fragmentTransaction.replace(R.id.extension_layout, fragment, "Login17");
			// Being on the back stack lets onBackPressed pop it instead of starting the exit flow.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			// Runs the transaction at once so the fragment is attached when this returns; any
			// exception drops the fragment silently.
			manager.executePendingTransactions();
		} catch (Exception ignore) {
		}
	}

	private void checkServerStatus() {
		ApiManager.checkServerStatus(GuestModeActivity.this, new ApiManager.ServerStatusCallback() {
			@Override
			public void onResult(boolean success, int errCode) {
				// Only failure with code 521 sends the user to the maintenance screen with the
				// overload flag, and this activity closes. Success, and every other failure code,
				// goes on with continueLogin.
				if (!success && errCode == 521) {
					Intent intent = new Intent(GuestModeActivity.this, MaintenanceActivity.class);
					intent.putExtra(MaintenanceActivity.keySystemOverload, true);
					startActivity(intent);
					finish();
				} else {
					continueLogin();
				}
			}
		});
	}

    private void setupJapanLayout() {
        // The video layout is shown first, then the Japanese rows: Twitter and LINE become visible
        // and Facebook is hidden, all three keeping the computed left padding.
        showVideoLayout();
        twitterLoginLayout.setVisibility(View.VISIBLE);
        lineLoginLayout.setVisibility(View.VISIBLE);
        fbLoginLayout.setVisibility(View.GONE);

        twitterLoginLayout.setGravity(Gravity.CENTER_VERTICAL);
        twitterLoginLayout.setPadding(paddingPx, 0, 0, 0);

        lineLoginLayout.setGravity(Gravity.CENTER_VERTICAL);
        lineLoginLayout.setPadding(paddingPx, 0, 0, 0);

        googleLoginLayout.setGravity(Gravity.CENTER_VERTICAL);
        googleLoginLayout.setPadding(paddingPx, 0, 0, 0);

        jpNoticeText.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps these icons' space in the row while hiding them.
        imgSignupLine.setVisibility(View.INVISIBLE);
        imgSignupTwitter.setVisibility(View.INVISIBLE);
        imgSignupPhone.setVisibility(View.GONE);
        btnSignup17.setVisibility(View.VISIBLE);
        marginTopForJp.setVisibility(View.VISIBLE);
        marginTopForTw.setVisibility(View.GONE);
    }

    private void showVideoLayout() {
        testBackground.setVisibility(View.GONE);
        // Registering the listener here is what starts the video; without it
        // onSurfaceTextureAvailable never runs.
        videoView.setSurfaceTextureListener(this);
        videoView.setVisibility(View.VISIBLE);
        jpBackgroundMask.setVisibility(View.GONE);
    }

    @Subscribe
    public void receiveActivityNotify(ActivityNotify activityNotify) {
        if(activityNotify == null) return;
        if (activityNotify.getNotifyStatus() == ActivityNotify.NotifyStatus.SystemOverload) {
            finish();
        }
    }


    // Left padding of the login rows, derived from screen width, diagonal size and language.
    private void computePadding() {
	    // 50 dp is the fallback when the metrics lookup throws.
	    int padding = 50;
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            // Diagonal in inches from the pixel size over the dpi on each axis, for example about
            // 5.5 on a 1080x1920 screen at about 400 dpi.
            double screenInches = Math.sqrt(
                    Math.pow(dm.widthPixels / dm.xdpi, 2) +
                            Math.pow(dm.heightPixels / dm.ydpi, 2));

            float countWords = 6.5f;
            // Only English uses size-based divisors: 7 above 4.8 inches and 8.5 at or below. Every
            // other language uses 6.5.
            if(!Locale.getDefault().getISO3Language().equalsIgnoreCase("eng")){
                countWords = 6.5f;
            } else {
                if(screenInches > 4.8f) {
                    countWords = 7f;
                } else {
                    countWords = 8.5f;
                }
            }

            // Screen width in dp divided by the divisor. For example 1080 px at density 3 is 360
            // dp, and 360 / 7 gives 51 for English on a large screen, while 360 / 6.5 gives 55 for
            // other languages.
            padding = (int) (dm.widthPixels / dm.density / countWords);

        } catch (Exception e) {
            padding = 50;
            e.printStackTrace();
        }

        // Converts dp back to px with rounding: 51 dp at density 3 gives (int)(153 + 0.5) = 153
        // px.
        paddingPx = (int) (padding * getResources().getDisplayMetrics().density + 0.5f);

    }
}
