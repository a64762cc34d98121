/*
 * Runs a friend-finding screen with tabs for user search, phone contacts and Facebook, plus an ig
 * and a twitter tab that stay hidden, all sharing one progress bar and one empty-state image.
 * Typing in the search box sends each text to ApiManager.searchUsers, and an empty box fetches
 * suggested users instead; both fill searchUsers behind SearchAdapter. The contacts tab reads the
 * device phone book, uploads normalized numbers and asks findFriends for matching accounts. The
 * Facebook tab logs in, binds the account, uploads the friend list and looks up matches the same
 * way. Each adapter's follow button follows, unfollows, sends or cancels a follow request and
 * updates the row's UserModel, while search picks and follows are reported with the last search
 * text in onDestroy.
 */
package com.ixberel.media17;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import androidx.core.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.utils.EventTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * Inner adapters and anonymous listeners read and write this instance's lists, views and counters
 * directly, so all of that state lives in the fields below and is touched only from UI callbacks.
 */
public class AddFriendActivity extends BaseActivity
{
    /**
     * Lets anonymous listeners pass the activity as a Context without writing
     * AddFriendActivity.this.
     */
    private AddFriendActivity activity = this;
    private Story17Application app;
    private Button phoneButton;
    private LayoutInflater inflater;
    private RelativeLayout phoneLayout;
    private LinearLayout igTabLayout;
    private LinearLayout twitterTabLayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout twitterLayout;
    private RelativeLayout igLayout;

    private ImageView searchTab;
    private ImageView contactTab;
    private ImageView facebookTab;
    private ImageView igTab;
    private ImageView twitterTab;
    private Button facebookButton;
    private ProgressBar progressBar;
    private ImageView emptyView;
    private LinearLayout searchLayout;
    private LinearLayout facebookTabLayout;

    private ListView searchList;
    private EditText searchEdit;
    private ListView phoneList;
    private ListView facebookList;
    private ListView igList;
    private Button igButton;
    private ListView twitterListView;
    /**
     * Null until onCreate fetches the input method service; the runnable posted at the end of
     * onCreate uses it to hide the keyboard.
     */
    private InputMethodManager inputMethodManager = null;
    /**
     * Replaced with a new instance each time a search or suggestion call returns a non-empty list,
     * which also resets the list's scroll position.
     */
    private SearchAdapter searchAdapter;
    /**
     * Non-null only after findFriends returned at least one contact match, so the contacts tab
     * uses it as a "loaded" marker; an empty or failed load leaves it null and the next tap loads
     * again.
     */
    private ContactAdapter contactAdapter;
    /**
     * Set only when the Facebook friend lookup returns at least one match; the Facebook tab checks
     * it to decide whether to show the list or start the login flow.
     */
    private FacebookAdapter facebookAdapter;
    /**
     * The three user lists are refilled in place with clear and addAll, so each adapter reads the
     * same list object that the callbacks update.
     */
    private ArrayList<UserModel> contactUsers = new ArrayList<>();
    private ArrayList<UserModel> facebookUsers = new ArrayList<>();
    private ArrayList<UserModel> searchUsers = new ArrayList<>();
    /**
     * Raw rows read from the contacts provider, one map per phone entry with display_name, data1
     * and photo_uri keys; rebuilt on every contacts load.
     */
    private ArrayList<HashMap<String, String>> contactRows;
    /**
     * 1 is search, 2 contacts, 3 Facebook, 4 the ig tab and 5 the twitter tab; contact callbacks
     * that arrive later show the empty image only while this is still 2.
     */
    private int currentTab = 1;
    private String searchKeyword;


    /**
     * Always false here, so onCreate hides the ig and twitter tab layouts.
     */
    private Boolean showExtraTabs = false;
    private DisplayImageOptions imageOptions;

    /**
     * Created anew by each loginFacebook call; onActivityResult forwards results to it only once
     * it exists.
     */
    private CallbackManager callbackManager;

    /**
     * User IDs of search results whose avatar was tapped; onDestroy reports at most the first
     * three.
     */
    private List<String> searchPickedUserIds = new ArrayList<String>();
    /**
     * User IDs followed or sent a follow request from the search list, removed again when that
     * follow or request is undone; onDestroy reports at most the first three.
     */
    private List<String> requestedUserIds = new ArrayList<String>();
    /**
     * Last search text recorded while searching or requesting; while it stays empty, onDestroy
     * sends no search report.
     */
    private String lastTypedText = "";
    /**
     * Request code passed to requestPermissions for the contacts permission and checked again when
     * the result comes back.
     */
    private final int REQUEST_READ_CONTACTS = 1;


    @Override
    public void onDestroy() {
        // The report below runs after the superclass teardown and uses only the collected lists
        // and text, not any view.
        super.onDestroy();
        // An empty lastTypedText means nothing was searched, so no report is sent.
        if(!lastTypedText.equals("")) {
            // Missing slots are padded with empty strings: with picked IDs [a, b] the report gets
            // ppuid1 = a, ppuid2 = b and an empty ppuid3; IDs past the third are not sent.
            int pickedSize = searchPickedUserIds.size();
            int requestedSize = requestedUserIds.size();
            String ppuid1 = pickedSize > 0 ? searchPickedUserIds.get(0): "";
            String ppuid2 = pickedSize > 1 ? searchPickedUserIds.get(1): "";
            String ppuid3 = pickedSize > 2 ? searchPickedUserIds.get(2): "";
            String spuid1 = requestedSize > 0 ? requestedUserIds.get(0): "";
            String spuid2 = requestedSize > 1 ? requestedUserIds.get(1): "";
            String spuid3 = requestedSize > 2 ? requestedUserIds.get(2): "";
            EventTracker.trackSearchReport(this, lastTypedText, ppuid1, ppuid2, ppuid3, spuid1, spuid2, spuid3);
        }
    }


    @Override
    public void onResume(){
        super.onResume();
        // Umeng page tracking keyed by the simple class name "AddFriendActivity"; it is paired
        // with onPageEnd in onPause so each visible period is counted once.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        EventTracker.trackAddFriendPageStart();
    }


    @Override
    public void onPause(){
        super.onPause();
        // Closes the page period opened in onResume.
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        EventTracker.trackAddFriendPageEnd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including those inside
        // setupTitleBar.
        setContentView(R.layout.add_friend_activity);

        // Status bar colouring exists only from API 21; any exception thrown here is swallowed so
        // the rest of onCreate still runs.
        try{
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                // setStatusBarColor takes effect only when the window draws system bar backgrounds
                // and the translucent status flag is cleared, hence both flag changes before the
                // colour.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_status_bar_color));
            }
        }catch(Exception e){

        }


