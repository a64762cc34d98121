/*
 * Shows the phone-number step of finding friends during sign-up, prefilled with the phone, country
 * and country code kept in PrefsManager. Both the header's skip button and the Next area open
 * PhoneFriendActivity_V2 and finish this screen. Next does so only when the phone field is not
 * empty, and it adds an SMS extra of 0. The entered number itself is not put in the intent.
 */
package com.ixberel.media17;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class FindFriendDuringLoginActivity extends BaseActivity {

    private FindFriendDuringLoginActivity activity = this;

    private TextView countryCodeView;
    private TextView countryView;
    private EditText phoneField;
    
    private RelativeLayout nextLayout;
    
    /**
     * Reports page start and page end to analytics under the class's simple name.
     */
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }
    
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.find_friend_phone);
		
		setupHeader();
		
		phoneField = (EditText) findViewById(R.id.phone);
		countryCodeView = (TextView) findViewById(R.id.country_code);
		countryView = (TextView) findViewById(R.id.country);

		nextLayout = (RelativeLayout) findViewById(R.id.btnNext);
		nextLayout.setOnClickListener(nextClickListener);
		
		// Get phone, country name and code from local value
		phoneField.setText(getStoredValue("profile_phone", ""));
		countryView.setText(getStoredValue("profile_country", ""));
		countryCodeView.setText(getStoredValue("profile_country_code", ""));
	}	

	private void setupHeader()
	{
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getString(R.string.signup_title_picture));		
		final LinearLayout line = (LinearLayout) findViewById(R.id.under_line);
		line.setVisibility(View.VISIBLE);
	
		Button rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setText(getString(R.string.skip));
		rightButton.setVisibility(View.VISIBLE);
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(activity, PhoneFriendActivity_V2.class);
				startActivity(intent);
				activity.finish();
			}
		});
	}
	
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty field makes the tap do nothing, and no message is shown.
			if (phoneField.getText().toString().length() != 0)
			{
				Intent intent = new Intent();
				intent.setClass(activity, PhoneFriendActivity_V2.class);
							
				intent.putExtra("SMS", 0);
				startActivity(intent);
				activity.finish();
			}
		}
    };

	 /**
	  * Reads a preference through PrefsManager.getValue with the default boxed as an Object; the
	  * cast expects the stored value to be a String, and a value of another type would throw
	  * ClassCastException.
	  */
	 public String getStoredValue(String key, String defValue) {
	        Object obj = PrefsManager.getInstance(this).getValue(key, (Object) defValue);
	        return (String) obj;
	    }
}
