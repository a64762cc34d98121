/*
 * Lets the user edit one payout profile field, chosen by the "type" extra. The name, id, bank
 * number and account name types show a text box capped at 50 characters with a remaining-count
 * label, and send when the title bar's done button is pressed. The bank name and branch types
 * instead list entries read from the bank.plist asset and send as soon as a row is tapped. Every
 * send goes through ApiManager.updateProfile under one JSON key; on success the same value is
 * stored in PrefsManager under the type string and the activity finishes, and on server failure a
 * toast is shown and the screen stays open.
 */
package com.ixberel.media17;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.plist.NSArray;
import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class RevenueUpdateActivity extends BaseActivity {

	/**
	 * Held so the anonymous listeners below can reach the activity, since inside them `this` is
	 * the listener.
	 */
	private RevenueUpdateActivity self = this;
	private Story17Application storyApp;
	
    private LayoutInflater inflater;
	
	/**
	 * Assigned in onCreate; onPause and the done button both call it, so they rely on onCreate
	 * having run.
	 */
	private InputMethodManager inputMethodManager = null;
	
	private EditText editText;
	private TextView numberText;
	private ListView listView;
	private ProgressBar progressBar;
	
	/**
	 * Empty defaults keep the compareTo checks and setText calls from working on null when an
	 * extra is absent; an empty type matches no branch in onCreate.
	 */
	private String revenueType = "";
	private String title = "";
	private String defaultText = "";
	/**
	 * Key into bank.plist that selects the branch array for the revenue_bank_branch type.
	 */
	private String bank = "";
	/**
	 * Each text branch sets this to 50 again; the counter and the watcher's cap both read it.
	 */
	private int maxLength = 50;
	/**
	 * Holds the last text seen at exactly maxLength characters, and is restored when input goes
	 * past the cap. It starts empty, and while it is empty, input past the cap is cut to
	 * maxLength characters instead.
	 */
	private String lastValidText = "";
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, both keyed by the simple class name.
		MobclickAgent.onPageStart(self.getClass().getSimpleName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revenue_update_activity);

		// Tints the status bar on API 21 and up; any exception is dropped so the screen still
		// opens.
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = self.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(self.getResources().getColor(R.color.theme_status_bar_color));
			}
		}catch(Exception e){}
		
		storyApp = (Story17Application)this.getApplication();
		
		inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inflater = (LayoutInflater)getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		// Extras are read before setupTitleBar, which uses title and revenueType to fill the bar
		// and choose whether the done button shows.
		Bundle extras =  getIntent().getExtras();
		if(extras != null) {
			if(extras.containsKey("type")) revenueType = extras.getString("type");
			if(extras.containsKey("title")) title = extras.getString("title");
			if(extras.containsKey("default_text")) defaultText = extras.getString("default_text");
			if(extras.containsKey("bank")) bank = extras.getString("bank");
		}
		setupTitleBar();
		
		editText = (EditText)findViewById(R.id.edit);
		numberText = (TextView)findViewById(R.id.num);
		listView = (ListView)findViewById(R.id.list);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		
		// The four text types share the same setup. The watcher is attached only after this
		// prefill, so the counter is set here from the length of defaultText.
		if(revenueType.compareTo("revenue_name") == 0) {
			editText.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			
			editText.setText(defaultText);
			maxLength = 50;
			numberText.setText(String.valueOf(maxLength-defaultText.length()));
			// Forces the keyboard open for text entry; onPause hides it again.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		}else if(revenueType.compareTo("revenue_id") == 0) {
			editText.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			
			editText.setText(defaultText);
			maxLength = 50;
			numberText.setText(String.valueOf(maxLength-defaultText.length()));
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		}else if(revenueType.compareTo("revenue_bank_number") == 0) {
			editText.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			
			editText.setText(defaultText);
			maxLength = 50;
			numberText.setText(String.valueOf(maxLength-defaultText.length()));
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		}else if(revenueType.compareTo("revenue_account_name") == 0) {
			editText.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			
			editText.setText(defaultText);
			maxLength = 50;
			numberText.setText(String.valueOf(maxLength-defaultText.length()));
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		}else if(revenueType.compareTo("revenue_bank_name") == 0) {
			editText.setVisibility(View.GONE);
			numberText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			
			try {
				// The plist root is a dictionary whose "bankName" key holds the bank list; if the
				// key is missing or not an array, the cast or getArray throws and the catch below
				// toasts and finishes.
				com.dd.plist.NSDictionary nd = parseBankPlist();
				final com.dd.plist.NSObject[] banks = ((NSArray)nd.objectForKey("bankName")).getArray();
				listView.setAdapter(new BankListAdapter(banks));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	// Stays visible until the callback hides it, or until the activity
			        	// finishes on an exception.
			        	progressBar.setVisibility(View.VISIBLE);
			        	try{
			        		JSONObject jsonObj = new JSONObject();
			        		jsonObj.put("bankName", banks[position].toString());
			        		
			        		// Captured as final so the callback stores exactly the value that was
			        		// sent.
			        		final String updateText = banks[position].toString();
			        		
			        		ApiManager.updateProfile(self, jsonObj, new ApiManager.ProfileUpdateCallback() {
								@Override
								public void onResult(boolean success, String string) {
									progressBar.setVisibility(View.GONE);
									
									if(success){
										// The preference key is the same string as the type, so
										// the list and text paths write to matching keys.
										saveRevenueField("revenue_bank_name", updateText);
										self.finish();
									}else{
										try{
											Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
										}catch(Exception e1){}
									}
								}
							});
			        	}catch(Exception e){
			        		try{
								Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
							}catch(Exception e1){}
			        		// A local failure building or sending the request closes the screen,
			        		// unlike a server failure, which leaves it open to retry.
			        		self.finish();
			        	}
			        }
			    });
			} catch (Exception e) {
				try{
					Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
				}catch(Exception e1){}
				self.finish();
			}
		}else if(revenueType.compareTo("revenue_bank_branch") == 0) {
			editText.setVisibility(View.GONE);
			numberText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			
			try {
				com.dd.plist.NSDictionary nd = parseBankPlist();
				// Branches are looked up by the bank extra, so bank must name an array key in the
				// plist; otherwise the cast or getArray throws and the catch below toasts and
				// finishes.
				final com.dd.plist.NSObject[] banks = ((NSArray)nd.objectForKey(bank)).getArray();
				listView.setAdapter(new BankListAdapter(banks));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	progressBar.setVisibility(View.VISIBLE);
			        	try{
			        		JSONObject jsonObj = new JSONObject();
			        		// Sent as "branchName", where the bank list sends "bankName".
			        		jsonObj.put("branchName", banks[position].toString());
			        		
			        		final String updateText = banks[position].toString();
			        		
			        		ApiManager.updateProfile(self, jsonObj, new ApiManager.ProfileUpdateCallback() {
								@Override
								public void onResult(boolean success, String string) {
									progressBar.setVisibility(View.GONE);
									
									if(success){
										saveRevenueField("revenue_bank_branch", updateText);
										self.finish();
									}else{
										try{
											Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
										}catch(Exception e1){}
									}
								}
							});
			        	}catch(Exception e){
			        		try{
								Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
							}catch(Exception e1){}
			        		self.finish();
			        	}
			        }
			    });
			} catch (Exception e) {
				try{
					Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
				}catch(Exception e1){}
				self.finish();
			}
		}
		
		// Attached after the prefill, so the initial setText does not run it; only the four text
		// types act on changes, and the list types ignore it.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
			}

			// Shows the remaining characters and falls back to the last full-length text when the limit is exceeded
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(revenueType.compareTo("revenue_name") == 0) {
					// With maxLength 50, typing to 48 characters shows 2; pasting to 53 briefly
					// shows -3, then setText restores 50 characters, which re-enters this method,
					// shows 0 and records that text in lastValidText.
					numberText.setText(String.valueOf(maxLength-s.toString().length()));
					if(s.toString().length() == maxLength){
						lastValidText = s.toString();
					}else if(s.toString().length() > maxLength){
						editText.setText(lastValidText.length() > 0 ? lastValidText : s.toString().substring(0, maxLength));
					}
				}else if(revenueType.compareTo("revenue_id") == 0) {
					numberText.setText(String.valueOf(maxLength-s.toString().length()));
					if(s.toString().length() == maxLength){
						lastValidText = s.toString();
					}else if(s.toString().length() > maxLength){
						editText.setText(lastValidText.length() > 0 ? lastValidText : s.toString().substring(0, maxLength));
					}
				}else if(revenueType.compareTo("revenue_bank_number") == 0) {
					numberText.setText(String.valueOf(maxLength-s.toString().length()));
					if(s.toString().length() == maxLength){
						lastValidText = s.toString();
					}else if(s.toString().length() > maxLength){
						editText.setText(lastValidText.length() > 0 ? lastValidText : s.toString().substring(0, maxLength));
					}
				}else if(revenueType.compareTo("revenue_account_name") == 0) {
					numberText.setText(String.valueOf(maxLength-s.toString().length()));
					if(s.toString().length() == maxLength){
						lastValidText = s.toString();
					}else if(s.toString().length() > maxLength){
						editText.setText(lastValidText.length() > 0 ? lastValidText : s.toString().substring(0, maxLength));
					}
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		ViewGroup rootView = (ViewGroup) self.getWindow().getDecorView();
		// Hides the keyboard opened in onCreate, using the decor view's window token.
		inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

		MobclickAgent.onPageEnd(self.getClass().getSimpleName());
	}
	
	/**
	 * Sets the title from the extra, makes the back arrow finish, and wires the done button that
	 * checks and sends the text types.
	 */
	private void setupTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);

		TextView titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(title);

		ImageView backImage = (ImageView) findViewById(R.id.img_left);
		backImage.setImageResource(R.drawable.btn_rrow_selector);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				self.finish();
			}
		});

		Button addButton = (Button) findViewById(R.id.btn_right);
		addButton.setText(getString(R.string.done));
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
				inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
				// An empty box for any of the four text types stops the send and only shows a
				// toast.
				if((revenueType.compareTo("revenue_name") == 0
					|| revenueType.compareTo("revenue_id") == 0
					|| revenueType.compareTo("revenue_bank_number") == 0
					|| revenueType.compareTo("revenue_account_name") == 0) && editText.getText().toString().length() == 0){
					try{
						Toast.makeText(self, getString(R.string.edit), Toast.LENGTH_SHORT).show();
					}catch(Exception e1){}
				}else{
					progressBar.setVisibility(View.VISIBLE);
			    	try{
			    		JSONObject jsonObj = new JSONObject();
			    		// Each text type maps to its own server key; for a type outside these four
			    		// the object stays empty.
			    		if(revenueType.compareTo("revenue_name") == 0) jsonObj.put("idCardName", editText.getText().toString());
						else if(revenueType.compareTo("revenue_id") == 0) jsonObj.put("idCardNumber", editText.getText().toString());
						else if(revenueType.compareTo("revenue_bank_number") == 0) jsonObj.put("accountNumber", editText.getText().toString());
						else if(revenueType.compareTo("revenue_account_name") == 0) jsonObj.put("beneficiaryName", editText.getText().toString());
			    		
						ApiManager.updateProfile(self, jsonObj, new ApiManager.ProfileUpdateCallback() {
							@Override
							public void onResult(boolean success, String string) {
								progressBar.setVisibility(View.GONE);
								
								if(success){
									// The value saved is read from the box when the reply arrives,
									// not when the request was sent.
									if(revenueType.compareTo("revenue_name") == 0) saveRevenueField("revenue_name", editText.getText().toString());
									else if(revenueType.compareTo("revenue_id") == 0) saveRevenueField("revenue_id", editText.getText().toString());
									else if(revenueType.compareTo("revenue_bank_number") == 0) saveRevenueField("revenue_bank_number", editText.getText().toString());
									else if(revenueType.compareTo("revenue_account_name") == 0) saveRevenueField("revenue_account_name", editText.getText().toString());
									
									self.finish();
								}else{
									try{
										Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
									}catch(Exception e1){}
								}
							}
						});
			    	}catch(Exception e){
			    		try{
							Toast.makeText(self, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
						}catch(Exception e1){}
			    		// As with the list rows, a local exception closes the screen while a
			    		// server failure keeps it open.
			    		self.finish();
			    	}
				}
			}
		});
		
		// The list types send on row tap, so the done button is hidden for them.
		if(revenueType.compareTo("revenue_bank_name") == 0 || revenueType.compareTo("revenue_bank_branch") == 0) addButton.setVisibility(View.GONE);
	}
	
	public void saveRevenueField(String name, String obj) {
		PrefsManager prefs = PrefsManager.getInstance(this);
		// Stores the string under the given name through the PrefsManager singleton.
		prefs.setValue(name, (Object) obj);
	}
	
	/**
	 * Opens the asset and returns its parsed root as a dictionary; the stream is closed in finally
	 * even when parsing throws, and the exception then reaches the caller.
	 */
	private com.dd.plist.NSDictionary parseBankPlist() throws Exception {
		java.io.InputStream is = getAssets().open("bank.plist");
		try {
			return (com.dd.plist.NSDictionary) com.dd.plist.PropertyListParser.parse(is);
		} finally {
			is.close();
		}
	}
	
	/**
	 * Shows each plist entry's toString in a row; the click listeners index the same array by row
	 * position.
	 */
	private class BankListAdapter extends BaseAdapter {
		private com.dd.plist.NSObject []banks;
		
		public BankListAdapter(com.dd.plist.NSObject []array){
			banks = array;
		}
		
		@Override
		public int getCount() {
			return banks.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RevenueRowHolder holder = new RevenueRowHolder();

			// A new row is inflated and its label cached in the tag; a recycled row reuses the
			// holder from its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.only_text_row, null);
				holder.label = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else holder = (RevenueRowHolder)convertView.getTag();
			
			holder.label.setText(banks[position].toString());
			
			return convertView;
		}
	}
	
	/**
	 * Caches the row's label so getView skips findViewById on recycled rows.
	 */
	private class RevenueRowHolder {
		TextView label;
	}
}