        // The inflater is used by every adapter's getView to build rows.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Binds the title text, the back arrow and the invite button; it has to run after
        // setContentView.
        setupTitleBar();

        searchTab = (ImageView) findViewById(R.id.search);
        contactTab = (ImageView) findViewById(R.id.contact);
        facebookTab = (ImageView) findViewById(R.id.facebook);
        igTab = (ImageView) findViewById(R.id.ig);
        twitterTab = (ImageView) findViewById(R.id.twitter);
        igTabLayout = (LinearLayout) findViewById(R.id.ig_tab_layout);
        twitterTabLayout = (LinearLayout) findViewById(R.id.twitter_tab_layout);

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        facebookLayout = (RelativeLayout) findViewById(R.id.facebook_layout);
        igLayout = (RelativeLayout) findViewById(R.id.ig_layout);
        twitterLayout = (RelativeLayout) findViewById(R.id.twitter_layout);

        searchEdit = (EditText) findViewById(R.id.edit);
        searchList = (ListView) findViewById(R.id.search_list);
        phoneList = (ListView) findViewById(R.id.phone_list);
        facebookList = (ListView) findViewById(R.id.facebook_list);
        igList = (ListView) findViewById(R.id.ig_list);
        twitterListView = (ListView) findViewById(R.id.twitter_list);
        phoneButton = (Button) findViewById(R.id.btn_phone);
        // The phone button is hidden from the start; nothing in this file shows it again.
        phoneButton.setVisibility(View.GONE);
        facebookButton = (Button) findViewById(R.id.btn_facebook);
        igButton = (Button) findViewById(R.id.btn_ig);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        emptyView = (ImageView)findViewById(R.id.nodata);
        facebookTabLayout = (LinearLayout) findViewById(R.id.facebook_tab_layout);
        // With Facebook switched off in Constants, the whole Facebook tab layout is hidden.
        if(!Constants.FACEBOOK_ENABLED) {
            facebookTabLayout.setVisibility(View.GONE);
        }
        app = (Story17Application) this.getApplication();

        // The ig and twitter tabs appear only when showExtraTabs is true, which it never is here.
        if(showExtraTabs) {
            igTabLayout.setVisibility(View.VISIBLE);
            twitterTabLayout.setVisibility(View.VISIBLE);
        } else {
            igTabLayout.setVisibility(View.GONE);
            twitterTabLayout.setVisibility(View.GONE);
        }


