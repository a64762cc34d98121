/*
 * Shows the payout-account choice screen. onCreate tints the status bar, builds the title bar,
 * then checks the saved keys revenue_paypal, revenue_alipay and revenue_wechat in that order and
 * shows the check mark of the first one holding a value. Each row opens RevenuePaySetActivity with
 * extras that pick its form, then finishes this screen, so leaving the form does not return to
 * this instance. The wechat and alipay rows are hidden at the end of onCreate, which leaves the
 * paypal row as the only visible choice.
 */
package com.ixberel.media17;

import android.content.Intent;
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
 * [17]收益 - 提領金額 - 提領成功-選擇帳戶
 *
 */
public class RevenuePayActivity extends BaseActivity 
{
    /**
     * Alias for this, used as the context inside the click listeners.
     */
    private RevenuePayActivity activity = this;
    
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
        setContentView(R.layout.revenue_pay);
        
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
        
        // Only the first non-empty key gets its mark. RevenuePaySetActivity blanks the other two
        // keys on every successful save, so normally at most one holds a value. When none does,
        // the rows keep their layout visibility and no mark is shown.
        if (readPref("revenue_paypal").length()!=0)
        {
            paypal.setVisibility(View.VISIBLE);
            alipay.setVisibility(View.VISIBLE);
            wechat.setVisibility(View.VISIBLE);
            chooses_paypal.setVisibility(View.VISIBLE);
        }
        else if (readPref("revenue_alipay").length()!=0)
        {
            paypal.setVisibility(View.VISIBLE);
            alipay.setVisibility(View.VISIBLE);
            wechat.setVisibility(View.VISIBLE);
            chooes_plipay.setVisibility(View.VISIBLE);
        }
        else if (readPref("revenue_wechat").length()!=0)
        {
            paypal.setVisibility(View.VISIBLE);
            alipay.setVisibility(View.VISIBLE);
            wechat.setVisibility(View.VISIBLE);
            chooses_wechat.setVisibility(View.VISIBLE);
        }
        
        paypal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, RevenuePaySetActivity.class);
                // true makes RevenuePaySetActivity show the paypal form.
                intent.putExtra("paypal", true);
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
                // paypal false with wechat true selects the wechat form, because the form screen
                // tests paypal first.
                intent.putExtra("paypal", false);
                intent.putExtra("wechat", true);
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
                // No wechat extra is sent, so the form keeps its default isWechat of false and
                // falls through to the alipay form.
                intent.putExtra("paypal", false);
                startActivity(intent);
                activity.finish();
            }
        });
        
        // Runs after the branches above, so these two rows end up hidden even when a branch made
        // them visible.
        wechat.setVisibility(View.GONE);
        alipay.setVisibility(View.GONE);
    }
    
    /**
     * Sets the title text and a back arrow that only finishes this activity.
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
        // The empty default lets callers test length() and treat a missing key the same as a blank
        // one.
        return (String)PrefsManager.getInstance(RevenuePayActivity.this).getValue(key, "");
    }
}
