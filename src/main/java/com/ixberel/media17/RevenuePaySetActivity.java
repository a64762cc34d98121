/*
 * Edits one payout account: a paypal email, a wechat ID or an alipay phone. onCreate reads the
 * paypal and wechat extras, then picks a form in the order paypal, wechat, alipay. Each form sets
 * its images, hint, link text and web address, and prefills the input from the saved preference.
 * The done button sends the value to ApiManager.updateUserInfo; only on success does it store the
 * value under its own key, blank the other two keys and finish. Back, from the title arrow or the
 * hardware key, reopens RevenuePayActivity when Constants.ALIPAY_ENABLED is set and otherwise just
 * finishes.
 */
package com.ixberel.media17;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * [17]收益 - 帳戶設定
 *
 */
public class RevenuePaySetActivity extends BaseActivity
{
    /**
     * Alias for this, used as the context inside the listeners and callbacks.
     */
    private RevenuePaySetActivity activity = this;
    /**
     * These defaults apply when the extras are absent, so a launch with no extras shows the paypal
     * form.
     */
    private Boolean isPaypal = true;
    private Boolean isWechat = false;
    
    private ProgressBar progressBar;
    /**
     * Kept as a field because the done button handler reads it.
     */
    private EditText input;
    
    private FeedTagTextView copyright;
    
    /**
     * Opened by the goweb link. Each form branch overwrites it with its provider's site.
     */
    private String url = "https://www.paypal.com";
    