        // Only onTextChanged does work; the other two TextWatcher methods are empty.
        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Non-empty text runs a keyword search; an empty box, such as after deleting the
                // last character, reloads suggested users into the same list.
                if(s.toString().length() != 0) {
                    // The list is hidden and the spinner shown until the reply for the current
                    // text arrives.
                    progressBar.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searchKeyword = s.toString();

                    // keep the last text to allow the latest report
                    lastTypedText = searchEdit.getText().toString();

                    // Every text change sends its own search. A response is ignored once the
                    // text has changed since its request was sent.
                    final String keyword = s.toString();
                    ApiManager.searchUsers(s.toString(), 0, 100, 0, new ApiManager.GetSearchUsersCallback() {
                        @Override
                        public void onResult(boolean success, String message, ArrayList<UserModel> userList) {
                            // Example: typing "ab" then "abc" sends two requests; if the "ab"
                            // reply arrives last, the box reads "abc", the reply is dropped and
                            // the spinner stays up for the "abc" reply.
                            if (!keyword.equals(searchEdit.getText().toString())) {
                                return;
                            }

                            progressBar.setVisibility(View.GONE);
                            // A null list counts as failure, just as success being false does.
                            if (success && userList != null) {
                                if (userList.size() != 0) {
                                    emptyView.setVisibility(View.GONE);
                                    searchUsers.clear();
                                    searchUsers.addAll(userList);
                                    // A new adapter per result set; the old one is dropped with
                                    // its scroll position.
                                    searchAdapter = new SearchAdapter();
                                    searchList.setAdapter(searchAdapter);
                                    searchList.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty result clears the results of an earlier search
                                    // and shows the empty image.
                                    searchUsers.clear();
                                    if (searchAdapter != null) {
                                        // Notifies the adapter that is still attached so the
                                        // now-empty list redraws.
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On failure, earlier results stay listed and the empty image
                                // appears only if nothing is listed; any exception from showing
                                // the toast is swallowed.
                                if (searchUsers.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                try {
                                    Toast.makeText(activity, getString(R.string.search_failed), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                }else{
                    // Shows the spinner and hides the list exactly as a keyword search does, then
                    // refills searchUsers from the suggestion reply.
                    progressBar.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    // Suggestions are requested for the signed-in user's ID from PrefsManager.
                    ApiManager.getSuggestedUsers(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, new ApiManager.SuggestedUsersCallback()
                    {
                        @Override
                        public void result(boolean sucess, String message,
                                           ArrayList<UserModel> userList)
                        {
                            progressBar.setVisibility(View.GONE);
                            if (sucess && userList != null)
                            {
                                if (userList.size() != 0)
                                {
                                    emptyView.setVisibility(View.GONE);
                                    searchUsers.clear();
                                    searchUsers.addAll(userList);
                                    searchAdapter = new SearchAdapter();
                                    searchList.setAdapter(searchAdapter);
                                    searchList.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    // An empty suggestion reply leaves whatever is already in
                                    // searchUsers and shows the empty image only when that list is
                                    // empty too.
                                    if (searchUsers.size() == 0)
                                    {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            else
                            {
                                // Failure works the same way: keep existing entries, show the
                                // empty image only if none, then try a toast.
                                if (searchUsers.size() == 0)
                                {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                try {
                                    Toast.makeText(activity, getString(R.string.search_failed),
                                            Toast.LENGTH_SHORT).show();
                                }catch (Exception e) {

                                }
                            }
                        }
                    });
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }


            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });


        // Each tab handler swaps all five tab icons and section layouts, and resets the shared
        // spinner and empty image so a state left by another tab does not show through.
        searchTab.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The keyboard is closed on every tab switch so it does not cover the newly shown
                // section.
                hideKeyboard();
                currentTab = 1;
                searchTab.setImageResource(R.drawable.search_active);
                contactTab.setImageResource(R.drawable.contact);
                facebookTab.setImageResource(R.drawable.facebook);
                igTab.setImageResource(R.drawable.ig);
                twitterTab.setImageResource(R.drawable.twitter);
                searchLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                igLayout.setVisibility(View.GONE);
                twitterLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });

        contactTab.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // From Android M, contacts can be read only after a runtime grant, so the click
                // first checks READ_CONTACTS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<String> permissionsNeeded = new ArrayList<>();
                    int readContactPermission = ActivityCompat.checkSelfPermission(activity,
                            Manifest.permission.READ_CONTACTS);
                    if (readContactPermission != PackageManager.PERMISSION_GRANTED) {
                        permissionsNeeded.add(Manifest.permission.READ_CONTACTS);
                    }
                    // Copies the needed permissions into an array; it holds zero or one entry
                    // since only READ_CONTACTS is checked.
                    String[] permissions = new String[permissionsNeeded.size()];
                    for (int i = 0; i < permissionsNeeded.size(); i++) {
                        permissions[i] = permissionsNeeded.get(i);
                    }
                    // When the permission is missing, the click asks for it and returns before
                    // switching tabs, so the current tab stays as it was for this tap.
                    if (permissions.length != 0) {
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_READ_CONTACTS);
                        return;
                    }
                }

                hideKeyboard();
                currentTab = 2;
                searchTab.setImageResource(R.drawable.search);
                contactTab.setImageResource(R.drawable.contact_active);
                facebookTab.setImageResource(R.drawable.facebook);
                igTab.setImageResource(R.drawable.ig);
                twitterTab.setImageResource(R.drawable.twitter);
                searchLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                facebookLayout.setVisibility(View.GONE);
                igLayout.setVisibility(View.GONE);
                twitterLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // Loads when no contact matches are held yet: the first visit, or a visit after an
                // earlier load found nobody or failed.
                if (contactAdapter == null)
                {
                    phoneList.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // A fresh list for each load, so a repeated load does not append rows to the
                    // old ones.
                    contactRows = new ArrayList<HashMap<String,String>>();
                    try
                    {
                        ContentResolver contentResolver = activity.getContentResolver();
                        // Queries every column of every phone row on the UI thread; a contact with
                        // two numbers yields two rows.
                        Cursor cursor =
                                contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                        try
                        {
                            // Fills contactRows from the cursor; an exception part-way keeps the
                            // rows already added.
                            readPhoneContacts(cursor);
                        }
                        finally
                        {
                            // The cursor is closed in finally whether or not reading threw; a null
                            // cursor is skipped here.
                            if (cursor != null)
                            {
                                cursor.close();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // A failed query or read hides the spinner and shows the empty image if
                        // the contacts tab is still current, then goes on with whatever rows were
                        // read.
                        progressBar.setVisibility(View.GONE);

                        if (currentTab == 2)
                        {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each usable number contributes two upload entries to requestContacts, and
                    // one entry to phoneNumbers for the later lookup.
                    JSONArray requestContacts = new JSONArray();


                    final JSONArray phoneNumbers = new JSONArray();
                    int i = 0;
                    // Any exception other than JSONException ends the loop early; entries gathered
                    // before it are still uploaded.
                    try
                    {
                        // A row whose "data1" is null is skipped, so the loop goes on to the
                        // later rows.
                        for (i = 0; i < contactRows.size(); i++)
                        {
                            if (contactRows.get(i).get("data1") != null && contactRows.get(i).get("data1").length() != 0)
                            {
                                String phone;
                                // substring(0, 1) is the first character, so this is true only
                                // when the number starts with '0', which is then dropped. Example:
                                // "0912-345-678" becomes "912-345-678" and, stripped of
                                // non-digits, "912345678"; "(02) 1234" starts with '(' so its zero
                                // stays and it becomes "021234".
                                if (contactRows.get(i).get("data1").substring(0, 1).contains("0"))
                                    phone = contactRows.get(i).get("data1").substring(1, contactRows.get(i).get("data1").length());
                                else
                                    phone = contactRows.get(i).get("data1");
                                try
                                {
                                    JSONObject obj2 = new JSONObject();

                                    // Removes every non-digit character, so spaces, dashes,
                                    // brackets and '+' are gone before upload.
                                    obj2.put("phone", phone.replaceAll("[^\\d]", ""));
                                    obj2.put("name", contactRows.get(i).get("display_name"));
                                    requestContacts.put(obj2);

                                    JSONObject obj3 = new JSONObject();
                                    // The same number is sent again prefixed with the stored
                                    // country code, using the default given here when none is
                                    // stored; with a stored code 44, "912345678" is also sent as
                                    // "44912345678".
                                    obj3.put("phone", getStringPreference("countryCode", "886") + phone.replaceAll("[^\\d]", ""));
                                    obj3.put("name", contactRows.get(i).get("display_name"));
                                    requestContacts.put(obj3);


                                    // Only the unprefixed digits go into the lookup list passed to
                                    // findFriends.
                                    phoneNumbers.put(phone.replaceAll("[^\\d]", ""));

                                }
                                catch (JSONException e)
                                {
                                }
                            }
                        }
                    }catch(Exception e){

                    }

                    // The user's own phone from preferences, empty when none is stored, is sent
                    // along with the upload.
                    String myphone = getStringPreference("phone", "");
                    
                    // Empty when no row had a number or when reading the contacts failed; in that
                    // case nothing is sent.
                    if(requestContacts.length() != 0) {
                        ApiManager.uploadContacts(activity, PrefsManager.getInstance(activity).getUserId(),
                                myphone,
                                getStringPreference("countryCode", "886"),
                                requestContacts, new ApiManager.ContactUploadCallback() {
                            @Override
                            public void onResult(boolean sucess, String message) {
                                // The spinner stops as soon as the upload answers; the findFriends
                                // call that follows runs without it.
                                progressBar.setVisibility(View.GONE);
                                if (sucess) {
                                    // Passes the unprefixed numbers as a JSON array string such as
                                    // ["912345678","021234"] with the source "contacts"; the
                                    // upload must succeed first.
                                    ApiManager.findFriends(activity, PrefsManager.getInstance(activity).getUserId(), phoneNumbers.toString(), "contacts", new ApiManager.ContactsCallback() {
                                        @Override
                                        public void onResult(boolean sucess, ArrayList<UserModel> userList) {
                                            if (sucess && userList != null) {
                                                // Only a non-empty reply installs contactAdapter,
                                                // which marks the tab as loaded.
                                                if (userList.size() != 0) {
                                                    contactUsers.clear();
                                                    contactUsers.addAll(userList);
                                                    contactAdapter = new ContactAdapter();
                                                    phoneList.setAdapter(contactAdapter);
                                                } else {
                                                    // The empty image appears only if the user is still
                                                    // on the contacts tab when the reply arrives.
                                                    if (currentTab == 2) {
                                                        emptyView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                if (currentTab == 2) {
                                                    emptyView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // A failed upload skips the lookup and shows the empty image
                                    // under the same tab check.
                                    if (currentTab == 2) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    } else {
                        // nothing to upload, stop the loading indicator
                        progressBar.setVisibility(View.GONE);
                        if (currentTab == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // Already loaded: the list and its adapter are reused without a new query.
                    phoneList.setVisibility(View.VISIBLE);
                }

            }
        });

        facebookTab.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                currentTab = 3;
                searchTab.setImageResource(R.drawable.search);
                contactTab.setImageResource(R.drawable.contact);
                facebookTab.setImageResource(R.drawable.facebook_active);
                igTab.setImageResource(R.drawable.ig);
                twitterTab.setImageResource(R.drawable.twitter);
                searchLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.VISIBLE);
                igLayout.setVisibility(View.GONE);
                twitterLayout.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // With Facebook matches already loaded, the list is shown again without logging
                // in.
                if(facebookAdapter != null) {
                    //facebook button
                    facebookButton.setVisibility(View.GONE);
                    facebookList.setVisibility(View.VISIBLE);

                }else{
                    // The "sumbit_facebook" preference stays 0 until the Facebook button has been
                    // tapped once; after that, opening the tab without loaded matches starts
                    // loginFacebook straight away.
                    if(getIntPreference("sumbit_facebook", 0) == 0) {
                        facebookButton.setVisibility(View.VISIBLE);
                        facebookList.setVisibility(View.GONE);

                    }else{
                        facebookButton.setVisibility(View.GONE);
                        facebookList.setVisibility(View.VISIBLE);
                        loginFacebook();
                    }
                }
            }
        });

        igTab.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                currentTab = 4;
                searchTab.setImageResource(R.drawable.search);
                contactTab.setImageResource(R.drawable.contact);
                facebookTab.setImageResource(R.drawable.facebook);
                igTab.setImageResource(R.drawable.ig_active);
                twitterTab.setImageResource(R.drawable.twitter);
                searchLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                igLayout.setVisibility(View.VISIBLE);
                twitterLayout.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });

        twitterTab.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                currentTab = 5;
                searchTab.setImageResource(R.drawable.search);
                contactTab.setImageResource(R.drawable.contact);
                facebookTab.setImageResource(R.drawable.facebook);
                igTab.setImageResource(R.drawable.ig);
                twitterTab.setImageResource(R.drawable.twitter_active);
                searchLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                igLayout.setVisibility(View.GONE);
                twitterLayout.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);

            }
        });


        // The button stores 1 under "sumbit_facebook" before logging in, so later visits to the
        // tab skip the button.
        facebookButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setIntPreference("sumbit_facebook", 1);
                //facebook button
                facebookButton.setVisibility(View.GONE);
                facebookList.setVisibility(View.VISIBLE);
                loginFacebook();
            }
        });


        igButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            }
        });

        // Closes the keyboard once now and again through the runnable posted at the end of
        // onCreate.
        hideKeyboard();
        // One placeholder covers loading, an empty URI and a failed load; RGB_565 stores 2 bytes
        // per pixel instead of the 4 of ARGB_8888, halving bitmap memory. Caching follows the
        // Constants flag.
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.placehold_profile_s)
        .showImageForEmptyUri(R.drawable.placehold_profile_s)
        .showImageOnFail(R.drawable.placehold_profile_s)
        .cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
        .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue())
        .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The search tab opens with suggested users before anything is typed, with the spinner
        // shown until the reply.
        progressBar.setVisibility(View.VISIBLE);
        ApiManager.getSuggestedUsers(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, new ApiManager.SuggestedUsersCallback()
        {
            @Override
            public void result(boolean sucess, String message,
                    ArrayList<UserModel> userList)
            {
                progressBar.setVisibility(View.GONE);
                if (sucess && userList != null)
                {
                    // Unlike the suggestion reply inside the text watcher, this one shows the
                    // empty image whenever the list is empty, since searchUsers has nothing in it
                    // yet.
                    if (userList.size() != 0)
                    {
                        emptyView.setVisibility(View.GONE);
                        searchUsers.clear();
                        searchUsers.addAll(userList);
                        searchAdapter = new SearchAdapter();
                        searchList.setAdapter(searchAdapter);
                        searchList.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    emptyView.setVisibility(View.VISIBLE);
                    try {
                        Toast.makeText(activity, getString(R.string.search_failed),
                                Toast.LENGTH_SHORT).show();
                    }catch (Exception e) {

                    }
                }
            }
        });

        // A Handler created here posts to the main looper, so after 200 ms the runnable hides the
        // keyboard using the decor view's window token.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                ViewGroup view = (ViewGroup)getWindow().getDecorView();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 200L);

    }

    private void setupTitleBar()
    {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        // The title bar text comes from the find_friend string.
        titleName.setText(getString(R.string.find_friend));

        ImageView leftBtn = (ImageView) findViewById(R.id.img_left);
        leftBtn.setImageResource(R.drawable.btn_rrow_selector);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The back arrow simply finishes the activity.
                activity.finish();
            }
        });

        Button titleBtn = (Button) this.findViewById(R.id.btn_right);
        titleBtn.setText(getString(R.string.add_invite));
        titleBtn.setVisibility(View.VISIBLE);
        titleBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The invite click is tracked before the share chooser opens.
                EventTracker.trackInviteClick();
                // The shared text is share_body1, the user's name, share_body2, a space and
                // Constants.SHARE_LINK joined in that order; the subject and chooser title come
                // from their own strings.
                shareText(getString(R.string.share_subject), getString(R.string.share_body1) + PrefsManager.getInstance(activity).getUserName() + getString(R.string.share_body2) + " " + Constants.SHARE_LINK, getString(R.string.share_title));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes only the request code and grant results on; the permissions array is not used.
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
     }

