/*
 * Runs the username step of signup. The user types an account name, which is lower-cased as it is
 * typed, checked for length, then checked with the server through ApiManager. onCreate wires the
 * views and may prefill the name from the "signup_setting" preferences after a third-party login.
 * It also attaches submitAccount to the Next button and to a key. An accepted name sends a plain
 * signup on to SignupPasswordActivityV2; a third-party signup, marked by the fbLogin flag read in
 * onCreate, goes to registerAccount instead, which creates the account, pushes profile data and a
 * thumbnail, clears the stored signup values and opens PhoneSearchActivity.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivityV2 extends BaseActivity {

	private Story17Application story17App;
	/**
	 * Reference to the outer instance, so the anonymous listeners and callbacks can pass this
	 * activity as a Context and finish it.
	 */
	private SignupActivityV2 activity = this;
	private EditText accountField;
	private Button nextButton;
	/**
	 * The "signup_setting" preferences opened in private mode (0); every method below fetches them
	 * again before reading or writing keys.
	 */
	private SharedPreferences signupPrefs;
	/**
	 * Read once in onCreate; later writes to the stored "fblogin" key do not change it, so it
	 * alone decides which path follows a successful username check.
	 */
	private boolean fbLogin;
	/**
	 * Set from the boolean "from" intent extra; when true, both back paths call goBackToEntry
	 * before finishing.
	 */
	private Boolean fromFlag = false;
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name, so each visible
		// period is reported as one page.
		MobclickAgent.onPageStart( activity.getClass().getSimpleName() );
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
		hideKeyboard();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_activity_username_v2);
		
		story17App = (Story17Application) getApplication();
		setupTitleBar();
		
		// Only moves the recorded step forward: if a later step is already logged its ordinal is
		// higher, and UserName does not overwrite it.
		if (SingupLastStepLog.getInstance().getLastStep().ordinal() < SingupLastStepLog.SignupLastStep.UserName.ordinal()) {
			SingupLastStepLog.getInstance().setLastStep(SingupLastStepLog.SignupLastStep.UserName);
		}
		
		Bundle userData = getIntent().getExtras();
	    if ((userData != null)&&(userData.containsKey("from"))) {
	    	fromFlag = userData.getBoolean("from");
	    }
		
		nextButton = (Button) findViewById(R.id.btn_next);
		accountField = (EditText) findViewById(R.id.account);
		accountField.addTextChangedListener(new TextWatcher() {
			
	        public void afterTextChanged(Editable s) {}
	
	        public void beforeTextChanged(CharSequence s, int start,
	            int count, int after) {
	        }
	
	        // Only the final character is examined, so typing "abC" becomes "abc", while pasting
	        // "AB" in one go leaves "Ab". The setText call re-enters this watcher, and the nested
	        // call finds a lower-case last letter, replaces nothing and only moves the cursor, so
	        // the recursion stops after one level. Text that is blank after trimming is ignored.
	        public void onTextChanged(CharSequence s, int start,
	            int before, int count) {
	           // Replace a typed upper-case last letter with its lower-case form
	           if (s.toString().trim().length()!=0) {
	        	   // Taken from the untrimmed text, so for "ab " the last character is a space and
	        	   // no letter is replaced.
	        	   String inputValue = s.toString().substring(s.toString().length()-1, s.toString().length());
	        	   if (inputValue.compareTo("A")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"a");
	        	   }
	        	   else if (inputValue.compareTo("B")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"b");
	        	   }
	        	   else if (inputValue.compareTo("C")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"c");
	        	   }
	        	   else if (inputValue.compareTo("D")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"d");
	        	   }
	        	   else if (inputValue.compareTo("E")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"e");
	        	   }
	        	   else if (inputValue.compareTo("F")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"f");
	        	   }
	        	   else if (inputValue.compareTo("G")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"g");
	        	   }
	        	   else if (inputValue.compareTo("H")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"h");
	        	   }
	        	   else if (inputValue.compareTo("I")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"i");
	        	   }
	        	   else if (inputValue.compareTo("J")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"j");
	        	   }
	        	   else if (inputValue.compareTo("K")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"k");
	        	   }
	        	   else if (inputValue.compareTo("L")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"l");
	        	   }
	        	   else if (inputValue.compareTo("M")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"m");
	        	   }
	        	   else if (inputValue.compareTo("N")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"n");
	        	   }
	        	   else if (inputValue.compareTo("O")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"o");
	        	   }
	        	   else if (inputValue.compareTo("P")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"p");
	        	   }
	        	   else if (inputValue.compareTo("Q")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"q");
	        	   }
	        	   else if (inputValue.compareTo("R")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"r");
	        	   }
	        	   else if (inputValue.compareTo("S")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"s");
	        	   }
	        	   else if (inputValue.compareTo("T")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"t");
	        	   }
	        	   else if (inputValue.compareTo("U")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"u");
	        	   }
	        	   else if (inputValue.compareTo("V")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"v");
	        	   }
	        	   else if (inputValue.compareTo("W")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"w");
	        	   }
	        	   else if (inputValue.compareTo("X")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"x");
	        	   }
	        	   else if (inputValue.compareTo("Y")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"y");
	        	   }
	        	   else if (inputValue.compareTo("Z")==0) {
	        		   accountField.setText(accountField.getText().toString().substring(0,accountField.getText().toString().length()-1)+"z");
	        	   }
	        	   // Runs for every non-blank change, replaced or not, keeping the cursor at the
	        	   // end of the text.
	        	   accountField.setSelection(accountField.getText().toString().length());
	           }
	        }
		});
		signupPrefs = getSharedPreferences("signup_setting", 0);
		// Only after a third-party login is the stored NAME considered for prefilling.
		fbLogin = signupPrefs.getBoolean("fblogin", false);
		if (fbLogin) {
			String account = signupPrefs.getString("NAME", "");
			// An empty NAME, which is also what a missing key returns here, skips the prefill.
			if (!account.equals("")) {
				// Prefill only when the stored name holds nothing but letters, digits, '.' and '_'
				Boolean getSameFlag = true;
				// Example: "john.doe" passes every character and is prefilled, while "john doe"
				// fails at the space and leaves the field empty. Upper case passes this check, but
				// the prefilled text goes through the watcher, so "JohnD" shows as "Johnd".
				for (int i = 0;i<account.length();i++) {
					String checkString = account.substring(i,i+1);
					if (((checkString.compareTo("0")==0)||(checkString.compareTo("1")==0)||(checkString.compareTo("2")==0)||(checkString.compareTo("3")==0)||(checkString.compareTo("4")==0)||(checkString.compareTo("5")==0)||(checkString.compareTo("6")==0)||(checkString.compareTo("7")==0)||(checkString.compareTo("8")==0)||(checkString.compareTo("9")==0)||(checkString.compareTo("a")==0)||(checkString.compareTo("b")==0)||(checkString.compareTo("c")==0)||(checkString.compareTo("d")==0)||(checkString.compareTo("e")==0)||(checkString.compareTo("f")==0)||(checkString.compareTo("g")==0)||(checkString.compareTo("h")==0)||(checkString.compareTo("i")==0)||(checkString.compareTo("j")==0)||(checkString.compareTo("k")==0)||(checkString.compareTo("l")==0)||(checkString.compareTo("m")==0)||(checkString.compareTo("n")==0)||(checkString.compareTo("o")==0)||(checkString.compareTo("p")==0)||(checkString.compareTo("q")==0)||(checkString.compareTo("r")==0)||(checkString.compareTo("s")==0)||(checkString.compareTo("t")==0)||(checkString.compareTo("u")==0)||(checkString.compareTo("v")==0)||(checkString.compareTo("w")==0)||(checkString.compareTo("x")==0)||(checkString.compareTo("y")==0)||(checkString.compareTo("z")==0)||(checkString.compareTo("A")==0)||(checkString.compareTo("B")==0)||(checkString.compareTo("C")==0)||(checkString.compareTo("D")==0)||(checkString.compareTo("E")==0)||(checkString.compareTo("F")==0)||(checkString.compareTo("G")==0)||(checkString.compareTo("H")==0)||(checkString.compareTo("I")==0)||(checkString.compareTo("J")==0)||(checkString.compareTo("K")==0)||(checkString.compareTo("L")==0)||(checkString.compareTo("M")==0)||(checkString.compareTo("N")==0)||(checkString.compareTo("O")==0)||(checkString.compareTo("P")==0)||(checkString.compareTo("Q")==0)||(checkString.compareTo("R")==0)||(checkString.compareTo("S")==0)||(checkString.compareTo("T")==0)||(checkString.compareTo("U")==0)||(checkString.compareTo("V")==0)||(checkString.compareTo("W")==0)||(checkString.compareTo("X")==0)||(checkString.compareTo("Y")==0)||(checkString.compareTo("Z")==0)||(checkString.compareTo(".")==0)||(checkString.compareTo("_")==0))!=true) {
						getSameFlag = false;
						break;
					}
				}
				if (getSameFlag) {
					accountField.setText(account);
				}
			}
		}
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same submission is also reached from onKeyUp.
				submitAccount();
			}
		});
		
		initViews();
		// Logged once the screen and all its listeners are in place.
		EventTracker.logUsernamePageShown();
	}
	/**
	 * Called last in onCreate, after every view and listener above is set up; nothing in the
	 * screen says what else it prepares, so it leaves the views as they are.
	 */
	private void initViews() {
	}
	/**
	 * Sets the title text and underline, and shows a back arrow whose handler does the same as the
	 * back-key branch of onKeyUp.
	 */
	private void setupTitleBar() {
		
		((TextView)findViewById(R.id.title_name)).setText(getString(R.string.account));
		((LinearLayout)findViewById(R.id.under_line)).setVisibility(View.VISIBLE);
		
		ImageView img_left = (ImageView) findViewById(R.id.img_left);
		img_left.setImageResource(R.drawable.nav_arrow_back_black);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	hideKeyboard();
            	EventTracker.logUsernamePageBack();
        		// When the screen was opened with "from" true, the entry screen is started before
        		// this one closes; otherwise the screen just finishes.
        		if (fromFlag) {
    				AppLogic.getInstance().goBackToEntry(activity);
    				activity.finish();
    			}else {
    				activity.finish();
    			}
            }
        });
	}
	/**
	 * Three outcomes: an empty field shows enter_wrong_username, a single character shows
	 * account_size, and two or more characters go to the server check. Length counts the untrimmed
	 * text, so "a" is refused but "a " is sent.
	 */
	private void submitAccount() {
		if (accountField.getText().toString().length()!=0) {
			if (accountField.getText().toString().length()<2) {
				// Any exception from showing the toast is swallowed, here and in the other toast
				// calls of this class.
				try {
					Toast.makeText(activity, getString(R.string.account_size), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {}
			}
			else {
				showProgressDialog();
				// The progress dialog shown just before is dismissed first in the callback,
				// whatever the result.
				ApiManager.checkUsername(activity, accountField.getText().toString(), new ApiManager.UsernameCheckCallback() {
					
					@Override
					public void onUsernameChecked(boolean success, String _dynamomId,ArrayList<String> arrayList) {
						
						dismissProgressDialog();
						if (success) {
							signupPrefs = getSharedPreferences("signup_setting", 0);
							// Stores the accepted name under NAME and clears the stored
							// third-party flag, as two separate edits that are each committed
							// synchronously.
							signupPrefs.edit().putString("NAME", accountField.getText().toString()).commit();
							signupPrefs.edit().putBoolean("fblogin", false).commit();
							
							Intent intent = new Intent();
							
							// Uses the field read in onCreate, so the reset just above does not
							// affect this branch. The progress dialog stays up until
							// registerAccount's callback dismisses it.
							if (fbLogin) {
								showProgressDialog();
								registerAccount();
							}else {
								// A plain signup continues to the password screen, and this screen
								// finishes so back does not return to it.
								intent.setClass(activity, SignupPasswordActivityV2.class);
								startActivity(intent);
								activity.finish();
							}
						}
						else {
							try {
								// A refused name only shows account_same; the field keeps its text
								// for editing.
								Toast.makeText(activity, getString(R.string.account_same), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {}
						}
					}
				});
			}
		} else {
			try {
				Toast.makeText(activity, getString(R.string.enter_wrong_username), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {}
		}

	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {

		// Returning true consumes the back key, so the superclass does not also handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			EventTracker.logUsernamePageBack();
			if (fromFlag) {
				AppLogic.getInstance().goBackToEntry(activity);
				activity.finish();
			}else {
				activity.finish();
			}
			
            return true;
        }
    
        // Key code 66 submits like the Next button, then falls through to the superclass, so the
        // event is not consumed.
        if (keyCode == 66) { 
        	submitAccount();
        }
        return super.onKeyUp(keyCode, e);
	}
	/**
	 * Builds the third-party signup from the typed name and values stored in the preferences. The
	 * FULL_NAME value, held in the local named password, is later sent as the user's name. The
	 * "password" key is the password parameter, and FACEBOOK_ID is sent as the id whichever
	 * provider is named.
	 */
	private void registerAccount() {
		signupPrefs = getSharedPreferences("signup_setting", 0);
		String account = accountField.getText().toString();
		String password = signupPrefs.getString("FULL_NAME", "");
		String paramPassword = signupPrefs.getString("password", "");
		String email = signupPrefs.getString("EMAIL", "");
		String fbID = signupPrefs.getString("FACEBOOK_ID", "");
		String picture = signupPrefs.getString("PICTURE", "");
		
		// Id field name depends on the third-party login used
		String provider = "facebookID";
		// A missing or unrecognised signup_type keeps "facebookID" as the id field name.
		if ((signupPrefs.getString("signup_type", "")).compareTo("weibo")==0) {
			provider = "weiboID";
		}
		else if ((signupPrefs.getString("signup_type", "")).compareTo("qq")==0){
			provider = "qqID";
		}
		else if ((signupPrefs.getString("signup_type", "")).compareTo("wechat")==0){
			provider = "wechatID";
		}
		
		ApiManager.signupWithThirdParty(activity, account, paramPassword, provider, fbID, new ApiManager.SignupCallback() {
			
			@Override
			public void onSignupFinished(boolean success, String message, final UserModel user) {
				
				dismissProgressDialog();
				// On success the order is: fill in the user's profile fields, store the user,
				// build and upload the thumbnail, push the profile update, then open the next
				// screen, clear the stored values and finish.
				if (success) {
					EventTracker.logThirdPartySignupSuccess();

					try {
						// The same email, picture and name go both into this JSON for the server
						// update and onto the returned user locally.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("email", email);
						jsonObject.put("picture", picture);
						jsonObject.put("name", password);

						user.setPicture(picture);
						user.setEmail(email);
						user.setName(password);
						AppLogic.getInstance().setUser(user);

						createThumbnail();
						
						// The update result is not acted upon; navigation below does not wait for
						// it.
						ApiManager.updateUserInfo(jsonObject, new ApiManager.UpdateUserInfoCallback() {
							@Override
							public void onUpdateUserInfoResult(boolean success, String message) {

							}
						});
						
					} catch (JSONException e) {
						
					}
					
					hideKeyboard();
					// Stores the user again, so it is set even when the try block above threw
					// before reaching its own setUser.
					AppLogic.getInstance().setUser(user);
					Intent intent = new Intent();
					intent.setClass(activity, PhoneSearchActivity.class);
					startActivity(intent);
					
					// Runs after the next activity is started. PICTURE and signup_type are not
					// among the cleared keys.
					clearSignupSettings();
					activity.finish();
				}
				else {
					try {
						// On failure the screen stays open and the stored signup values are kept,
						// so the user can submit again.
						Toast.makeText(activity, getString(R.string.signup_fail), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {}
				}
			}
		});
	}
	/**
	 * Writes empty strings instead of removing keys; because every read in this class defaults to
	 * "", a cleared key reads the same as a missing one. Each key is committed in its own edit.
	 */
	private void clearSignupSettings() {
		signupPrefs = getSharedPreferences("signup_setting", 0);
		signupPrefs.edit().putString("NAME", "").commit();
		signupPrefs.edit().putString("FULL_NAME", "").commit();
		signupPrefs.edit().putString("password", "").commit();
		signupPrefs.edit().putString("EMAIL", "").commit();
		signupPrefs.edit().putString("COVER_PHOTO", "").commit();
		signupPrefs.edit().putString("FACEBOOK_ID", "").commit();
		signupPrefs.edit().putBoolean("fblogin", false).commit();
	}
	/**
	 * Reads the stored picture's file name, makes a thumbnail next to it in the media directory
	 * and uploads both files.
	 */
	private void createThumbnail() {
		signupPrefs = getSharedPreferences("signup_setting", 0);
		String picture = signupPrefs.getString("PICTURE", "");
		
		// Example: a picture "p.jpg" gets the thumbnail "THUMBNAIL_p.jpg" in the same directory.
		String thumbnailName = "THUMBNAIL_" + picture;
		try {
			// decodeFile returns null when the file is missing or cannot be decoded; then nothing
			// is saved or uploaded.
			Bitmap bitmap = BitmapFactory.decodeFile(Singleton.getInstance().getMediaDir() + picture);
			
			if (bitmap != null) {
				// Always scaled to 640×640 without filtering, whatever the aspect ratio, so a
				// 1280×960 photo is squeezed horizontally.
				bitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, false);
				
				String savePath = Singleton.getInstance().getMediaDir() + thumbnailName;
				BitmapHelper.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG);
				
				// Lists the original first and the thumbnail second. Both callbacks are empty, so
				// the upload outcome is not acted upon, and any exception in this method is
				// swallowed.
				ArrayList<String> uploadImageList = new ArrayList<String>();
				uploadImageList.add(picture);
				uploadImageList.add(thumbnailName);
				MultiFileUploader uploader = new MultiFileUploader(uploadImageList);
				uploader.uploadFiles(SignupActivityV2.this, new MultiFileUploader.MultiFileUploaderCallback() {
					
					@Override
					public void onComplete() {
						
					}
					@Override
					public void onError() {
						
					}
				});
			}
		} catch (Exception e) {
		}
	}
}
