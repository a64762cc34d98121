/*
 * Lists a user's withdrawal payment records. onCreate tints the status bar, sets up the title bar,
 * shows the spinner and calls ApiManager.getPayments with the arguments 0 and 100. The callback
 * hides the spinner. It then either copies the returned records into the payments field and
 * attaches a PaymentAdapter, or shows the no-data image, with a toast added when the request
 * failed. PaymentAdapter reads that shared list by position, and PaymentRowHolder caches each
 * row's four text views. onResume and onPause report page start and end to Umeng analytics.
 */
package com.ixberel.media17;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.model.PaymentModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * [17]收益 - 提領金額 - 提領成功 - 紀錄頁面
 *
 */
public class RevenueMoneyActivity extends BaseActivity 
{
    /**
     * Alias for this, so the anonymous listeners and the callback below can pass the activity as a
     * context.
     */
    private RevenueMoneyActivity activity = this;
    
    private LayoutInflater inflater;
    private ProgressBar progressBar;
    private ListView listView;
    private ImageView emptyView;
    /**
     * Filled only by a successful, non-empty response and read by PaymentAdapter. It is cleared
     * before addAll, so it mirrors the latest such response rather than adding to earlier ones.
     */
    private ArrayList<PaymentModel> payments = new ArrayList<PaymentModel>();
    
    private Story17Application app;
    
    public void onResume()
    {
        super.onResume();
        // Start and end are reported under the same simple class name, so the analytics library
        // can pair them into one page visit.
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
        setContentView(R.layout.revenue_money_activity);
        
        try
        {
            // setStatusBarColor exists only from API 21. The catch swallows any failure so the
            // screen still builds with the default status bar.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);    
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_status_bar_color));
            }
        }
        catch (Exception e){}

        
        app = (Story17Application)getApplication();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    

        //----------------------------------------------------------------------
        //initialize title bar
        initTitleBar();
        
        listView = (ListView)findViewById(R.id.list);

        progressBar = (ProgressBar)findViewById(R.id.progress); 
        
        emptyView = (ImageView)findViewById(R.id.nodata);
        
        // Stays visible until the callback runs, whichever branch the callback takes.
        progressBar.setVisibility(View.VISIBLE);
        ApiManager.getPayments(activity, 0, 100, new ApiManager.PaymentListCallback()
        {
            @Override
            public void onPaymentsLoaded(boolean success, ArrayList<PaymentModel> payments)
            {
                progressBar.setVisibility(View.GONE);
                
                // There are three outcomes. Success with records shows the list; success with an
                // empty list shows only the no-data image; failure or a null list shows a toast
                // plus the no-data image.
                if (success && payments!=null)
                {
                    if (payments.size()!=0)
                    {
                        emptyView.setVisibility(View.GONE);
                        // The callback parameter shadows the field, so the qualified this is
                        // needed to reach the activity's list.
                        RevenueMoneyActivity.this.payments.clear();
                        RevenueMoneyActivity.this.payments.addAll(payments);
                        // A new adapter is set on each successful load. It holds no copy and reads
                        // the payments field directly.
                        listView.setAdapter(new PaymentAdapter());
                    }
                    else 
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else 
                {
                    try
                    {
                        // An exception while showing the toast is swallowed, so the no-data image
                        // below is still shown.
                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e) {}
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * Sets the title text and shows a back arrow that finishes this activity.
     */
    private void initTitleBar()
    {                   
        RelativeLayout title_bar = (RelativeLayout)findViewById(R.id.title_bar);
        //titlebar文字顯示
        TextView txt_title_name = (TextView)findViewById(R.id.title_name);
        txt_title_name.setText(getString(R.string.revenue_post_money));
        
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

    

    private class PaymentAdapter extends BaseAdapter
    {
        public int getCount()
        {
            return payments.size();
        }

        /**
         * Rows are never looked up through getItem or getItemId; getView reads the payments list
         * by position instead.
         */
        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row already carries its holder in its tag, so the lookups below run once
            // per inflated row and the fresh holder is dropped on reuse.
            PaymentRowHolder holder = new PaymentRowHolder();
            if (convertView==null)
            {
                convertView = inflater.inflate(R.layout.revenue_payment_row, null);
                holder.dayView = (TextView)convertView.findViewById(R.id.day);
                holder.moneyView = (TextView)convertView.findViewById(R.id.money);
                holder.nameView = (TextView)convertView.findViewById(R.id.name);
                holder.accountView = (TextView)convertView.findViewById(R.id.account);
                convertView.setTag(holder);
            }
            else 
            {
                holder = (PaymentRowHolder)convertView.getTag();
            }
            
            // Year and month are joined as they are with " / " and no padding. The amount line
            // wraps the value, so an amount of 25 shows as "$ 25 USD".
            holder.dayView.setText(payments.get(position).getYear()+" / "+payments.get(position).getMonth());
            holder.moneyView.setText("$ "+payments.get(position).getAmount()+" USD");
            holder.nameView.setText(payments.get(position).getBankName());
            holder.accountView.setText(payments.get(position).getAccountNumber());
            
            return convertView;
        }
    }
    
    private class PaymentRowHolder
    {
        TextView dayView;
        TextView moneyView;
        TextView nameView;
        TextView accountView;
    }
    
}
