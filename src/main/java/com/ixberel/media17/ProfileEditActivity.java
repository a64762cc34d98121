/*
 * Lets the user edit their profile (name, website, bio, email, gender, age, phone with country
 * code and open id) and saves it. onCreate fills the fields from stored preferences, loads a
 * country list from an asset file and wires pickers and a country dialog to the gender, age and
 * country-code views. The Done button in setupTitleBar hides the keyboard and shows a progress
 * dialog. If the open id changed, it runs a 90-day wait check and a length check, then asks
 * ApiManager to check and update the open id. Only then does saveProfile send the other fields,
 * and on success it copies them into the in-memory user and preferences and closes the screen.
 */
package com.ixberel.media17;

import com.ixberel.media17.business.AppLogic;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class ProfileEditActivity extends BaseActivity {
	/**
	 * Kept so anonymous listeners can reach the activity without writing ProfileEditActivity.this.
	 */
	private ProfileEditActivity activity = this; 
	private EditText nameInput, webInput, bioInput, emailInput, phoneInput, openIdInput;
	private TextView genderText, sizeCounter, birthdayText, countryCodeText;
	/**
	 * Filled in parallel from the country asset, so index i in both arrays is the same country;
	 * the country dialog relies on this to turn the tapped row into a code.
	 */
	private String[] countryNames, countryCodes;
	private InputMethodManager inputMethodManager = null;
	/**
	 * Holds the stored key "male", "female" or "private", never the localized label shown in
	 * genderText; this key is what saveProfile sends and stores.
	 */
	private String gender;
	private Story17Application application;

	/**
	 * Age choices shown by the birthday picker; the chosen string goes straight into birthdayText
	 * and is later parsed as an integer.
	 */
	private ArrayList<String> birthdayOptions = new ArrayList<String>();
	private ArrayList<String> genderOptions = new ArrayList<String>();
	/**
	 * Built from the same asset entries; countryNameToCode lets the server-reported country name
	 * be turned into a dialing code.
	 */
	private HashMap<String, String> countryNameToCode = new HashMap<>();
	private HashMap<String, String> countryCodeToName = new HashMap<>();

	/**
	 * Dialing code without a leading plus sign; it is the value sent and stored, while the label
	 * may show a plus sign in front.
	 */
	private String countryCode = "886";
	/**
	 * At most one progress dialog is tracked; showProgress and hideProgress keep this field in
	 * step with what is on screen.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Raw time-zone offset in seconds, sent as a string with the profile; it stays 0 if the lookup
	 * in onCreate throws.
	 */
	private int timeZoneOffset = 0;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the span in
		// which the activity is in the foreground.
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
		setContentView(R.layout.profile_edit_activity);


		try 
		{
			// Status bar colouring uses Window methods that only exist from API 21, so older
			// devices skip it; any failure is swallowed so the screen still opens.
			if(Build.VERSION.SDK_INT >= 21)
			{
				/*** set status bar color**/
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));

			}
		} catch (Exception e) {

		}	

		application = (Story17Application) getApplication();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setupTitleBar();

		nameInput = (EditText) findViewById(R.id.name);
		// Each text field starts from the value saved under its profile_ key by an earlier
		// successful save, or empty if none exists.
		nameInput.setText(getSetting("profile_name", ""));

		webInput = (EditText) findViewById(R.id.web);
		webInput.setText(getSetting("profile_web", ""));

		bioInput = (EditText) findViewById(R.id.caption);
		bioInput.setText(getSetting("profile_bio", ""));

		emailInput = (EditText) findViewById(R.id.mail);
		emailInput.setText(getSetting("profile_email", ""));



		genderText = (TextView) findViewById(R.id.sex);

		openIdInput = (EditText) findViewById(R.id.open);
		// The open id comes from PrefsManager rather than a profile_ key, and the cursor is placed
		// at the end so typing appends.
		openIdInput.setText(PrefsManager.getInstance(activity).getOpenId());
		openIdInput.setSelection(openIdInput.getText().toString().length());
		// Forces the open id to lower case as the user types: when the last character is an
		// upper-case A to Z it is swapped for its lower-case form. Only the final character is
		// checked, so upper-case letters pasted or typed in the middle stay as they are.
		openIdInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int after) {

				if ( s.toString().length() != 0) {

					String lastword = s.toString().substring( s.toString().length() - 1, s.toString().length());	

					if (lastword.compareTo("A") == 0) {

						// Calling setText here runs onTextChanged again; the new last character is
						// already lower case, so the nested call matches no branch and only moves
						// the cursor, which ends the recursion.
						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "a" );

					} else if (lastword.compareTo("B") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "b" );				

					} else if (lastword.compareTo("C") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "c" );				

					} else if (lastword.compareTo("D") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "d" );				

					} else if (lastword.compareTo("E") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "e" );				

					} else if (lastword.compareTo("F") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "f" );				

					} else if (lastword.compareTo("G") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "g" );				

					} else if (lastword.compareTo("H") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "h" );				

					} else if (lastword.compareTo("I") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "i" );				

					} else if (lastword.compareTo("J") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "j" );				

					} else if (lastword.compareTo("K") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "k" );				

					} else if (lastword.compareTo("L") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "l" );				

					} else if (lastword.compareTo("M") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "m" );				

					} else if (lastword.compareTo("N") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "n" );				

					} else if (lastword.compareTo("O") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "o" );				

					} else if (lastword.compareTo("P") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "p" );				

					} else if (lastword.compareTo("Q") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "q" );				

					} else if (lastword.compareTo("R") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "r" );				

					} else if (lastword.compareTo("S") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "s" );				

					} else if (lastword.compareTo("T") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "t" );				

					} else if (lastword.compareTo("U") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "u" );				

					} else if (lastword.compareTo("V") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "v" );				

					} else if (lastword.compareTo("W") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "w" );				

					} else if (lastword.compareTo("X") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "x" );				

					} else if (lastword.compareTo("Y") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "y" );				

					} else if (lastword.compareTo("Z") == 0) {

						openIdInput.setText( openIdInput.getText().toString().substring(0, openIdInput.getText().toString().length()-1) + "z" );				

					} 


					// setText puts the cursor at the start, so it is moved back to the end after
					// every change, including the nested one.
					openIdInput.setSelection(openIdInput.getText().toString().length());

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {								
			}

			@Override
			public void afterTextChanged(Editable s) {				
			}
		});

		try { 

			// Unknown stored values fall into the last branch and display as private; if no value
			// is stored, the default "male" is used.
			gender = getSetting("profile_sex", "male");

			if (gender.compareTo("male") == 0) {
				genderText.setText(getString(R.string.male));
			} else if (gender.compareTo("female") == 0) {
				genderText.setText(getString(R.string.female));
			} else {
				genderText.setText(getString(R.string.private_gender));
			}
		} catch (Exception e) {

		}
		sizeCounter = (TextView) findViewById(R.id.size);

		bioInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int after) {
				// Shows how many of 250 characters remain, e.g. a 10-character bio shows 240; it
				// only updates on edits, so it does not run for the text loaded in onCreate.
				sizeCounter.setText(String.valueOf( 250 - s.toString().length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		birthdayText = (TextView) findViewById(R.id.birthday);
		// The age is stored as text and defaults to "12", the lowest choice in birthdayOptions.
		birthdayText.setText(getSetting("profile_age", "12"));


		phoneInput = (EditText) findViewById(R.id.phone);
		phoneInput.setText( getSetting("profile_phone", ""));

		countryCodeText = (TextView) findViewById(R.id.country_code);
		// The label shows the stored code as it is, without the plus sign that the other paths
		// add.
		countryCode = getSetting("profile_country_code", "886");
		countryCodeText.setText(countryCode);

		final Handler handler = new Handler();
		// Repeats the keyboard hide after 100 ms; the direct call at the end of onCreate may run
		// before the window has a token, so on its own it may not close a keyboard opened for the
		// first focused field.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewGroup root1 = (ViewGroup) getWindow().getDecorView();
				inputMethodManager.hideSoftInputFromWindow(root1.getWindowToken(), 0);
			}
		}, 100);


		// The order here is what the picker indices mean: 0 is male, 1 is female and 2 is private,
		// matching the mappings in the click handler.
		genderOptions.clear();
		genderOptions.add(getString(R.string.male));
		genderOptions.add(getString(R.string.female));
		genderOptions.add(getString(R.string.private_gender));

		genderText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int index = 0;

				// Preselects the row for the current key so the picker opens on the gender already
				// chosen.
				if (gender.equals("male")) {
					index = 0;
				} else if (gender.equals("female")) {
					index = 1;
				} else {
					index = 2;
				}

				showPicker(getString(R.string.gender), genderOptions, index, new PickerCallback(){
					@Override
					public void onResult(boolean selected, int id) {
						if( selected ){														
							genderText.setText(genderOptions.get(id));

							// Turns the picked row back into the stored key; a cancelled picker
							// leaves both gender and the label unchanged.
							if (id == 0) {
								gender = "male";
							} else if ( id == 1) {
								gender = "female";
							} else {
								gender = "private";
							}
						}
					}
				});
			}
		});

		birthdayOptions.clear();

		// Adds ages 12 to 80 inclusive, 69 entries, so picker index 0 is "12" and index 68 is
		// "80".
		for(int item = 12; item< 81; item++) {
			birthdayOptions.add(String.valueOf(item));
		}

		birthdayText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The age picker always opens with the first row ("12") marked, whatever age is
				// currently shown.
				showPicker(getString(R.string.sign_birthday), birthdayOptions, 0, new PickerCallback(){
					@Override
					public void onResult(boolean selected, int id) {															
						if (selected) {
							birthdayText.setText(birthdayOptions.get(id));
						}
					}
				});
			}
		});

		/***取得country code string 並轉成json格式***/
		try {
			// The asset is a JSON array of objects, each with a "country" name and a "countryCode"
			// dialing code.
			String countryJson = readAsset("country_code.txt", activity);
			JSONArray countryArray = new JSONArray(countryJson);

			countryNames = new String[countryArray.length()];
			countryCodes = new String[countryArray.length()];

			for (int i = 0; i < countryArray.length(); i++) {
				countryNameToCode.put(countryArray.getJSONObject(i).getString("country"), countryArray.getJSONObject(i).getString("countryCode"));
				countryCodeToName.put(countryArray.getJSONObject(i).getString("countryCode"), countryArray.getJSONObject(i).getString("country"));
				countryCodes[i]	= countryArray.getJSONObject(i).getString("countryCode");

				// The "country" value is also used as the name of a string resource, so the dialog
				// shows a localized name; each country in the asset needs a matching string
				// resource.
				int resId = getResources().getIdentifier(countryArray.getJSONObject(i).getString("country"), 
						"string", this.getPackageName());

				// Only JSONException is caught around this loop, so a problem here other than a
				// JSON error is not caught by it.
				countryNames[i] = getResources().getString(resId);
			}

		} catch (JSONException e) {

		}

		// Asks the server for the user's country only when no phone number is saved, so a saved
		// code is not replaced by a guess.
		if (getSetting("profile_phone", "").length() == 0) {

			ApiManager.getCountry(activity, new ApiManager.CountryCallback() {				
				@Override
				public void onResult(boolean result, String countryName) {

					// A name found in the map sets both the code to be saved and the label, e.g. a
					// name mapped to "886" shows "+886".
					if (countryName.length() != 0 && countryNameToCode.containsKey(countryName)) {
						countryCode = countryNameToCode.get(countryName);
						countryCodeText.setText("+"+countryNameToCode.get(countryName));
					} else {
						// The fallback changes only the label; countryCode keeps the value loaded
						// from preferences.
						countryCodeText.setText("+886");
					}
				}
			});

		} 

		countryCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// countryNames is null only if the asset failed to parse before the arrays were
				// created, in which case tapping does nothing.
				if (countryNames != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setItems(countryNames, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (countryCodes != null) {
								// The tapped row index is used directly on countryCodes, which
								// works because both arrays share indices.
								countryCode = countryCodes[which];
								countryCodeText.setText("+"+ countryCode);
							}
						}
					}); 
					builder.show();
				}				
			}
		});				

		try {
			TimeZone tz = new GregorianCalendar().getTimeZone();			
			// getRawOffset gives milliseconds without daylight saving, so UTC+8 gives 28800000 /
			// 1000 = 28800 seconds.
			timeZoneOffset = (int) tz.getRawOffset() / 1000;
		} catch (Exception e) {
		}

		// Hides any keyboard opened for the first focused EditText; the delayed call above repeats
		// this once the window is ready.
		ViewGroup root = (ViewGroup) getWindow().getDecorView();
		inputMethodManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
	}

	/**
	 * Sets up the title bar: the left arrow closes the screen without saving, and the right Done
	 * button starts the save flow. Once showProgress has run, every branch either reaches
	 * saveProfile, which hides the progress, or calls hideProgress before it returns, so the
	 * dialog does not stay up. On the open-id path, saveProfile is only reached after the server
	 * has accepted the new open id.
	 */
	private void setupTitleBar() {
		RelativeLayout leftLayout;

		leftLayout = (RelativeLayout) findViewById(R.id.title_bar);
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.edit_profile));

		ImageView imgLeft = (ImageView) findViewById(R.id.img_left);
		imgLeft.setImageResource(R.drawable.btn_rrow_selector);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		Button btnRight = (Button) findViewById(R.id.btn_right);
		btnRight.setText(getString(R.string.done));
		btnRight.setVisibility(View.VISIBLE);
		// The keyboard is hidden and progress shown before any check, so every early return below
		// must call hideProgress.
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup root = (ViewGroup) getWindow().getDecorView();
				inputMethodManager.hideSoftInputFromWindow(root.getWindowToken(), 0);

				showProgress();

				// An unchanged open id skips every open-id check and server call and goes straight
				// to saving the profile.
				if (openIdInput.getText().toString().compareTo(PrefsManager.getInstance(activity).getOpenId()) == 0) {

					saveProfile();

				} else {

					try { 

						// A stored change time of 0 means the open id has never been changed here,
						// so no wait applies; any exception in this check is ignored and the
						// change goes ahead.
						if (PrefsManager.getInstance(activity).getInteger("SETTING_PROFILE_OPENID", 0) != 0) {

							int time = Singleton.getInstance().getCurrentTime() - PrefsManager.getInstance(activity).getInteger("SETTING_PROFILE_OPENID", 0);

							// the open id may only be changed again after 90 days
							if (7776000 > time) {
								// The arithmetic treats times as seconds (7776000 = 90 × 86400).
								// Example: a change 10 days ago gives time 864000, so (7776000 −
								// 864000) / 86400 = 80 days to wait. Integer division rounds down,
								// so one second after a change shows 89.
								int days = (7776000 - time) / 86400;

								hideProgress();
								Toast.makeText(activity,String.format(getString(R.string.setting_openid_wait_day),days), Toast.LENGTH_SHORT).show();	
								return;
							}
						}

					} catch (Exception e) {
					}

					// Rejects open ids shorter than two characters before any server call.
					if (openIdInput.getText().toString().length() <= 1 || openIdInput.getText().toString().length() == 0) {
						hideProgress();
						try {
							Toast.makeText(activity, getString(R.string.account_size), Toast.LENGTH_SHORT).show();
						} catch (Exception e2) {
						}
						return;												
					}

					// Checks the new id first and only calls updateOpenId if that check succeeds;
					// the nested callbacks keep these two calls in order.
					ApiManager.checkOpenId(activity, openIdInput.getText().toString(), new ApiManager.AccountCheckListener() {										
						@Override
						public void onResult(boolean success, String message, ArrayList<String> accountList) {
							// A failed check is shown to the user with the account_same message.
							if (success) {

								ApiManager.updateOpenId(activity, openIdInput.getText().toString(), new ApiManager.FollowRequestCallback() {										
									@Override
									public void onResult(boolean openRequest) {
										// The change time and the new id are stored only after the
										// server accepts the update; the stored time starts the
										// next 90-day wait.
										if (openRequest) {

											/**save openid data**/
											PrefsManager.getInstance(activity).putValue("SETTING_PROFILE_OPENID", Singleton.getInstance().getCurrentTime());
											PrefsManager.getInstance(activity).putValue("OPEN_ID", (Object) openIdInput.getText().toString());

											saveProfile();

										} else {
											hideProgress();
											try {
												Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
											} catch (Exception e) {

											}
										}
									}
								});

							} else {
								// Every failure here hides the progress and leaves the stored open
								// id and change time unchanged.
								hideProgress();
								try {
									Toast.makeText(activity, getString(R.string.account_same), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {

								}											
							}
						}
					});		
				}
			}
		});
	}

	/**
	 * Sends the edited fields to the server as one JSON object and, only on success, copies them
	 * into the in-memory user and preferences before closing the screen. A failed request or a
	 * failure while building the object hides the progress, shows an error toast and leaves what
	 * was stored before unchanged.
	 */
	private void saveProfile() {
		try {
			JSONObject profile = new JSONObject();
			profile.put("name",nameInput.getText().toString());
			profile.put("website", webInput.getText().toString());
			profile.put("bio", bioInput.getText().toString());				
			profile.put("gender", gender);				
			profile.put("age", birthdayText.getText().toString());				
			profile.put("email", emailInput.getText().toString());	
			profile.put("timeZoneOffset", String.valueOf(timeZoneOffset));

			// The three phone fields are sent only when a number was entered; an empty field sends
			// none of them.
			if (phoneInput.getText().toString().length() != 0) { 
				profile.put("phoneNumber", phoneInput.getText().toString());
				// The code goes in front of the number with no separator, e.g. "886" and
				// "912345678" give "886912345678".
				profile.put("phoneWithCountryCode", countryCode + phoneInput.getText().toString());
				profile.put("countryCode", countryCode);	
			}

			ApiManager.updateUserInfo(activity, profile, new ApiManager.ProfileUpdateCallback() {								
				@Override
				public void onResult(boolean result, String pic) {
					hideProgress();	

					// Progress is hidden above for both outcomes; on failure the screen stays open
					// so the user can try again.
					if (result) {
						AppLogic.getInstance().getUser().setName(nameInput.getText().toString());
						AppLogic.getInstance().getUser().setWebsite(webInput.getText().toString());
						AppLogic.getInstance().getUser().setBio(bioInput.getText().toString());						
						AppLogic.getInstance().getUser().setGender(gender);				
						// The age text is parsed back into a number; it always comes from
						// birthdayOptions or the stored value.
						AppLogic.getInstance().getUser().setAge(Integer.valueOf(birthdayText.getText().toString()));				
						AppLogic.getInstance().getUser().setEmail(emailInput.getText().toString());						
						AppLogic.getInstance().getUser().setLocalPhoneNumber(phoneInput.getText().toString());	

						if (phoneInput.getText().toString().length() != 0) { 
							AppLogic.getInstance().getUser().setCountryCode(countryCode);	
						}

						// Preferences are written only after the server accepted the update, so
						// the next onCreate shows what was saved.
						putSetting("profile_name", String.valueOf(nameInput.getText().toString()));
						putSetting("profile_web", String.valueOf(webInput.getText().toString()));
						putSetting("profile_bio", String.valueOf(bioInput.getText().toString()));
						putSetting("profile_sex", gender);
						putSetting("profile_age", birthdayText.getText().toString());
						putSetting("profile_email", emailInput.getText().toString());						

						putSetting("profile_country_code", countryCode);												

						if (phoneInput.getText().toString().length() != 0) { 
							putSetting("profile_phone", phoneInput.getText().toString());	
						} else {
							putSetting("profile_phone", "");
						}

						activity.finish();
					} else {

						try {
							Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
						} catch (Exception e2) {

						}										
					}
				}
			} );

		} catch (Exception e) {
			hideProgress();
			try {
				Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Gets the picker outcome: selected is true for OK and false for a cancel, and id is the
	 * marked row index in both cases.
	 */
	public interface PickerCallback{
		void onResult(boolean selected, int id);
	}
	/**
	 * Shows a modal single-choice list and reports the result through callback. The marked row is
	 * kept in selectedSet, which always holds exactly one index: it starts with selectedIndex and
	 * each row tap replaces it. OK and Cancel both pass that index to the callback and then close
	 * the dialog; any error while building the dialog is logged and no dialog appears.
	 */
	public void showPicker(String title, final ArrayList<String> items, int selectedIndex, final PickerCallback callback) {
		try {
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			// A dialog that cannot be cancelled ignores the back key and outside taps, so the user
			// must press OK or Cancel.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.item_picker_dialog);
			RelativeLayout rootView = (RelativeLayout)dialog.findViewById(R.id.rootView);
			TextView titleTextView = (TextView)dialog.findViewById(R.id.titleTextView);
			Button btnCancel = (Button)dialog.findViewById(R.id.cancelButton);
			Button btnOK = (Button)dialog.findViewById(R.id.okButton);

			ListView itemListView = (ListView)dialog.findViewById(R.id.itemListView);
			// The adapter, the row taps and the buttons all read this one set.
			final HashSet<Integer> selectedSet = new HashSet<Integer>();
			selectedSet.add(new Integer(selectedIndex));

			itemListView.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return items.size();
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(final int position, View cellView, ViewGroup parent) {

					// Reuses a recycled view only if it is an ItemRow, otherwise builds a new one;
					// each row then gets its text and on/off image set again.
					ItemRow row = (cellView != null && cellView.getClass().equals(ItemRow.class)) ? 
							(ItemRow)cellView:
								new ItemRow(activity);					

					row.titleText.setText(items.get(position));
					if(selectedSet.contains(new Integer(position))) {
						row.selectImage.setImageResource(R.drawable.select_on);
					} else {
						row.selectImage.setImageResource(R.drawable.select_off);
					}

					// Tapping a row moves the single mark to it and redraws the list so the old
					// row turns off.
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedSet.clear();
							selectedSet.add(new Integer(position));
							notifyDataSetChanged();
						}
					});	

					return row;
				}
			});

			titleTextView.setText(title);
			// The dialog is 80% of the screen width, e.g. 1080 pixels gives 864.
			rootView.getLayoutParams().width = (Singleton.getInstance().screenWidth * 8) / 10;

			btnCancel.setOnClickListener(new View.OnClickListener() {						
				public void onClick(View view) {
					try {
						// The callback is called even on cancel so the caller can tell the dialog
						// closed; exceptions thrown by the callback are swallowed so the dialog is
						// still dismissed.
						callback.onResult(false, selectedSet.iterator().next());
					} catch (Exception e) {

					}
					dialog.dismiss();
				}
			});

			btnOK.setOnClickListener(new View.OnClickListener() {						
				public void onClick(View view) {
					try {
						callback.onResult(true, selectedSet.iterator().next());
					} catch (Exception e) {

					}
					dialog.dismiss();
				}
			});
			// Reports a cancel with the marked index, the same way the Cancel button does.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {				
				@Override
				public void onCancel(DialogInterface dialog) {
					callback.onResult(false, selectedSet.iterator().next());
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			Singleton.log(e.toString());
		}
	}

	/**
	 * Reads a text asset into one string, joining the lines with no separators, which is fine for
	 * single-value JSON. On any error it returns whatever was read before the failure, and the
	 * reader and streams are closed in finally.
	 */
	public String readAsset(String path, Context con) {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		StringBuilder total = new StringBuilder();

		try {
			inputStream = con.getResources().getAssets().open(path, 1);
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			String line = "";

			// readLine drops line endings, so a value split over two lines would be joined
			// directly.
			while ((line = bufferedReader.readLine()) != null) {
				total.append(line);
			}

		} catch (Exception e) {
			e.getMessage();

		} finally {
			try {
				if(inputStreamReader != null)
					inputStreamReader.close();

				if(inputStream != null)
					inputStream.close();
				if(bufferedReader != null)
					bufferedReader.close();
			} catch (Exception e) {
				e.getMessage();
			}
		}

		return total.toString();
	}

	/**
	 * Clearing the field lets the next showProgress create a fresh dialog.
	 */
	public void hideProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * A new dialog is created only when none is showing, so calling this twice does not stack
	 * dialogs.
	 */
	public void showProgress() {
		try {
			if(progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(this, "", getString(R.string.processing));
			}
			// Cancellable, so the back key can dismiss the progress dialog while a request is
			// still running.
			progressDialog.setCancelable(true);
		} catch (Exception e) {
		}
	}

	/**
	 * Profile values are stored as Objects; the cast expects a String under the key, or returns
	 * the default when the key is absent.
	 */
	public String getSetting(String key, String defaultValue) {				
		return (String) PrefsManager.getInstance(this).getValue(key, (Object) defaultValue);
	}

	public void putSetting(String k, String v) {
		PrefsManager.getInstance(this).saveValue(k, (Object) v);
	}
}
