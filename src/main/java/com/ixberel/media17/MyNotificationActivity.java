/*
 * Shows the start layout and tints the status bar on API 21 and above. When a stored "page" value
 * exists, it sets "notifi" to "1" in preferences. It then starts StartActivity and finishes itself
 * at once.
 */
package com.ixberel.media17;

import com.ixberel.media17.activity.StartActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ixberel.media17.business.PrefsManager;

public class MyNotificationActivity extends FragmentActivity {
	
	private MyNotificationActivity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.start_activity);
		
        try
        {
	        // Any exception while styling the window is ignored, so the launch of StartActivity
	        // below still happens.
	        if (Build.VERSION.SDK_INT >= 21) {
		    	Window window = activity.getWindow();
		    	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    	window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
		    }
        }
        catch(Exception e)
        {}
		
		// loadValue returns the empty default when "page" is absent, so "notifi" is written only
		// when some page value was stored.
		if(loadValue("page", "").length() != 0)
		{
			saveValue(this, "notifi", "1");
		}
		
		Intent i = new Intent();
		i.setClass(activity, StartActivity.class);
		startActivity(i);
		
		activity.finish();
	}
	
	public void saveValue(Context context, String key, String value) {
		PrefsManager.getInstance(this).setValue(key, (Object) value);
	}
	
	public String loadValue(String key, String defaultValue) {
		// The stored value is cast to String, so keys read here must hold strings.
		return (String) PrefsManager.getInstance(this).getValue(key, (Object) defaultValue);
	}
}
