/*
 * Handles WeChat sign-in. A button sends an authorization request through the WeChat SDK, and the
 * SDK delivers the result to onResp through handleIntent, which is called in onCreate and again in
 * onNewIntent. For an authorization response, a background thread trades the returned code for an
 * access token and openid, fetches the profile, starts an avatar download and asks ApiManager to
 * check the openid. A true result stores the profile in signup_setting preferences and opens
 * SignupActivityV2; otherwise ApiManager logs in with the WeChat id and token, and the activity
 * goes to the main page or shows an alert.
 */
package cn.garvaren.story17.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.SignupActivityV2;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.notify.NotifyProvider;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  // IWXAPI 是第三方app和微信通信的openapi接口
  private IWXAPI wxApi;
  private Button loginButton;
  /**
   * Lets the anonymous callbacks and the inner task reach this activity.
   */
  private Activity activity = this;
  private SharedPreferences prefs;
  /**
   * Application object whose finishAfterLogin flag decides where a successful login leads.
   */
  private Story17Application app;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.entry);
    // Status bar coloring needs API 21; any failure here is ignored so setup continues.
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
      }
    }catch (Exception e){

    }
    app = (Story17Application) getApplication();
    // Must exist before handleIntent at the end of onCreate and before any button press.
    wxApi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, false);
    loginButton = (Button)findViewById(R.id.reg_btn);
    loginButton.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Registers the app id before each request is sent.
        wxApi.registerApp(Constants.WECHAT_APP_ID);

        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope that the later profile call relies on; state is a fixed
        // value.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
      }
    });

    // When this launch carries a result from WeChat, the SDK passes it to onReq or onResp.
    wxApi.handleIntent(getIntent(), this);
  }

  // 微信发送请求到第三方应用时，会回调到该方法
  @Override
  public void onReq(BaseReq req) { }

  // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
  @Override
  public void onResp(BaseResp resp) {
    // Type 1 is treated as an authorization response, since handleAuthResponse casts it to
    // SendAuth.Resp; type 2 closes the activity, and other types are ignored.
    if (resp.getType() == 1) {
      handleAuthResponse(resp);
    } else if (resp.getType() == 2) {
      activity.finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so getIntent returns the newest one, then lets the SDK dispatch
    // it.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  private void handleAuthResponse(BaseResp resp) {
    // Authorization code, traded below for an access token.
    String token = ((SendAuth.Resp) resp).token;
    final String accessTokenURL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+Constants.WECHAT_APP_ID+"&secret="+Constants.WECHAT_APP_SECRET+"&code="+token+"&grant_type=authorization_code";

    // The error code is posted to listeners before, and regardless of, the network exchange.
    NotifyProvider.getInstance().post(new AuthResultEvent(resp.errCode));

    // Runs the network calls off the main thread, one after another, each using the previous
    // result.
    new Thread(){
      public void run(){
        BufferedReader reader = null;
        String accessTokenInfo = "";
        try {
          URL getAccessTokenURL = new URL(accessTokenURL);
          URLConnection conn = getAccessTokenURL.openConnection();
          reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
          String line = "";
          // An empty body makes readLine return null, which throws here; the general catch then
          // leaves accessTokenInfo empty.
          line = reader.readLine().toString();
          accessTokenInfo += line;
          while ((line = reader.readLine()) != null) {
            accessTokenInfo += line;
          }
        } catch (MalformedURLException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        } finally{
          try {
            if (reader != null) {
              reader.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        String access_token = "";
        String openId = "";
        // An empty body or a missing field leaves access_token and openId as empty strings for the
        // profile request.
        try {
          JSONObject accessTokenJson = new JSONObject(accessTokenInfo);
          access_token = accessTokenJson.getString("access_token");
          openId = accessTokenJson.getString("openid");
        }catch (JSONException e) {
          e.printStackTrace();
        }

        String userInfoURL = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openId;
        String userInfo = "";
        try {
          URL getUserInfoURL = new URL(userInfoURL);
          URLConnection conn = getUserInfoURL.openConnection();
          reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
          // only the first two lines of the response are read
          userInfo = reader.readLine();
          String line = reader.readLine();
          if (line != null) {
            userInfo += line;
          }
        }
        catch (MalformedURLException e) {
          e.printStackTrace();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
        // A profile missing openid, nickname or headimgurl throws here and ends the thread with no
        // signup or login step.
        try {
          JSONObject userInfoJson = new JSONObject(userInfo);
          final String us = userInfoJson.getString("openid");
          final String useNiceName = userInfoJson.getString("nickname");
          String usePicture = userInfoJson.getString("headimgurl");
          // The avatar download runs independently; nothing below waits for it.
          AvatarDownloadTask task = new AvatarDownloadTask(activity, usePicture);
          task.execute();
          final String finalAccess_token = access_token;
          // A true result takes the signup path and false the login path.
          ApiManager.checkFacebookIdAvailable(activity, us, new ApiManager.FacebookCheckCallback() {
            @Override
            public void onResult(boolean result, String msg) {
              if (result) {
                // Stores the profile and token under signup_setting with the signup type set to
                // wechat, then opens the signup screen and closes this one.
                prefs = getSharedPreferences("signup_setting", Context.MODE_PRIVATE);
                prefs.edit().putString("FACEBOOK_ID", us).commit();
                prefs.edit().putString("FULL_NAME", useNiceName).commit();
                prefs.edit().putString("NAME", useNiceName).commit();
                prefs.edit().putBoolean("fblogin", true).commit();
                prefs.edit().putString("is_wechat", "wechat").commit();
                prefs.edit().putString("signup_type", "wechat").commit();
                prefs.edit().putString("signup_token", finalAccess_token).commit();
                hideProgressDialog();
                startActivity(new Intent(activity, SignupActivityV2.class));
                activity.finish();
              } else {
                // Logs in with the openid and access token as WeChat credentials, leaving the
                // first two arguments empty.
                ApiManager.login(activity, "", "", "wechatID", us, "wechatAccessToken", finalAccess_token, new ApiManager.LoginCallback() {
                  @Override
                  public void onResult(boolean result, String status, UserModel userModel) {
                    hideProgressDialog();
                    if (result) {
                      // Status ok stores the user on the application; freezed and any other status
                      // show different alert messages.
                      if (status.equals("ok")) {
                        ((Story17Application) activity.getApplication()).setUser(userModel);
                        try {
                          // When finishAfterLogin is set, the flag is reset and the activity
                          // finishes so the caller resumes; any exception falls back to the main
                          // page.
                          if (app.finishAfterLogin == false) {
                            goToMainPage();
                          } else {
                            app.finishAfterLogin = false;
                            activity.finish();
                          }
                        } catch (Exception e) {
                          goToMainPage();
                        }
                      } else {
                        if (status.equals("freezed")) {
                          showAlertDialog(getString(R.string.prompt), getString(R.string.login_noopen));
                        } else {
                          showAlertDialog(getString(R.string.prompt), getString(R.string.login_error));
                        }
                      }
                    } else {
                      showNetworkError();
                    }
                  }
                });
              }
            }
          });
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }.start();
  }
  /**
   * Downloads the avatar with OkHttp, saves it as a JPEG under a generated file name and records
   * that name as PICTURE in both the signup_setting preferences and PrefsManager.
   */
  class AvatarDownloadTask extends AsyncTask<Void, Void, String> {
    Context context;
    String avatarUrl = "";
    public AvatarDownloadTask(Context context, String avatarUrl) {
      this.context = context;
      this.avatarUrl = avatarUrl;
    }

    @Override
    protected String doInBackground(Void... params) {
      String avatarfile = null;
      try {
        // An empty URL skips the download; every failure is caught and nothing is saved.
        if (!avatarUrl.equals("")) {
          OkHttpClient client1 = new OkHttpClient();
          Response avatarResponse = client1.newCall(new Request.Builder().url(avatarUrl).build()).execute();
          String tmpFile = null;
          // The response is closed in finally whether or not decoding succeeds.
          try {
          if (avatarResponse.isSuccessful()) {
            Bitmap bitmap = BitmapFactory.decodeStream(avatarResponse.body().byteStream());
            try {
              avatarfile = Singleton.generateFileName("jpg");
              tmpFile = Singleton.getInstance().getFilePath() + avatarfile;
              FileOutputStream out = new FileOutputStream(tmpFile);
              try {
              // Quality 95 of 100; the file stream is closed before the bitmap is recycled.
              bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
              prefs = getSharedPreferences("signup_setting", Context.MODE_PRIVATE);
              prefs.edit().putString("PICTURE", avatarfile).commit();
              PrefsManager.getInstance(activity).put("PICTURE", (Object) avatarfile);
              } finally {
                out.close();
              }
              bitmap.recycle();
            } catch (Exception e) {

            }
          }
          } finally {
            avatarResponse.close();
          }
        }
      } catch (Exception e) {

      }

      // This is the only return, so onPostExecute always passes null to onAvatarSaved.
      return null;
    }

    @Override
    protected void onPostExecute(String avatarfile) {
      onAvatarSaved(avatarfile);
    }

    /**
     * Runs on the main thread after the download; it does nothing here.
     */
    protected void onAvatarSaved(String avatarfile) {

    }

  }

}