    public void onResume()
    {
        super.onResume();
        // Paired with the onPageEnd call in onPause, which also hides the keyboard.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revenue_pay_set);
        
        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);    
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_status_bar_color));
            }
        }
        catch (Exception e){}
        
        //----------------------------------------------------------------------
        //initialize title bar
        initTitleBar(); 
        
        // Each flag changes only when its key is present. For example, the alipay row sends paypal
        // false and no wechat key, so isPaypal becomes false, isWechat stays false, and the alipay
        // branch runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null)
        {
            if (bundle.containsKey("paypal"))
            {
                isPaypal = bundle.getBoolean("paypal");
            }
            if (bundle.containsKey("wechat"))
            {
                isWechat = bundle.getBoolean("wechat");
            }
        }
        
        ImageView choose = (ImageView)findViewById(R.id.choose);
        ImageView icon = (ImageView)findViewById(R.id.icon);
        input = (EditText)findViewById(R.id.edit);
        TextView goweb = (TextView)findViewById(R.id.goweb);
        
        goweb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底线
        
        progressBar = (ProgressBar)findViewById(R.id.progress); 
        copyright = (FeedTagTextView)findViewById(R.id.copyright);
        
        // isPaypal is tested first, so a launch with both flags true shows the paypal form.
        if (isPaypal)
        {
            choose.setImageResource(R.drawable.paypal);
            icon.setImageResource(R.drawable.profile_mail);
            input.setHint(getString(R.string.revenue_pay_set_paypal));
            goweb.setText(getString(R.string.revenue_pay_to_paypal));
            url = "https://www.paypal.com";
            // Prefills from the saved preference, or empty when none is stored, so editing starts
            // from the current value.
            input.setText(readPref("revenue_paypal"));
            copyright.setVisibility(View.GONE);
        }
        else if (isWechat)
        {
            choose.setImageResource(R.drawable.weixinpay);
            icon.setImageResource(R.drawable.profile_mail);
            input.setHint(getString(R.string.revenue_pay_set_wechat));
            goweb.setText(getString(R.string.revenue_pay_to_wechat));
            url = "https://open.weixin.qq.com/";
            input.setText(readPref("revenue_wechat"));
            copyright.setVisibility(View.GONE);
            
            // Mention and hashtag clicks do nothing. A link click opens the tapped text as a URI
            // in whatever app handles ACTION_VIEW.
            copyright.applyTagLinks(new FeedTagActionHandler() {
                @Override
                public void onMentionClick(String tag) {}

                @Override
                public void onHashtagClick(String tag) {}

                @Override
                public void onLinkClick(String tag)
                {
                    try
                    {
                        String tempUrl = tag;
                        Uri uri = Uri.parse(tempUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        // Reached when starting the viewer throws. A toast is shown instead, and a
                        // failure of the toast itself is swallowed too.
                        try
                        {
                            Toast.makeText(activity, getString(R.string.open_uri_error), Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception toastE) {}
                    }
                }
            });
        }
        else 
        {
            choose.setImageResource(R.drawable.alipay);
            icon.setImageResource(R.drawable.profile_phone);
            input.setHint(getString(R.string.revenue_pay_set_alipay));
            goweb.setText(getString(R.string.revenue_pay_to_alipay));
            url = "https://www.alipay.com/";
            input.setText(readPref("revenue_alipay"));
            copyright.setVisibility(View.GONE);
        }
        
        goweb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens whichever address the chosen form branch stored in url.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
    
    /**
     * Besides the title and back arrow, this also wires the done button that saves the account.
     */
    private void initTitleBar()
    {                   
        RelativeLayout title_bar = (RelativeLayout)findViewById(R.id.title_bar);
        //titlebar文字顯示
        TextView txt_title_name = (TextView)findViewById(R.id.title_name);
        txt_title_name.setText(getString(R.string.revenue_account));
        
        ImageView imgv_back = (ImageView)findViewById(R.id.img_left);
        imgv_back.setImageResource(R.drawable.btn_rrow_selector);
        imgv_back.setVisibility(View.VISIBLE);
        imgv_back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Follows the same rule as onKeyDown, so both back paths land on the same screen.
                if (Constants.ALIPAY_ENABLED)
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, RevenuePayActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
                else
                {
                    activity.finish();
                }
            }
        });
        
        Button btn_done = (Button)findViewById(R.id.btn_right);
        btn_done.setText(getString(R.string.done));
        btn_done.setVisibility(View.VISIBLE);
        btn_done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                // An empty input sends nothing and only shows the enter_query toast.
                if (input.getText().length()!=0)
                {
                    try
                    {
                        JSONObject param = new JSONObject();
                        // The request always names paypalEmail plus one of alipayPhone or
                        // paymentWechatID, sending blanks for the ones not being set. For example,
                        // wechat mode with input abc sends
                        // {"paypalEmail":"","paymentWechatID":"abc"}, and paypal mode with
                        // ALIPAY_ENABLED sends the email plus an empty alipayPhone.
                        if (isPaypal)
                        {
                            param.put("paypalEmail", input.getText().toString());
                            if (Constants.ALIPAY_ENABLED)
                                param.put("alipayPhone", "");
                            else
                                param.put("paymentWechatID", "");
                            
                        }
                        else
                        {
                            param.put("paypalEmail", "");
                            
                            // In the non-paypal modes, the input goes to paymentWechatID only when
                            // isWechat is set; otherwise it is sent as the alipay phone.
                            if (!isWechat)
                                param.put("alipayPhone", input.getText().toString());
                            else
                                param.put("paymentWechatID", input.getText().toString());
                        }
                        
                        // Shown until the callback, which hides it on either outcome.
                        progressBar.setVisibility(View.VISIBLE);
                        // Declared final so the anonymous callback can read it.
                        final String sentValue = input.getText().toString();
                        ApiManager.updateUserInfo(activity, param, new ApiManager.ProfileUpdateCallback()
                        {
                            @Override
                            public void onUpdated(boolean success, String error)
                            {
                                progressBar.setVisibility(View.GONE);
                                
                                if (success)
                                {
                                    // Writing the chosen key and blanking the other two keeps at
                                    // most one account saved, which the choose screens'
                                    // first-match order relies on. The value saved is the one
                                    // captured when the request was sent.
                                    if (isPaypal)
                                    {
                                        savePref("revenue_paypal", sentValue);
                                        savePref("revenue_alipay", "");
                                        savePref("revenue_wechat", "");
                                    }
                                    else if (!isWechat)
                                    {
                                        savePref("revenue_paypal", "");
                                        savePref("revenue_alipay", sentValue);
                                        savePref("revenue_wechat", "");
                                    }
                                    else 
                                    {
                                        savePref("revenue_paypal", "");
                                        savePref("revenue_alipay", "");
                                        savePref("revenue_wechat", sentValue);
                                    }
                                    
                                    // The screen closes only on success. A failed update keeps it
                                    // open with the input intact so the user can retry.
                                    activity.finish();
                                }
                                else
                                {
                                    try
                                    {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e) {}
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        // Reached when building the JSON or calling updateUserInfo throws. Unlike
                        // a failed response, this path closes the screen after the toast.
                        try
                        {
                            Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e1) {}
                        activity.finish();
                    }
                }
                else
                {
                    try
                    {
                        Toast.makeText(activity, getString(R.string.enter_query), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e) {}
                }
            }
        });
    }
    
    // 把字串保存到本地Pref
    public void savePref(String key, String value)
    {
        // Stores the value through PrefsManager; both choose screens read these keys back with
        // their own readPref.
        PrefsManager.getInstance(this).putValue(key, value);
    }
    
    // 從本地Pref讀取字串，預設為空字串
    public String readPref(String key)
    {
        // Gives an empty string for a missing key, which is what the form prefill shows when
        // nothing is saved.
        return (String)PrefsManager.getInstance(this).getValue(key, "");
    }
    /**
     * Hides the keyboard whenever the screen leaves the foreground, and reports the page end that
     * pairs with onResume.
     */
    public void onPause()
    {
        super.onPause();
        hideKeyboard(); 
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }
    /**
     * Handles only the back key, repeating the title arrow's rule; returning true stops the
     * default back handling from also running.
     */
    @Override  //返回鍵
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                if (Constants.ALIPAY_ENABLED)
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, RevenuePayActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
                else
                {
                    activity.finish();
                }
                //能夠達到截斷按鍵事件上傳的方法，return起來就好
                return true;
            }
            // Every other key keeps the default handling.
            return super.onKeyDown(keyCode, event);
        }
}
