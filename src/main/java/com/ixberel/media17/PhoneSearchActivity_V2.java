/*
 * Contact-upload step without a runtime permission request: a SecurityException from the contacts
 * query just closes the progress dialog. Each usable number becomes two name-and-phone objects,
 * local digits and digits with the stored country code. The same array is both uploaded and passed
 * to PhoneFriendActivity_V2 on success. Skip goes to FacebookActivity_V2, and the back key is
 * consumed.
 */
package com.ixberel.media17;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class PhoneSearchActivity_V2 extends BaseActivity {
	
	private PhoneSearchActivity_V2 activity = this;
	private ArrayList<HashMap<String, String>> contactRows;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_search_activity_v2);
		initTitleBar();
		((Button)findViewById(R.id.btn_phone)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showProgressDialog();
				Cursor cursor;
				try {
					// Only SecurityException is caught, which is how a missing contacts permission
					// ends the tap quietly; other exceptions propagate.
					cursor = activity.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
				} catch (SecurityException e) {
					dismissProgressDialog();
					return;
				}
				contactRows = new ArrayList<>();
				
				try {
					PhoneSearchActivity_V2.this.readContacts(cursor);
				} finally {
					// Closes the cursor even when readContacts throws.
					cursor.close();
				}
				
				// Serves as both the upload payload and the extra for the next screen, so it holds
				// two objects per contact.
				final JSONArray phoneList = new JSONArray();
				for (int nAt = 0 ; nAt < contactRows.size(); nAt ++) {
					
					// readContacts never adds a null map, so only the number needs checking. A
					// non-empty number keeps substring(0,1) in range.
					if (contactRows.get(nAt).get("data1") != null && contactRows.get(nAt).get("data1").length() != 0) {
						// Drop a leading trunk zero; each contact is sent with and without the country code
						String phoneNumber;
						// Example: "0912 345 678" gives phone "912345678" and, with the default
						// code, "886912345678".
						if (contactRows.get(nAt).get("data1").substring(0,1).contains("0")) {
							phoneNumber = contactRows.get(nAt).get("data1").substring(1,contactRows.get(nAt).get("data1").length());
						} else {
							phoneNumber = contactRows.get(nAt).get("data1");
						}
						try {
							JSONObject tempObject = new JSONObject();
							tempObject.put("phone", phoneNumber.replaceAll("[^\\d]", ""));
							tempObject.put("name", contactRows.get(nAt).get("display_name"));
							phoneList.put(tempObject);
							
							JSONObject tempObject2 = new JSONObject();
							tempObject2.put("phone", getSetting("countryCode", "886")+phoneNumber.replaceAll("[^\\d]", ""));
							tempObject2.put("name", contactRows.get(nAt).get("display_name"));
							phoneList.put(tempObject2);
							
						} catch (JSONException e) {}
					}
				}
				
				// Nothing usable means no upload; the dialog is closed and the user stays here.
				if (phoneList.length() != 0) {
					String userPhone = getSetting("phone", "");
					ApiManager.uploadContacts(activity, PrefsManager.getInstance(PhoneSearchActivity_V2.this.activity).getUserId(), userPhone, getSetting("countryCode", "886"), phoneList, new ApiManager.ContactUploadCallback() {
						@Override
						public void onResult(boolean result, String error)
						{
							dismissProgressDialog();
							if (result) {
								Intent intent = new Intent();
								
								intent.setClass(activity, PhoneFriendActivity_V2.class);
								// Unlike PhoneSearchActivity, the extra holds name-and-phone
								// objects, not plain digit strings.
								intent.putExtra("phone", phoneList.toString());
								startActivity(intent);

								activity.finish();
								
							} else {
								try {
									Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {}
							}
					    }
					});
				} else {
					dismissProgressDialog();
				}
            }
        });
	}
	
	private void initTitleBar(){
		((TextView)findViewById(R.id.title_name)).setText(getString(R.string.contact_friend));
		final Button btnSkip = (Button)findViewById(R.id.btn_right);
		btnSkip.setText(getString(R.string.skip));
		btnSkip.setVisibility(View.VISIBLE);
		btnSkip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// Skipping always goes to FacebookActivity_V2 and closes this screen.
				intent.setClass(activity, FacebookActivity_V2.class);
		        startActivity(intent);
		        
		        activity.finish();
            }
        });
	}
	
    /**
     * Copies every phone row into contactRows. An empty cursor adds nothing, because moveToFirst
     * leaves it after the last row.
     */
    private void readContacts(Cursor cursor){  
    	cursor.moveToFirst();    
    	while (!cursor.isAfterLast()) {
    		HashMap<String,String> map = new HashMap<String,String>();
        	String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
        	String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
        	String photo_uri = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI));
        	map.put("display_name", name);
        	map.put("data1", phone);
        	map.put("photo_uri", photo_uri);
        	
        	contactRows.add(map);
        	cursor.moveToNext();
        } 
    	
    }
    
    /**
     * Reads a String setting through PrefsManager, falling back to defaultValue.
     */
    public String getSetting(String key, String defaultValue) {
		return (String) PrefsManager.getInstance(this).getValue(key, (Object) defaultValue);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so this step cannot be left with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
