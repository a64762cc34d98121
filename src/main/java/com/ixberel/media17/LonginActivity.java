/*
 * Collects an account and password, then calls ApiManager.login, but only when both are non-empty
 * and a connected network exists. The title bar's done button drives that whole flow. The back
 * arrow and the hardware back key both return to LoginMenuActivity and finish this screen. Umeng
 * page timing is started in onResume and ended in onPause under the class's simple name.
 */
package com.ixberel.media17;

import com.ixberel.media17.business.AppLogic;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.umeng.analytics.MobclickAgent;

public class LonginActivity extends BaseActivity
{
	/**
	 * Self reference so the anonymous listeners below can pass this activity as a Context and
	 * finish it.
	 */
	private LonginActivity activity = this;
	
	private EditText accountInput;
	private EditText passwordInput;
	/**
	 * Both network fields are refreshed on every tap of the done button, not in onCreate.
	 */
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	
	@Override
	public void onResume() {
		super.onResume();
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
		setContentView(R.layout.longin_activity);
		// The listeners set up here read accountInput and passwordInput only when tapped, so
		// assigning those fields after this call works.
		setupTitleBar();
		accountInput = (EditText) findViewById(R.id.account);
		passwordInput = (EditText) findViewById(R.id.password);
		
		setupWindow();
	}
	
	/**
	 * Called from onCreate once the views above are set up; nothing in this screen says what
	 * else it prepares, so it leaves the views as they are.
	 */
	private void setupWindow() {
	}

	private void setupTitleBar() {

        TextView t = (TextView)findViewById(R.id.title_name);
        
        t.setText(getString(R.string.log_in_only));
		
		ImageView b = (ImageView)findViewById(R.id.img_left);
		b.setImageResource(R.drawable.nav_arrow_white_back);
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(LonginActivity.this.activity, LoginMenuActivity.class);
				LonginActivity.this.startActivity(i);
				LonginActivity.this.activity.finish();
			}
		});
		
		Button d = (Button)findViewById(R.id.btn_right);
        d.setText(getString(R.string.done));
        d.setVisibility(View.VISIBLE);
        d.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Either field empty, for example account "abc" with an empty password, shows the
				// enter-credentials toast and sends nothing.
				if(accountInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0)
				{
					try
					{
						// Any exception thrown while showing the toast is ignored.
						Toast.makeText(activity, getString(R.string.login_enter), Toast.LENGTH_SHORT).show();
					}
					catch(Exception e)
					{}
				}
				else
				{
					// A null active network means no connection at all, so both null and a
					// not-connected network take the no-internet toast path.
					connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			        //取得網路資訊
					networkInfo = connectivityManager.getActiveNetworkInfo();
			        
					//判斷有無網路
					if(networkInfo == null || !networkInfo.isConnected())
					{
						try
						{
							Toast.makeText(activity, getString(R.string.login_internet), Toast.LENGTH_SHORT).show();
						}
						catch(Exception e)
						{}
					}
					else
					{
						hideKeyboard();
						
						// The progress dialog opened here is dismissed first thing in the
						// callback, whatever the result.
						showProgressDialog();
						
						ApiManager.login(activity, accountInput.getText().toString(), passwordInput.getText().toString(), new ApiManager.LoginCallback2(){

							public void onResult(boolean ok, String msg, UserModel user) {
								dismissProgressDialog();
								
								// A true ok only says the request came back, and msg then picks
								// the outcome: "ok" logs in, "freezed" shows the not-open prompt
								// and anything else shows the login error. A false ok shows the
								// network message.
								if(ok)
								{
									if(msg.equals("ok"))
									{
										// The account is stored under the "account" key and the
										// user is set on AppLogic, so both are in place before
										// navigateToMenu runs.
										saveValue("account", accountInput.getText().toString());
										
										AppLogic.getInstance().setUser(user);
										
										navigateToMenu();
									}
									else if(msg.equals("freezed"))
									{
										showAlertDialog(getString(R.string.prompt), getString(R.string.login_noopen));
									}
									else
									{
										showAlertDialog(getString(R.string.prompt), getString(R.string.login_error));
									}
								}
								else
								{
									showNetworkUnavailableMessage();
								}
							}
						});
					}
				}
			}
		});
	}
	
	public void saveValue(String key, String value) {
		PrefsManager.getInstance(this).setValue(key, (Object) value);
	}
	
	/**
	 * Back does the same as the title bar's back arrow and returns true, so the event is not
	 * passed on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent i = new Intent();
			i.setClass(this.activity, LoginMenuActivity.class);
			LonginActivity.this.startActivity(i);
			LonginActivity.this.activity.finish();
            return true;
        }
		
		return super.onKeyDown(keyCode, event);
	}
	
}
