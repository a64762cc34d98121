/*
 * Screen that inflates activity_test and the menu_test options menu, consuming the settings item
 * without further action. Its inner TestApiTask calls ApiManager.loginAction with fixed literal
 * credentials off the main thread and turns the login callback into alert dialogs or a connection
 * error toast.
 */
package com.ixberel.media17;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.model.UserModel;

public class TestActivity extends BaseActivity {

    /**
     * Reference to this activity, read by TestApiTask as activity.activity to pass a context to
     * loginAction.
     */
    private TestActivity activity = this;

    public interface DialogCallback{

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item handled; every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class TestApiTask extends AsyncTask<String, Integer, Boolean> {
        TestActivity activity = TestActivity.this;

        @Override
        protected Boolean doInBackground(String... params) {

            try{

                // The call only starts the login and its outcome arrives in the callback, so
                // doInBackground returns true once the call is made without throwing, whatever the
                // login result.
                ApiManager.loginAction(activity.activity, "23232", "123456", false, new ApiManager.LoginActionCallback() {
                    @Override
                    public void onLoggedIn(boolean success, final String result, final UserModel user, Long score, Long xp, String rank) {

                        if(success){
                            // A successful call with result "ok" shows nothing, "freezed" shows
                            // the reactivation alert and any other result the account ban alert;
                            // an unsuccessful call shows the connection error toast.
                            if(!result.equals("ok")){
                                if(result.equals("freezed")){
                                    activity.showAlertDialog(activity.getString(R.string.warning), activity.getString(R.string.reactiveAlert));
                                }else{
                                    activity.showAlertDialog(activity.getString(R.string.warning), activity.getString(R.string.accountBanAlert));
                                }
                            }
                        }else{
                            activity.showConnectionErrorToast();
                        }

                    }

                });

            }catch (Exception ex){
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
}
