/*
 * Uploads the user's phone contacts so the server can match friends, then opens
 * PhoneFriendActivity with the numbers found. On API 23 and up, tapping the phone button without
 * READ_CONTACTS only requests it and returns; the result handler starts nothing, so the user must
 * tap again once it is granted. With permission, readContacts fills contactRows, and each usable
 * number becomes two upload entries: local digits, and digits prefixed with the country code saved
 * by PhoneNumberActivity. Skip goes to FacebookActivity or FollowFriendActivity depending on
 * Constants.facebookStepEnabled, and the back key is consumed.
 */
package com.ixberel.media17;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import androidx.core.app.ActivityCompat;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class PhoneSearchActivity extends BaseActivity {
	
	private PhoneSearchActivity activity = this;
	/**
	 * Rebuilt on every tap. Each map holds "display_name", "data1" (the number) and "photo_uri"
	 * for one phone row.
	 */
	private ArrayList<HashMap<String, String>> contactRows;

    /**
     * Request code that handlePermissionResult matches against.
     */
    private final int permissionRequestCode = 1;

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

		setContentView(R.layout.phone_search_activity);
		initTitleBar();
		((Button)findViewById(R.id.btn_phone)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    List<String> listPermissionsNeeded = new ArrayList<>();

                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
                    }

                    // Empty when the permission is already granted, which lets execution fall
                    // through to reading contacts.
                    String[] permissions = new String[listPermissionsNeeded.size()];
                    for (int i = 0; i < listPermissionsNeeded.size(); i++)
                        permissions[i] = listPermissionsNeeded.get(i);

                    if (permissions.length != 0) {
                        ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
                        return;
                    }
                }

				showProgressDialog();
				contactRows = new ArrayList<>();
				try {
					// A null projection returns every column. If anything throws, the dialog is
					// closed and a toast shown, but execution continues below with the rows
					// collected so far; with none, the else branch closes the dialog again.
					Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
					try {
						readContacts(cursor);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				} catch (Exception e) {
					dismissProgressDialog();
					try {
						Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
					} catch (Exception e2) {}
				}
				
				JSONArray array = new JSONArray();
				final JSONArray phoneList = new JSONArray();
				for (int nAt = 0 ; nAt < contactRows.size(); nAt ++) {
					// Rows with a null or empty number are skipped, which also keeps the
					// substring(0,1) below in range.
					if (contactRows.get(nAt) != null && contactRows.get(nAt).get("data1") != null && contactRows.get(nAt).get("data1").length() != 0) {
						// Drop a leading trunk zero; each contact is sent with and without the country code
						String phoneNumber;
						// The zero check runs before non-digits are stripped. For example,
						// "0912-345 678" gives "912345678" and "886912345678", while "(02)..."
						// keeps its zero.
						if (contactRows.get(nAt).get("data1").substring(0,1).contains("0")) {
							phoneNumber = contactRows.get(nAt).get("data1").substring(1,contactRows.get(nAt).get("data1").length());
						} else {
							phoneNumber = contactRows.get(nAt).get("data1");
						}
						try {
							JSONObject tempObject = new JSONObject();
							tempObject.put("phone", phoneNumber.replaceAll("[^\\d]", ""));
							tempObject.put("name", contactRows.get(nAt).get("display_name"));
							array.put(tempObject);
							
							JSONObject tempObject2 = new JSONObject();
							tempObject2.put("phone", getSetting("countryCode", "886")+phoneNumber.replaceAll("[^\\d]", ""));
							tempObject2.put("name", contactRows.get(nAt).get("display_name"));
							array.put(tempObject2);
							
							
							// phoneList carries only the local digit form, one entry per contact,
							// and is handed to the next screen.
							phoneList.put(phoneNumber.replaceAll("[^\\d]", ""));
						} catch (JSONException e) {}
					}
				}
				// With no usable numbers nothing is uploaded; the dialog is closed and the user
				// stays on this screen.
				if (array.length() != 0) {
					String userPhone = getSetting("phone", "");
					// The user's own phone and code come from the settings saved by
					// PhoneNumberActivity, with "" and "886" when they are absent.
					ApiManager.uploadContacts(activity, PrefsManager.getInstance(PhoneSearchActivity.this.activity).getUserId(), userPhone, getSetting("countryCode", "886"), array, new ApiManager.ContactUploadCallback() {
						@Override
						public void onResult(boolean result, String error)
						{
							dismissProgressDialog();
							if (result) {
								Intent intent = new Intent();

								intent.setClass(activity, PhoneFriendActivity.class);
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
		
		
		hideKeyboard();

	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Only the request code and grant are checked; the granted branch is empty, so granting the
     * permission does not resume the contact read.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {}
            }
        }
    }

	private void initTitleBar(){
		((TextView)findViewById(R.id.title_name)).setText(getString(R.string.contact_friend));
		final Button btnSkip = (Button)findViewById(R.id.btn_right);
		btnSkip.setText(getString(R.string.skip));
		btnSkip.setVisibility(View.VISIBLE);
		btnSkip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
                // Constants.facebookStepEnabled chooses whether skipping goes through the Facebook
                // step or straight to following friends.
                if (Constants.facebookStepEnabled) {
                    intent.setClass(activity, FacebookActivity.class);
                } else {
                    intent.setClass(activity, FollowFriendActivity.class);
                }
		        startActivity(intent);
		        activity.finish();
            }
        });
	}
	
    /**
     * Expects a non-null cursor. On an empty cursor moveToFirst leaves it after the last row, so
     * the loop adds nothing.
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
     * Reads a String setting through PrefsManager, returning defaultValue when the key is absent.
     */
    public String getSetting(String key, String defaultValue) {
		return (String) PrefsManager.getInstance(this).getValue(key, (Object) defaultValue);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