    private void shareText(String title, String text, String chooserTitle)
    {
        // A plain-text ACTION_SEND intent lets any app that accepts text take the invite.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        // Wrapping in a chooser shows the app picker each time instead of reusing a default
        // target.
        startActivity(Intent.createChooser(shareIntent, chooserTitle));
    }

    /**
     * Needs a non-null cursor and an existing contactRows list; a null cursor throws here and the
     * caller's catch handles it. For an empty cursor moveToFirst fails, isAfterLast is already
     * true, and no row is added.
     */
    private void readPhoneContacts(Cursor cursor)
    {
        HashMap<String, String> hashMap;
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            hashMap = new HashMap<String, String>();
            // These are ContactsContract column names; for phone rows data1 holds the number as
            // the user typed it, and the loop in the contacts tab normalizes it.
            hashMap.put("display_name", cursor.getString(cursor.getColumnIndex("display_name")));
            hashMap.put("data1", cursor.getString(cursor.getColumnIndex("data1")));
            hashMap.put("photo_uri", cursor.getString(cursor.getColumnIndex("photo_uri")));
            contactRows.add(hashMap);
            cursor.moveToNext();
        }
    }



    /**
     * Binds contactUsers into follow_friend_row rows: avatar, open ID, name and a three-state
     * follow button.
     */
    private class ContactAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The row count comes from contactUsers, so the list must be refilled in place for an
            // adapter to see new data.
            return contactUsers.size();
        }


        @Override
        public Object getItem(int arg0)
        {
            // getItem and getItemId return placeholders; every row action reads contactUsers by
            // position instead.
            return null;
        }


        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // A fresh holder is built on every call but only kept when the row is inflated;
            // recycled rows use the holder stored in their tag.
            ContactRowHolder holder = new ContactRowHolder();
            if (view == null)
            {
                // Inflated with a null parent, so the row's root layout parameters from the XML
                // are not applied against the list.
                view = inflater.inflate(R.layout.follow_friend_row, null);
                holder.avatarView = (ImageView) view.findViewById(R.id.pic);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.bioView = (TextView) view.findViewById(R.id.dio);
                holder.followButton = (Button) view.findViewById(R.id.follow);
                holder.verifiedIcon = (ImageView) view.findViewById(R.id.verifie);
                view.setTag(holder);
            }
            else
                holder = (ContactRowHolder) view.getTag();

            // The image URL is obtained from Singleton for the key "THUMBNAIL_" plus the user's
            // picture value.
            ImageLoader.getInstance().displayImage(
                    Singleton.getInstance().getImageUrl("THUMBNAIL_" + contactUsers.get(position).getPicture()),
                    holder.avatarView, imageOptions);
            holder.avatarView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventTracker.trackContactUserClick();
                    // compareTo != 0 means the row is someone else; tapping the signed-in user's
                    // own row opens nothing.
                    if(contactUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0){
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(contactUsers.get(position)));
                    }
                }
            });
            // The name field shows the open ID and the second text field shows the display name.
            holder.nameView.setText(contactUsers.get(position).getOpenID());
            holder.nameView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventTracker.trackContactUserClick();
                    if(contactUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0){
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(contactUsers.get(position)));
                    }
                }
            });
            holder.bioView.setText(contactUsers.get(position).getName());

            // Button states: isFollowing 1 shows "following" in green; otherwise a non-zero follow
            // request time shows "request sent"; otherwise "+ follow".
            if (contactUsers.get(position).getIsFollowing() == 1)
            {
                holder.followButton.setText(getString(R.string.user_profile_following));
                holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
                holder.followButton.setTextColor(Color.WHITE);
            }
            else {
                if (contactUsers.get(position).getFollowRequestTime() != 0)
                {
                    holder.followButton.setText(getString(R.string.private_mode_request_send));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                }else {
                    holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                }
            }


            // Captured as final so the asynchronous follow callbacks below can change this button.
            final Button followButton = holder.followButton;
            holder.followButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventTracker.trackContactFollowClick();
                    // Tapping "following" unfollows, and the row changes to "+ follow" only after
                    // the server confirms; a failure just shows a toast.
                    if (contactUsers.get(position).getIsFollowing() == 1)
                    {
                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(),
                                contactUsers.get(position).getUserID(), new ApiManager.UnfollowCallback()
                                {
                                    @Override
                                    public void result(boolean sucess, String message)
                                    {
                                        if (sucess)
                                        {
                                            contactUsers.get(position).setIsFollowing(0);
                                            followButton.setText("+ " + getString(R.string.user_profile_follow));
                                            followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                                        }
                                        else
                                        {
                                            try {
                                                Toast.makeText(activity, getString(R.string.failed),
                                                        Toast.LENGTH_SHORT).show();
                                            }catch(Exception e){

                                            }
                                        }
                                    }
                                });

                    }else{
                        // A pending request is undone at once: the button and model go back to "+
                        // follow" before the cancel call, whose result is ignored.
                        if (contactUsers.get(position).getFollowRequestTime() != 0){
                            followButton.setText("+ " + getString(R.string.user_profile_follow));
                            followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                            followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                            contactUsers.get(position).setIsFollowing(0);
                            contactUsers.get(position).setFollowRequestTime(0);

                            ApiManager.cancelFollowRequest(activity, contactUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void result(boolean sucess) {
                                }
                            });
                        } else {
                            // More than 5000 followed accounts, as stored under
                            // FOLLOWING_COUNT_V2, blocks any new follow or request with a toast;
                            // exactly 5000 is still allowed, and unfollow and cancel are never
                            // blocked.
                            if(PrefsManager.getInstance(activity).getIntValue("FOLLOWING_COUNT_V2",0) > 5000){
                                try {
                                    Toast.makeText(activity, getString(R.string.follow_count_size),
                                            Toast.LENGTH_SHORT).show();
                                }catch(Exception e){

                                }
                            }else {
                                // A private account gets a request: the button shows "request
                                // sent" and the request time is set to now before the call, and
                                // both are reset if sending fails.
                                if (contactUsers.get(position).getPrivacyMode().compareTo("private") == 0)
                                {
                                    followButton.setText(getString(R.string.private_mode_request_send));
                                    followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                    followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                                    contactUsers.get(position).setIsFollowing(0);
                                    contactUsers.get(position).setFollowRequestTime(Singleton.getCurrentTime());

                                    ApiManager.sendFollowRequest(activity, contactUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                        @Override
                                        public void result(boolean sucess) {
                                            if(!sucess){


                                                followButton.setText("+ " + getString(R.string.user_profile_follow));
                                                followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                                followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                                                contactUsers.get(position).setIsFollowing(0);
                                                contactUsers.get(position).setFollowRequestTime(0);



                                            }
                                        }
                                    });

                                }else {
                                    // A public account is followed directly, and the row turns
                                    // green only after the server reports success.
                                    ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), contactUsers.get(position).getUserID(), new ApiManager.FollowCallback() {
                                        @Override
                                        public void result(boolean sucess, String message) {
                                            if (sucess) {
                                                contactUsers.get(position).setIsFollowing(1);
                                                followButton.setText(getString(R.string.user_profile_following));
                                                followButton.setBackgroundResource(R.drawable.btn_green_selector);
                                                followButton.setTextColor(Color.WHITE);



                                            } else {
                                                try {
                                                    Toast.makeText(activity, getString(R.string.failed),
                                                            Toast.LENGTH_SHORT).show();
                                                }catch(Exception e){

                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
            return view;
        }
    }


    /**
     * Caches the row's views in the row tag so recycled rows skip the findViewById calls.
     */
    private class ContactRowHolder
    {
        ImageView avatarView;
        TextView nameView;
        TextView bioView;
        Button followButton;
        ImageView verifiedIcon;
    }


    /**
     * Binds facebookUsers the same way ContactAdapter binds contacts, and also shows the verified
     * badge.
     */
    private class FacebookAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Counts facebookUsers, which loginFacebook's final lookup fills in place.
            return facebookUsers.size();
        }


        @Override
        public Object getItem(int arg0)
        {
            // Placeholders as in ContactAdapter; rows read facebookUsers by position.
            return null;
        }


        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // Same holder pattern as the contact rows, kept in the row tag.
            FacebookRowHolder holder = new FacebookRowHolder();
            if (view == null)
            {
                view = inflater.inflate(R.layout.follow_friend_row, null);
                holder.avatarView = (ImageView) view.findViewById(R.id.pic);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.bioView = (TextView) view.findViewById(R.id.dio);
                holder.followButton = (Button) view.findViewById(R.id.follow);
                holder.verifiedIcon = (ImageView) view.findViewById(R.id.verifie);
                view.setTag(holder);
            }
            else
                holder = (FacebookRowHolder) view.getTag();

            // Same thumbnail URL construction as the contact rows.
            ImageLoader.getInstance().displayImage(
                    Singleton.getInstance().getImageUrl("THUMBNAIL_" + facebookUsers.get(position).getPicture()),
                    holder.avatarView, imageOptions);
            holder.avatarView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventTracker.trackFacebookUserClick();
                    // The signed-in user's own row does not open a profile.
                    if(facebookUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0){
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(facebookUsers.get(position)));
                    }
                }
            });
            holder.nameView.setText(facebookUsers.get(position).getOpenID());
            holder.nameView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventTracker.trackFacebookUserClick();
                    if(facebookUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0){
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(facebookUsers.get(position)));
                    }
                }
            });
            holder.bioView.setText(facebookUsers.get(position).getName());

            // The same three button states as the contact rows, read from the Facebook user's
            // model.
            if (facebookUsers.get(position).getIsFollowing() == 1)
            {
                holder.followButton.setText(getString(R.string.user_profile_following));
                holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
                holder.followButton.setTextColor(Color.WHITE);
            }
            else {
                if(facebookUsers.get(position).getFollowRequestTime() != 0){
                    holder.followButton.setText(getString(R.string.private_mode_request_send));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                }else {
                    holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                }
            }


            final Button followButton = holder.followButton;
            holder.followButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventTracker.trackFacebookFollowClick();
                    // Unfollow waits for server success before the button changes.
                    if (facebookUsers.get(position).getIsFollowing() == 1)
                    {
                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(),
                                facebookUsers.get(position).getUserID(), new ApiManager.UnfollowCallback()
                                {
                                    @Override
                                    public void result(boolean sucess, String message)
                                    {
                                        if (sucess)
                                        {
                                            facebookUsers.get(position).setIsFollowing(0);
                                            followButton.setText("+ " + getString(R.string.user_profile_follow));
                                            followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            followButton.setTextColor(getResources().getColor(R.color.content_text_color));


                                        }
                                        else
                                        {
                                            try {
                                                Toast.makeText(activity, getString(R.string.failed),
                                                        Toast.LENGTH_SHORT).show();
                                            }catch(Exception e){

                                            }
                                        }
                                    }
                                });

                    }else{
                        // Cancelling a pending request is optimistic and its reply is ignored.
                        if (facebookUsers.get(position).getFollowRequestTime() != 0)
                        {
                            followButton.setText("+ " + getString(R.string.user_profile_follow));
                            followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                            followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                            facebookUsers.get(position).setIsFollowing(0);
                            facebookUsers.get(position).setFollowRequestTime(0);

                            ApiManager.cancelFollowRequest(activity, facebookUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void result(boolean sucess) {
                                }
                            });
                        }else {
                            // The same 5000-account limit on new follows and requests as the
                            // contact rows.
                            if(PrefsManager.getInstance(activity).getIntValue("FOLLOWING_COUNT_V2",0) > 5000){
                                try {
                                    Toast.makeText(activity, getString(R.string.follow_count_size),
                                            Toast.LENGTH_SHORT).show();
                                }catch(Exception e){

                                }
                            }else {
                                // Private accounts get an optimistic "request sent" that is rolled
                                // back if the request fails.
                                if (facebookUsers.get(position).getPrivacyMode().compareTo("private") == 0) {
                                    followButton.setText(getString(R.string.private_mode_request_send));
                                    followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                    followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                                    facebookUsers.get(position).setIsFollowing(0);
                                    facebookUsers.get(position).setFollowRequestTime(Singleton.getCurrentTime());

                                    ApiManager.sendFollowRequest(activity, facebookUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                        @Override
                                        public void result(boolean sucess) {
                                            if (!sucess){


                                                followButton.setText("+ " + getString(R.string.user_profile_follow));
                                                followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                                followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                                                facebookUsers.get(position).setIsFollowing(0);
                                                facebookUsers.get(position).setFollowRequestTime(0);
                                            }
                                        }
                                    });

                                } else {
                                    // Public accounts are followed and shown as following only on
                                    // success.
                                    ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), facebookUsers.get(position).getUserID(), new ApiManager.FollowCallback() {
                                        @Override
                                        public void result(boolean sucess, String message) {
                                            if (sucess) {
                                                facebookUsers.get(position).setIsFollowing(1);
                                                followButton.setText(getString(R.string.user_profile_following));
                                                followButton.setBackgroundResource(R.drawable.btn_green_selector);
                                                followButton.setTextColor(Color.WHITE);


                                            } else {
                                                try {
                                                    Toast.makeText(activity, getString(R.string.failed),
                                                            Toast.LENGTH_SHORT).show();
                                                }catch(Exception e){

                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
            // Both branches set the badge so a recycled row never keeps the previous user's badge.
            if (facebookUsers.get(position).getIsVerified() == 1)
            {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.verifiedIcon.setVisibility(View.GONE);
            }
            return view;
        }
    }


    private class FacebookRowHolder
    {
        ImageView avatarView;
        TextView nameView;
        TextView bioView;
        Button followButton;
        ImageView verifiedIcon;
    }


    /**
     * Binds searchUsers, which holds search results or suggestions, and records which users are
     * opened or followed from it for the report in onDestroy.
     */
    private class SearchAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Counts searchUsers, which every search and suggestion reply refills in place.
            return searchUsers.size();
        }


        @Override
        public Object getItem(int arg0)
        {
            // Placeholders as in the other adapters; rows read searchUsers by position.
            return null;
        }


        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // Same holder pattern, kept in the row tag.
            SearchRowHolder holder = new SearchRowHolder();
            if (view == null)
            {
                view = inflater.inflate(R.layout.follow_friend_row, null);
                holder.avatarView = (ImageView) view.findViewById(R.id.pic);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.bioView = (TextView) view.findViewById(R.id.dio);
                holder.followButton = (Button) view.findViewById(R.id.follow);
                holder.verifiedIcon = (ImageView) view.findViewById(R.id.verifie);
                view.setTag(holder);
            }
            else
                holder = (SearchRowHolder) view.getTag();
            // The whole bind sits in one try block; an exception is swallowed and the row is
            // returned with whatever was bound before it.
            try {
                // A null entry or a null picture gets the placeholder instead of a URL load.
                if (searchUsers.get(position) != null) {
                    if (searchUsers.get(position).getPicture() != null) {
                        ImageLoader.getInstance().displayImage(
                                Singleton.getInstance().getImageUrl("THUMBNAIL_" + searchUsers.get(position).getPicture()),
                                holder.avatarView, imageOptions);
                    } else {
                        holder.avatarView.setImageResource(R.drawable.placehold_profile_s);
                    }
                } else {
                    holder.avatarView.setImageResource(R.drawable.placehold_profile_s);
                }
                holder.avatarView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackSearchUserClick();
                        try {
                            // IDs are added while three or fewer are held, so the list stops at
                            // four; a repeated tap on the same user adds the ID again, and
                            // onDestroy sends the first three.
                            if (searchPickedUserIds.size() <= 3) {
                                if (searchUsers != null) {
                                    searchPickedUserIds.add(searchUsers.get(position).getUserID());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The profile opens only for someone other than the signed-in user.
                        if (searchUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
                            AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(searchUsers.get(position)));
                        }
                    }
                });
                holder.nameView.setText(searchUsers.get(position).getOpenID());
                // Tapping the name opens the profile too but, unlike the avatar, records no pick.
                holder.nameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackSearchUserClick();
                        if (searchUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
                            AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(searchUsers.get(position)));
                        }
                    }
                });
                holder.bioView.setText(searchUsers.get(position).getName());

            // The same three button states as the other adapters.
            if (searchUsers.get(position).getIsFollowing() == 1)
            {
                holder.followButton.setText(getString(R.string.user_profile_following));
                holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
                holder.followButton.setTextColor(Color.WHITE);
            }
            else {
                if (searchUsers.get(position).getFollowRequestTime() != 0){
                    holder.followButton.setText(getString(R.string.private_mode_request_send));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                }else {
                    holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                }
            }


            final Button followButton = holder.followButton;
            holder.followButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Unfollowing from search drops the user from requestedUserIds before the
                    // call, whether or not the server later succeeds.
                    if (searchUsers.get(position).getIsFollowing() == 1)
                    {

                        try {
                            if (requestedUserIds.contains(searchUsers.get(position).getUserID())) {
                                // Removes the first stored entry equal to this user's ID; an
                                // exception is printed and ignored.
                                requestedUserIds.remove(requestedUserIds.get(requestedUserIds.indexOf(searchUsers.get(position).getUserID())));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(),
                                searchUsers.get(position).getUserID(), new ApiManager.UnfollowCallback()
                                {
                                    @Override
                                    public void result(boolean sucess, String message)
                                    {
                                        if (sucess)
                                        {
                                            searchUsers.get(position).setIsFollowing(0);
                                            followButton.setText("+ " + getString(R.string.user_profile_follow));
                                            followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            followButton.setTextColor(getResources().getColor(R.color.content_text_color));


                                        }
                                        else
                                        {
                                            try {
                                                Toast.makeText(activity, getString(R.string.failed),
                                                        Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                });

                    }else{
                        // Cancelling a pending request also drops the user from requestedUserIds,
                        // then undoes the button and model before the cancel call.
                        if (searchUsers.get(position).getFollowRequestTime() != 0) {

                            try {
                                if (requestedUserIds.contains(searchUsers.get(position).getUserID())) {
                                    requestedUserIds.remove(requestedUserIds.get(requestedUserIds.indexOf(searchUsers.get(position).getUserID())));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            followButton.setText("+ " + getString(R.string.user_profile_follow));
                            followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                            followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                            searchUsers.get(position).setIsFollowing(0);
                            searchUsers.get(position).setFollowRequestTime(0);

                            ApiManager.cancelFollowRequest(activity, searchUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void result(boolean sucess) {
                                }
                            });
                        } else {
                            // The same 5000-account limit as the other adapters.
                            if(PrefsManager.getInstance(activity).getIntValue("FOLLOWING_COUNT_V2",0) > 5000){
                                try {
                                    Toast.makeText(activity, getString(R.string.follow_count_size),
                                            Toast.LENGTH_SHORT).show();
                                }catch(Exception e){

                                }
                            }else {
                                if (searchUsers.get(position).getPrivacyMode().compareTo("private") == 0) {
                                    try {
                                        // The request is recorded while three or fewer IDs are
                                        // held, before the server answers, and lastTypedText is
                                        // refreshed so the report carries the text shown when it
                                        // was sent.
                                        if (requestedUserIds.size() <= 3) {
                                            // keep the last text to allow the latest report
                                            lastTypedText = searchEdit.getText().toString();
                                            if (searchUsers != null) {
                                                requestedUserIds.add(searchUsers.get(position).getUserID());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    followButton.setText(getString(R.string.private_mode_request_send));
                                    followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                    followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                                    // The optimistic request state is rolled back below if sending
                                    // fails, but the recorded ID stays.
                                    searchUsers.get(position).setIsFollowing(0);
                                    searchUsers.get(position).setFollowRequestTime(Singleton.getCurrentTime());

                                    ApiManager.sendFollowRequest(activity, searchUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                        @Override
                                        public void result(boolean sucess) {
                                            if (!sucess) {

                                                followButton.setText("+ " + getString(R.string.user_profile_follow));
                                                followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                                                followButton.setTextColor(getResources().getColor(R.color.content_text_color));

                                                searchUsers.get(position).setIsFollowing(0);
                                                searchUsers.get(position).setFollowRequestTime(0);
                                            }
                                        }
                                    });

                                } else {
                                    // Public accounts are recorded in requestedUserIds only after
                                    // the follow succeeds.
                                    ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), searchUsers.get(position).getUserID(), new ApiManager.FollowCallback() {
                                        @Override
                                        public void result(boolean sucess, String message) {
                                            if (sucess) {

                                                try {
                                                    if (requestedUserIds.size() <= 3) {
                                                        lastTypedText = searchEdit.getText().toString();
                                                        if (searchUsers != null) {
                                                            requestedUserIds.add(searchUsers.get(position).getUserID());
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {

                                                    // A newer search may have replaced searchUsers
                                                    // before this reply arrives, so the position is
                                                    // checked against the current size before the model
                                                    // is touched.
                                                    if(searchUsers != null && searchUsers.size() > position) {

                                                        searchUsers.get(position).setIsFollowing(1);
                                                        followButton.setText(getString(R.string.user_profile_following));
                                                        followButton.setBackgroundResource(R.drawable.btn_green_selector);
                                                        followButton.setTextColor(Color.WHITE);

                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                try {
                                                    Toast.makeText(activity, getString(R.string.failed),
                                                            Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {

                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
            // The badge is set in both branches so recycled rows do not keep a stale badge.
            if (searchUsers.get(position).getIsVerified() == 1)
            {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.verifiedIcon.setVisibility(View.GONE);
            }

            } catch (Exception e) {

            }

            return view;
        }
    }


    /**
     * Caches the row's views in the row tag so recycled rows skip the findViewById calls.
     */
    private class SearchRowHolder
    {
        ImageView avatarView;
        TextView nameView;
        TextView bioView;
        Button followButton;
        ImageView verifiedIcon;
    }


    /**
     * Runs the Facebook chain: log in, read the own profile, bind it to the account, read the
     * friend list, upload it and look up matching users. No step shows the spinner, and each
     * failure shows the empty image.
     */
    private void loginFacebook() {
        // The SDK is initialized on every call, before any LoginManager use.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        // Each call replaces callbackManager, so onActivityResult feeds the one tied to the latest
        // login.
        callbackManager = CallbackManager.Factory.create();

        // Asks only for the public profile and the friend list.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));

        // The callback is registered after the login starts; the login result arrives later
        // through onActivityResult, when the registration is already in place.
        LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult result) {
                        // The token string is kept for binding, and the AccessToken object is
                        // reused for both Graph requests.
                        final String accessToken = result.getAccessToken().getToken();
                        GraphRequest request = GraphRequest.newMeRequest(
                                result.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {


                                    @Override
                                    public void onCompleted(final JSONObject object, GraphResponse response) {
                                        // A null profile object leaves the screen unchanged.
                                        if (object != null) {
                                            try {
                                                final JSONObject userData = new JSONObject();
                                                // optString gives an empty string rather than
                                                // throwing when "id" is absent.
                                                userData.put("facebookID", object.optString("id"));
                                                userData.put("facebookAccessToken", accessToken);
                                                // The user's own Facebook name is passed later to
                                                // uploadFacebookFriends.
                                                final String myName = object.optString("name");
                                                ApiManager.bindFacebook(activity, userData, new ApiManager.BindFacebookCallback() {
                                                    @Override
                                                    public void result(boolean success, String message) {

                                                        // Only a successful bind goes on to read the friend
                                                        // list; a failed bind shows the empty image.
                                                        if(success){
                                                            //讀出facebook friends


                                                            GraphRequest request = GraphRequest.newMyFriendsRequest(
                                                                    result.getAccessToken(),
                                                                    new GraphRequest.GraphJSONArrayCallback() {


                                                                        @Override
                                                                        public void onCompleted(JSONArray array, GraphResponse response) {

                                                                            try {
                                                                                // A null friend array shows the empty image and
                                                                                // sends nothing.
                                                                                if(array == null){

                                                                                    emptyView.setVisibility(View.VISIBLE);

                                                                                }else {

                                                                                        JSONArray requestFBContacts = new JSONArray();
                                                                                        final JSONArray fbNames = new JSONArray();

                                                                                        // Each friend adds {"id", "name"} to the upload and
                                                                                        // its ID alone to fbNames; getString throws
                                                                                        // JSONException on a missing field, which the catch
                                                                                        // below turns into the empty image.
                                                                                        for (int i = 0; i < array.length(); i++) {
                                                                                            JSONObject obj2 = new JSONObject();
                                                                                            obj2.put("id", array.getJSONObject(i).getString("id"));
                                                                                            obj2.put("name", array.getJSONObject(i).getString("name"));
                                                                                            requestFBContacts.put(obj2);

                                                                                            fbNames.put(array.getJSONObject(i).getString("id"));

                                                                                        }



                                                                                        // The upload must succeed before findFriends runs; a
                                                                                        // failed upload shows the empty image.
                                                                                        ApiManager.uploadFacebookFriends(activity, PrefsManager.getInstance(activity).getUserId(), myName, requestFBContacts, new ApiManager.FacebookFriendsUploadCallback() {
                                                                                            @Override
                                                                                            public void onResult(boolean sucess, String message) {
                                                                                                if (sucess) {
                                                                                                    // Looks up accounts by the Facebook ID list, sent as
                                                                                                    // a JSON array string, with the source "facebook".
                                                                                                    ApiManager.findFriends(activity, PrefsManager.getInstance(activity).getUserId(), fbNames.toString(), "facebook", new ApiManager.ContactsCallback() {
                                                                                                        @Override
                                                                                                        public void onResult(boolean sucess, ArrayList<UserModel> userList) {
                                                                                                            if (sucess && userList != null) {
                                                                                                                // Only a non-empty reply installs facebookAdapter,
                                                                                                                // so the tab treats Facebook as loaded from then on.
                                                                                                                if (userList.size() != 0) {
                                                                                                                    facebookUsers.clear();
                                                                                                                    facebookUsers.addAll(userList);
                                                                                                                    facebookAdapter = new FacebookAdapter();
                                                                                                                    facebookList.setAdapter(facebookAdapter);
                                                                                                                } else {

                                                                                                                    emptyView.setVisibility(View.VISIBLE);
                                                                                                                }
                                                                                                            } else {

                                                                                                                emptyView.setVisibility(View.VISIBLE);
                                                                                                            }
                                                                                                        }
                                                                                                    });
                                                                                                } else {
                                                                                                    emptyView.setVisibility(View.VISIBLE);

                                                                                                }
                                                                                            }
                                                                                        });
                                                                                }

                                                                            } catch (JSONException e) {
                                                                                emptyView.setVisibility(View.VISIBLE);
                                                                            }


                                                                        }
                                                                    }
                                                            );
                                                            // Starts the friend-list request; its callback
                                                            // carries on with the upload.
                                                            request.executeAsync();


                                                        }else{

                                                            emptyView.setVisibility(View.VISIBLE);

                                                        }


                                                    }
                                                });
                                            } catch (JSONException e) {
                                                emptyView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                        );
                        // Starts the own-profile request that begins the chain.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                }
        );
    }

    /**
     * Thin wrappers over PrefsManager so this class reads and writes preferences with a default
     * value.
     */
    public void setIntPreference(String key, int value) { PrefsManager.getInstance(this).put(key, value); }
    public int getIntPreference(String key, int defaultValue) { return PrefsManager.getInstance(this).get(key, defaultValue).intValue(); }
    /**
     * The result is cast to String, so a value of another type under the same key would throw
     * here.
     */
    public String getStringPreference(String key,String defaultValue) { return (String) PrefsManager.getInstance(this).get(key, (Object) defaultValue); }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first; the Facebook callback manager then gets it only
        // once a login has created it, and any exception from it is swallowed.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }catch(Exception e){

        }
    }




}
