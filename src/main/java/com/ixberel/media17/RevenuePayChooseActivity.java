/*
 * Shows the payout-account settings screen, with a row per provider and an underlined change link.
 * onCreate checks revenue_paypal, revenue_alipay and revenue_wechat in that order. The first key
 * holding a value gets its check mark and, for paypal or alipay, also sets the change link's
 * label. The rows and the link each open RevenuePaySetActivity with extras that choose its form,
 * then finish this screen. Unlike RevenuePayActivity, all three rows stay as the branches leave
 * them.
 */
package com.ixberel.media17;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * [17]收益 - 帳戶設定
 *
 */
public class RevenuePayChooseActivity extends BaseActivity
{
    /**
     * Alias for this, used as the context inside the listeners.
     */
    private RevenuePayChooseActivity activity = this;
    
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }
    
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revenue_pay_choose);
        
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

        RelativeLayout paypal = (RelativeLayout)findViewById(R.id.paypal);
        RelativeLayout wechat = (RelativeLayout)findViewById(R.id.wechat);
        RelativeLayout alipay = (RelativeLayout)findViewById(R.id.alipay);
        ImageView chooses_paypal = (ImageView)findViewById(R.id.chooes_paypal);
        ImageView chooses_wechat = (ImageView)findViewById(R.id.chooes_wechat);
        ImageView chooes_plipay = (ImageView)findViewById(R.id.chooes_plipay);
        TextView change = (TextView)findViewById(R.id.change);
        
        change.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底线
        
        // Normally at most one key holds a value, since RevenuePaySetActivity blanks the other two
        // on each successful save. With none set, no mark is shown and the link keeps its layout
        // text.
        if (readPref("revenue_paypal").length()!=0) //paypal
        {
            paypal.setVisibility(View.VISIBLE);
            alipay.setVisibility(View.VISIBLE);
            wechat.setVisibility(View.VISIBLE);
            chooses_paypal.setVisibility(View.VISIBLE);
            // The link's label names the provider that clicking it will open, which is the
            // opposite of the saved one.
            change.setText(getString(R.string.revenue_pay_choose_pay_alipay));
        }
        else if (readPref("revenue_alipay").length()!=0) //allipay
        {
            paypal.setVisibility(View.VISIBLE);
            alipay.setVisibility(View.VISIBLE);
            wechat.setVisibility(View.VISIBLE);
            chooes_plipay.setVisibility(View.VISIBLE);
            change.setText(getString(R.string.revenue_pay_choose_pay_paypal));
        }
        else if (readPref("revenue_wechat").length()!=0) //wechat
        {
            paypal.setVisibility(View.VISIBLE);
            alipay.setVisibility(View.VISIBLE);
            wechat.setVisibility(View.VISIBLE);
            // The wechat branch marks its row but leaves the link label as the layout defines it.
            chooses_wechat.setVisibility(View.VISIBLE);
        }
        
        paypal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, RevenuePaySetActivity.class);
                // true opens the paypal form.
                intent.putExtra("paypal", true);
                startActivity(intent);
                activity.finish();
            }
        });
        alipay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, RevenuePaySetActivity.class);
                // Without a wechat extra, the form's isWechat stays false, so this opens the
                // alipay form.
                intent.putExtra("paypal", false);
                startActivity(intent);
                activity.finish();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, RevenuePaySetActivity.class);
                intent.putExtra("wechat", true);
                startActivity(intent);
                activity.finish();
            }
        });
        
        // Reads the preference again at click time rather than reusing the state found in
        // onCreate.
        change.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A saved paypal account opens the alipay form; a saved alipay or wechat account,
                // or nothing saved, opens the paypal form. For example, with only revenue_alipay
                // set, this test fails and the else branch sends paypal true.
                if (readPref("revenue_paypal").length()!=0) 
                {
                    //alipay set
                    Intent intent = new Intent();
                    intent.setClass(activity, RevenuePaySetActivity.class);
                    intent.putExtra("paypal", false);
                    startActivity(intent);
                    activity.finish();
                }
                else
                {
                    //paypal set
                    Intent intent = new Intent();
                    intent.setClass(activity, RevenuePaySetActivity.class);
                    intent.putExtra("paypal", true);
                    startActivity(intent);
                    activity.finish();
                }
            }
        });
    }
    
    /**
     * Sets the title text and a back arrow that only finishes this screen.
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
                activity.finish();
            }
        });
    }

    // 從本地Pref讀取字串，預設為空字串
    public String readPref(String key)
    {
        // Callers compare length() with zero, so the empty default makes a missing key count as
        // unset.
        return (String)PrefsManager.getInstance(RevenuePayChooseActivity.this).getValue(key, "");
    }
}
