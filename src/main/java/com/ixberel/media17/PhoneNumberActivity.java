/*
 * Collects the user's phone number and calling code during onboarding, stores both in PrefsManager
 * and sends them to the server before moving on to FacebookActivity. onCreate fills parallel code
 * and name arrays and a country-to-code map from a JSON asset, attaches the same picker dialog to
 * three views, and asks ApiManager for the device's country to preselect a code. selectedCode is
 * the state they share: the picker and the country lookup write it, and the Next button reads it.
 * An empty number skips saving and uploading, and the back key is consumed so this step cannot be
 * left with it.
 */
package com.ixberel.media17;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class PhoneNumberActivity extends BaseActivity {
	
	/**
	 * Holds this activity so the anonymous listeners below can pass it as a Context, where a bare
	 * this would be the listener.
	 */
	private PhoneNumberActivity activity = this;
	private LinearLayout countryLayout;
	private TextView countryCodeView, countryNameView;
	private ImageView phoneIcon;

	private EditText phoneInput;
	/**
	 * Parallel arrays: index i of each describes the same asset entry. They stay null if parsing
	 * throws before they are allocated, and the pickers then do nothing.
	 */
	private String[] countryCodes, countryNames;
	/**
	 * Maps each entry's "country" identifier to its "countryCode". A duplicate identifier keeps
	 * the code of the later entry.
	 */
	private HashMap<String, String> codeByCountry = new HashMap<>();
	/**
	 * Default code until the picker or the country lookup replaces it. The lookup callback
	 * compares against this value to decide whether to show the default label.
	 */
	private String selectedCode = "886";
	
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

		setContentView(R.layout.phone_number_activity);
		initTitleBar();
		phoneInput = (EditText) findViewById(R.id.phone);
		countryLayout = (LinearLayout) findViewById(R.id.country_layout);
		countryNameView = (TextView) findViewById(R.id.country_text);
		countryCodeView = (TextView) findViewById(R.id.country_code);
		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
		
		countryLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Null until the asset has been parsed, so a tap before that, or after a failed
				// parse, opens no dialog.
				if (countryNames != null) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	                builder.setItems(countryNames, new DialogInterface.OnClickListener() {
	                	public void onClick(DialogInterface dialog, int which) {
	                		if (countryCodes != null) {
	                				// which is the tapped row, and it is valid for both arrays
	                				// because they share indexes. The label gets "+" prefixed, for
	                				// example "+81".
	                				selectedCode = countryCodes[which];
	                				countryCodeView.setText("+"+selectedCode);
		            				countryNameView.setText(countryNames[which]);
	                		}
	                	}
	                });
	                builder.show();
	            }
			}
		});


		// Same picker as the country row, also opened from the code label.
		countryCodeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countryNames != null) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	                builder.setItems(countryNames, new DialogInterface.OnClickListener() {
	                	public void onClick(DialogInterface dialog, int which) {
	                		if (countryCodes != null) {
	                				selectedCode = countryCodes[which];
	                				countryCodeView.setText("+"+selectedCode);
		            				countryNameView.setText(countryNames[which]);
	                		}
	                	}
	                });
	                builder.show();
	            }
			}
		});

		// Same picker again, also opened from the phone icon.
		phoneIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countryNames != null) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	                builder.setItems(countryNames, new DialogInterface.OnClickListener() {
	                	public void onClick(DialogInterface dialog, int which) {
	                		if (countryCodes != null) {
	                				selectedCode = countryCodes[which];
	                				countryCodeView.setText("+"+selectedCode);
		            				countryNameView.setText(countryNames[which]);
	                		}
	                	}
	                });
	                builder.show();
	            }
			}
		});

		try {
			// readAssetText returns "" when the asset cannot be read. That makes JSONArray throw
			// JSONException, which the empty catch below absorbs, leaving the arrays null.
			JSONArray countries = new JSONArray(readAssetText("country_code.txt", activity));
			countryNames = new String[countries.length()];
			countryCodes = new String[countries.length()];
			for (int nAt = 0; nAt < countries.length(); nAt++) {
				codeByCountry.put(countries.getJSONObject(nAt).getString("country"),countries.getJSONObject(nAt).getString("countryCode"));
				countryCodes[nAt] = countries.getJSONObject(nAt).getString("countryCode");
				// Display names come from string resources keyed by the country identifier
				countryNames[nAt] = getResources().getString(getResources().getIdentifier(countries.getJSONObject(nAt).getString("country"),"string", getPackageName()));
			}
		} catch (JSONException jError) {
		}

		// The result arrives asynchronously. A known country overwrites selectedCode even if the
		// user has already picked one.
		ApiManager.getCountry(activity, new ApiManager.CountryCallback() {
			@Override
			public void onResult(boolean bResult, String sCountryCode) {
				// An empty or unknown result leaves selectedCode as it stands, and the default is
				// shown only while selectedCode still holds its initial value.
				if (sCountryCode.length() == 0 || !codeByCountry.containsKey(sCountryCode)) {
					if ("886".equals(selectedCode)) {
						countryCodeView.setText("+886");
						countryNameView.setText("Taiwan");
					}
				} else {
					selectedCode = codeByCountry.get(sCountryCode);
					countryCodeView.setText("+"+codeByCountry.get(sCountryCode));
					// The label shows the raw country identifier returned by the lookup, not the
					// resource display name used in the picker.
					countryNameView.setText(sCountryCode);
				}
			}
		});
	}

	/**
	 * Reads the asset line by line and joins the lines with no separator, so line breaks are
	 * dropped. Any exception is swallowed and whatever was read so far is returned, possibly "".
	 */
	public String readAssetText(String file, Context context){
		InputStream is = null;
		Reader reader = null;
		BufferedReader br = null;
		String eachLine = "";
		StringBuilder sb = new StringBuilder();
		try {
			is = context.getResources().getAssets().open(file, AssetManager.ACCESS_RANDOM);
            reader = new InputStreamReader(is);
			br = new BufferedReader(reader);
			
            while ( (eachLine = br.readLine()) != null )
            	sb.append(eachLine);
		} catch (Exception e) {
			e.getMessage();
		} finally {
			// The closes run in this order inside one try, so an exception from an earlier close
			// skips the later ones.
			try {
				if (reader != null) 
					reader.close();
					if (is != null)
						is.close();
	            if (br != null) 
	            	br.close();
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return sb.toString();
	}
	
	private void initTitleBar(){
		((TextView)findViewById(R.id.title_name)).setText(getString(R.string.phone_number));
		Button btnDone = (Button)findViewById(R.id.btn_right);
		btnDone.setText(getString(R.string.next));
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
				// No number entered: move on without saving or uploading anything.
				if (phoneInput.getText().toString().length() == 0) {
					Intent intent = new Intent();
					intent.setClass(activity, FacebookActivity.class);
			        startActivity(intent);
			        activity.finish();
				} else {
					try {
						showProgressDialog();

						// Drop a leading trunk zero before combining with the country code
						String phoneMy;
						// Input is non-empty here, so substring(0,1) cannot fail. Example:
						// "0912345678" becomes "912345678", and with code "886"
						// phoneWithCountryCode is "886912345678".
						if (phoneInput.getText().toString().substring(0,1).contains("0")) {
							phoneMy = phoneInput.getText().toString().substring(1,phoneInput.getText().toString().length());

						} else {
							phoneMy = phoneInput.getText().toString();
						}

						// Saved before the upload and regardless of its result.
						// PhoneSearchActivity later reads "phone" and "countryCode" back,
						// defaulting the code to "886".
						saveSetting("phone", phoneMy);
						saveSetting("countryCode", selectedCode);


						JSONObject param = new JSONObject();
						param.put("phoneNumber",phoneMy);
						param.put("countryCode",selectedCode);
						param.put("phoneWithCountryCode",selectedCode+phoneMy);

						// The callback closes the progress dialog opened above. Only success
						// leaves this screen; failure shows a toast and keeps the user here to
						// retry.
						ApiManager.updateProfile(activity,param, new ApiManager.ProfileUpdateCallback() {
							@Override
							public void onResult(boolean result, String error)
							{
								dismissProgressDialog();
								if(result)
								{
									Intent intent = new Intent();
									intent.setClass(activity, FacebookActivity.class);
							        startActivity(intent);
							        activity.finish();
								}
								else
								{
									try {
										Toast.makeText(PhoneNumberActivity.this.activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
									} catch (Exception e) {}
								}
							}
						});
					} catch (Exception e) {
						// Reached if building the JSON or starting the request throws, so the
						// dialog opened above is closed here as well.
						dismissProgressDialog();
						try {
							Toast.makeText(PhoneNumberActivity.this.activity, PhoneNumberActivity.this.getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
						} catch (Exception e2) {}
					}
				}
            }
        });
		
		
	}
	
	public void saveSetting(String key, String value) {
		PrefsManager.getInstance(this).setValue(key, (Object) value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the user cannot leave this step with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
