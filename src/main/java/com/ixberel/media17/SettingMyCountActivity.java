/*
 * Shows the user's point balance and two pages of point history, and handles coupon redemption and
 * point purchases. The balance shown is read from the "gift_point" preference, and it is written
 * back after a coupon is redeemed or a purchase is verified. A ViewPager holds two prebuilt pages:
 * page 0 lists point gains and page 1 lists point usage. Each page loads from ApiManager the first
 * time it is instantiated and reloads on pull-to-refresh. Purchases run either through
 * PurchaseDialogFragment, which receives activity results while it is open, or through
 * BillingHelper listeners. With BillingHelper, a purchase is verified with the server, then
 * consumed, and each step is retried up to maxRetries times.
 */
package com.ixberel.media17;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.CouponDialogFragment;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.PointGainModel;
import com.ixberel.media17.model.PointUsageModel;
import com.ixberel.media17.model.ProductModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.util.BillingHelper;
import com.ixberel.media17.util.ErrorInfo;
import com.ixberel.media17.util.Purchase;
import com.ixberel.media17.utils.EventTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * Activity that owns all the view, list and purchase state. Its inner adapters read gainList,
 * usageList, inflater, dateFormat and imageOptions directly, so those fields must be set before
 * any row is drawn.
 */
public class SettingMyCountActivity extends BaseActivity {

    /**
     * Holds this activity so that anonymous listeners can pass it as a Context without qualifying
     * the outer class.
     */
    private SettingMyCountActivity activity = this;

    /**
     * Google Play billing helper. This activity only reads it: in onActivityResult when no
     * purchase dialog is open, in the listeners below and in onDestroy, where it is disposed.
     * Every such use checks for null or runs from a billing callback.
     */
    BillingHelper billingHelper;

    private LinearLayout freeLayout;
    private EditText couponCodeEdit;
    private ProgressBar couponProgress;
    private Button applyCouponButton;

    private ViewPager viewPager;
    private TextView tab1Text;
    private TextView tab2Text;

    private List<View> pages;
    private GainUsagePagerAdapter pagerAdapter;
    /**
     * 獲得紀錄
     */
    private LayoutInflater inflater;
    private View followPage;
    private PullToRefreshListView gainListView;
    private ProgressBar gainProgress;
    private ImageView gainEmptyView;
    private GainListAdapter gainAdapter;
    /**
     * Loading and end-of-list flags for the gain page. gainEnd becomes true whenever a fetch
     * returns fewer than 250 rows.
     */
    private Boolean gainLoading = false;
    private Boolean gainEnd = false;
    public ArrayList<PointGainModel> gainList = new ArrayList<>();

    /**
     * 使用紀錄
     */
    private View usagePage;
    private PullToRefreshListView usageListView;
    private ProgressBar usageProgress;
    private ImageView usageEmptyView;
    private UsageListAdapter usageAdapter;
    private Boolean usageLoading = false;
    private Boolean usageEnd = false;
    private ArrayList<PointUsageModel> usageList = new ArrayList<>();

    /**
     * Day-only formatter ("yyyy-MM-dd") for row dates, created in onCreate. It uses the device's
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat;
    private DisplayImageOptions imageOptions;
    /**
     * Seven decorative drawables. Each row picks one at random every time it is bound, so a row's
     * icon can change when it scrolls back into view.
     */
    private int[] randomIcons = {R.drawable.giftpoint_1, R.drawable.giftpoint_2, R.drawable.giftpoint_3,
            R.drawable.giftpoint_4, R.drawable.giftpoint_5, R.drawable.giftpoint_6, R.drawable.giftpoint_7};

    private TextView pointCountText;
    private Button buyButton;
    /**
     * The open purchase dialog, or null. It is cleared on dismiss. While it is non-null,
     * onActivityResult sends results to it instead of to billingHelper.
     */
    private PurchaseDialogFragment pointDialog;

    private Story17Application app;
    private AppEventsLogger eventsLogger;

    private int pendingCount = 0;
    private int productIndex = 0;
    /**
     * Running purchase count. It is loaded from the "buy_point_count" preference in onCreate and
     * saved back to it in onDestroy.
     */
    private int purchaseCount = 0;

    private int pendingIndex = 0;
    /**
     * Billing callback for a finished purchase. On success it verifies with the server, starts
     * consumption, and logs revenue. On an already-owned error it consumes the item so the user
     * can retry. On any other error it shows a toast for the response code.
     */
    private BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(ErrorInfo errorInfo, Purchase purchase) {
            // Success path. verifyPurchase and consumeAsync are both started here and run
            // independently. Server crediting does not wait for consumption, and consumption does
            // not wait for the server.
            if (errorInfo.isSuccess()) {
                // 購買成功
                purchaseCount++;
                verifyPurchase(purchase);
                // CONSUME THIS ITEM
                billingHelper.consumeAsync(purchase, consumeListener);

                try{
                    // Builds the logged price by dropping the first character of the product's
                    // Google price string, so "$4.99" becomes 4.99. Any parse or currency failure
                    // is swallowed, so analytics never interrupts the purchase flow.
                    BigDecimal cost = BigDecimal.valueOf(Double.valueOf(((ProductModel) app.getProducts().get(productIndex)).getGoogle_price().substring(1, ((ProductModel) app.getProducts().get(productIndex)).getGoogle_price().length())));
                    Currency currency = Currency.getInstance(((ProductModel) app.getProducts().get(productIndex)).getPrice_currency_code());
                    eventsLogger.logPurchase(cost, currency);
                }catch (Exception e){

                }

            } else if (errorInfo.getMessage().contains("7") && errorInfo.getMessage().contains("Item Already Owned")) {
                // CONSUME THIS ITEM
                billingHelper.consumeAsync(purchase, new BillingHelper.ConsumeListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, ErrorInfo errorInfo) {
                        // The stuck item was consumed, so the user is asked to buy again. This
                        // branch does not grant any points.
                        if (errorInfo.isSuccess()) {
                            Toast.makeText(activity, "Try Again!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Maps billing response codes 1 to 8 to localized strings, prefixed
                            // "Consume :" to tell them apart from purchase errors. Any other code
                            // shows the raw message.
                            switch (errorInfo.getResponse()) {
                                case 1:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_1), Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_2), Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_3), Toast.LENGTH_SHORT).show();
                                    break;
                                case 4:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_4), Toast.LENGTH_SHORT).show();
                                    break;
                                case 5:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_5), Toast.LENGTH_SHORT).show();
                                    break;
                                case 6:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_6), Toast.LENGTH_SHORT).show();
                                    break;
                                case 7:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_7), Toast.LENGTH_SHORT).show();
                                    break;
                                case 8:
                                    Toast.makeText(activity, "Consume : "+getString(R.string.purchase_event_log_code_8), Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(activity, "Consume : "+errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }
                });
            } else {
                // PURCHASE DID NOT SUCCEED. NOTIFY OR DISPLAY ERROR
                switch (errorInfo.getResponse()) {
                    // Same code-to-string mapping as the consume failure above, prefixed "Purchase
                    // :".
                    case 1:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_1), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_2), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_3), Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_4), Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_5), Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_6), Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_7), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        Toast.makeText(activity, "Purchase : "+getString(R.string.purchase_event_log_code_8), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(activity, "Purchase : "+errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };
    /**
     * Retry counters for server verification and for consumption. Neither is reset anywhere in
     * this class, so the limit applies to the whole life of the activity, not to each purchase.
     */
    private int verifyRetries = 0;
    private int consumeRetries = 0;
    /**
     * Upper bound on retries. With 10, an operation runs at most 11 times: the first call plus 10
     * retries.
     */
    private int maxRetries = 10;
    /**
     * Consumption callback. On failure it calls consumeAsync again with itself until
     * consumeRetries reaches maxRetries, then shows an error toast. Success needs no action here.
     */
    private BillingHelper.ConsumeListener consumeListener = new BillingHelper.ConsumeListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, ErrorInfo errorInfo) {
            if (errorInfo.isFailure()) {
                // retry consuming up to maxRetries times
                if (consumeRetries < maxRetries) {
                    consumeRetries++;
                    billingHelper.consumeAsync(purchase, consumeListener);
                } else {
                    // If the first toast throws, for example while getString fails during
                    // teardown, a second toast with a different suffix is attempted.
                    try{
                        Toast.makeText(activity,getString(R.string.error_failed)+" : G-00x0G", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(activity,getString(R.string.error_failed)+" : G-00x0H", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Pager adapter over the two prebuilt views in pages. It adds and removes those same View
     * objects rather than creating new ones, so each page's list, adapter and scroll position
     * survive being destroyed and re-instantiated.
     */
    private class GainUsagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page key is the View itself, as returned by instantiateItem, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 0 is the gain page. Every other position is treated as the usage page,
            // which matches the two entries in pages.
            if (position == 0) {

                // The view must be attached before it is returned. destroyItem detaches it, so
                // re-instantiation attaches it again.
                container.addView(pages.get(position));

                final View view = pages.get(position);

                // These fields are rebound on every instantiation. Code elsewhere that touches
                // gainListView, gainProgress or gainEmptyView relies on page 0 having been
                // instantiated at least once.
                gainEmptyView = (ImageView) view.findViewById(R.id.nodata);
                gainProgress = (ProgressBar) view.findViewById(R.id.progress);
                gainListView = (PullToRefreshListView) view.findViewById(R.id.list);
                // Pull-to-refresh fetches up to 250 gain rows and passes the result to
                // updateGainList, which rebuilds the adapter.
                gainListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        //下拉更新
                        //獲取擁有點數列表
                        ApiManager.getPointGainList(activity, Integer.MAX_VALUE, 250, new ApiManager.GainListCallback() {
                            @Override
                            public void onGainListResult(boolean success, ArrayList<PointGainModel> gainModels) {
                                gainListView.j();
                                updateGainList(success, gainModels);
                            }
                        });
                    }
                });
                // Pauses image loading during a fling and resumes it when scrolling stops, so
                // thumbnails are not decoded for rows that fly past.
                gainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        //刷列表停住 防止圖片亂飛
                        if (scrollState == SCROLL_STATE_FLING) {
                            ImageLoader.getInstance().pause();
                        }
                        if (scrollState == SCROLL_STATE_IDLE) {
                            ImageLoader.getInstance().resume();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });


                // Fetches only when no data is cached. Re-instantiating the page after data has
                // loaded just hides the spinner and keeps the adapter already on the list.
                if (gainList.size() == 0) {
                    gainProgress.setVisibility(View.VISIBLE);

                    ApiManager.getPointGainList(activity, Integer.MAX_VALUE, 250, new ApiManager.GainListCallback() {
                        @Override
                        public void onGainListResult(boolean success, ArrayList<PointGainModel> gainModels) {
                            gainProgress.setVisibility(View.GONE);
                            if (success && gainModels != null) {
                                if (gainModels.size() != 0) {
                                    gainEmptyView.setVisibility(View.GONE);

                                    gainList.clear();
                                    gainList.addAll(gainModels);
                                    gainAdapter = new GainListAdapter();
                                    gainListView.setAdapter(gainAdapter);

                                    // Fewer than 250 rows means the server has no more. For
                                    // example, 180 rows sets gainEnd to true.
                                    if (gainModels.size() < 250) {
                                        gainEnd = true;
                                    }
                                } else {
                                    gainEmptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The failure path is guarded because getString or the toast can
                                // throw if the activity has finished before the reply arrives.
                                try{
                                    gainEmptyView.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                }catch (Exception e){

                                }
                            }

                        }
                    });
                } else {
                    // Data is already loaded, so only the spinner needs hiding.
                    gainProgress.setVisibility(View.GONE);
                }
                return pages.get(position);
            } else {
                // Usage page. It mirrors the gain page, with its own fields and list.
                container.addView(pages.get(position));

                final View view = pages.get(position);

                usageEmptyView = (ImageView) view.findViewById(R.id.nodata);
                usageProgress = (ProgressBar) view.findViewById(R.id.progress);
                usageListView = (PullToRefreshListView) view.findViewById(R.id.list);

                // Pull-to-refresh on the usage page. It handles the reply inline instead of
                // through a shared helper like updateGainList.
                usageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        //下拉更新
                        ApiManager.getPointUsageList(activity, Integer.MAX_VALUE, 250, new ApiManager.UsageListCallback() {
                            @Override
                            public void onUsageListResult(boolean success,ArrayList<PointUsageModel> usageModels) {
                                usageListView.j();

                                // A successful non-empty reply replaces usageList and installs a
                                // fresh adapter. A successful empty reply shows the no-data image
                                // but leaves usageList unchanged.
                                if (success && usageModels != null) {
                                    if (usageModels.size() != 0) {
                                        usageEmptyView.setVisibility(View.GONE);

                                        usageList.clear();
                                        usageList.addAll(usageModels);
                                        if (usageAdapter != null) {
                                            usageAdapter = null;
                                        }
                                        usageAdapter = new UsageListAdapter();
                                        usageListView.setAdapter(usageAdapter);

                                        // Resets the paging flags before applying the end-of-data
                                        // check below.
                                        usageLoading = false;
                                        usageEnd = false;

                                        if (usageModels.size() < 250) {
                                            usageEnd = true;
                                        }
                                    } else {
                                        usageEmptyView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    usageEmptyView.setVisibility(View.VISIBLE);
                                    try {
                                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                    }catch (Exception e){

                                    }
                                }

                            }
                        });
                    }
                });
                usageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        //刷列表停住 防止圖片亂飛
                        if (scrollState == SCROLL_STATE_FLING) {
                            ImageLoader.getInstance().pause();
                        }
                        if (scrollState == SCROLL_STATE_IDLE) {
                            ImageLoader.getInstance().resume();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });


                // First load for the usage page. The same empty-cache rule and 250-row end check
                // apply as on the gain page.
                if (usageList.size() == 0) {
                    usageProgress.setVisibility(View.VISIBLE);
                    ApiManager.getPointUsageList(activity, Integer.MAX_VALUE, 250, new ApiManager.UsageListCallback() {
                        @Override
                        public void onUsageListResult(boolean success,ArrayList<PointUsageModel> usageModels) {
                            usageProgress.setVisibility(View.GONE);

                            if (success && usageModels != null) {
                                if (usageModels.size() != 0) {
                                    usageEmptyView.setVisibility(View.GONE);

                                    usageList.clear();
                                    usageList.addAll(usageModels);
                                    usageAdapter = new UsageListAdapter();
                                    usageListView.setAdapter(usageAdapter);

                                    if (usageModels.size() < 250) {
                                        usageEnd = true;
                                    }
                                } else {
                                    usageEmptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                try {
                                    usageEmptyView.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                }catch (Exception e){

                                }
                            }

                        }
                    });
                } else {
                    // Data already exists, so the view is shown without a fetch.
                    usageProgress.setVisibility(View.GONE);

                }
                return pages.get(position);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in pages for reuse by the next instantiateItem.
            container.removeView((View) pages.get(position));
        }
    }

    /**
     * Row adapter for gainList. getItem and getItemId return placeholders, so callers must index
     * gainList directly.
     */
    private class GainListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gainList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new holder is built on every call but is replaced by the recycled row's tag when a
            // view is reused.
            GainViewHolder viewHolder = new GainViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.gain_list_row, null);

                viewHolder.typeText = (TextView) view.findViewById(R.id.type);
                viewHolder.dateText = (TextView) view.findViewById(R.id.date);
                viewHolder.loveIcon = (ImageView) view.findViewById(R.id.love);
                viewHolder.countText = (TextView) view.findViewById(R.id.count);
                view.setTag(viewHolder);

            } else {
                viewHolder = (GainViewHolder) view.getTag();
            }

            // Clears the label first, so a recycled row whose type or product ID matches no branch
            // does not keep the previous row's text.
            viewHolder.typeText.setText("");
            String type = gainList.get(position).getType();
            // The label is chosen from the gain type and, for several types, from the product ID.
            // For example, type "freePoint" with product ID "purchase_bonus" gets the
            // first-purchase string, and any other "freePoint" gets the general purchase-bonus
            // string.
            if("freePoint".equals(type)){

                // getProductInfo() is dereferenced without a null check for these types, so these
                // rows expect product info to be present.
                if("purchase_bonus".equals(gainList.get(position).getProductInfo().getProductID())){
                    viewHolder.typeText.setText(getString(R.string.first_purchase_free_point));
                }else {
                    viewHolder.typeText.setText(getString(R.string.purchase_free_point));
                }
            }else if("firstSubscribeGiven".equals(type)){
                viewHolder.typeText.setText(getString(R.string.subscription_setting_free_point));
            }else if("slotJackpot".equals(type)){
                viewHolder.typeText.setText(getString(R.string.gift_slot_win_free_point));
            }else if("redenvelope".equals(type)){
                // Red-envelope rows are either a pick or, for any other product ID, a return.
                if("redenvelope_pick".equals(gainList.get(position).getProductInfo().getProductID())){
                    viewHolder.typeText.setText(getString(R.string.redenvelop_point_history_get_from_envelope));
                }else {
                    viewHolder.typeText.setText(getString(R.string.redenvelop_point_history_return_from_envelope));
                }
            }else if("sportscar".equals(type)){
                // For sportscar, voucher and monster rows, only the listed product ID sets a
                // label. Any other ID leaves the label empty.
                if("sportscar_winnings".equals(gainList.get(position).getProductInfo().getProductID())){
                    viewHolder.typeText.setText(getString(R.string.sports_car_winnings));
                }
            }else if("voucher".equals(type)){
                if("voucher_gain".equals(gainList.get(position).getProductInfo().getProductID())){
                    viewHolder.typeText.setText(getString(R.string.voucher_record));
                }
            }else if("internalOrderPurchase".equals(type)){
                viewHolder.typeText.setText(getString(R.string.vip_purchase_record));
            }else if("ARMY".equals(type)){
                viewHolder.typeText.setText(getString(R.string.army_purchase_record));
            }else if("monster".equals(type)){
                if ("monster_winnings".equals(gainList.get(position).getProductInfo().getProductID())){
                    viewHolder.typeText.setText(getString(R.string.monster_winnings));
                }
            }  else {
                viewHolder.typeText.setText("");
            }
            // Timestamps are in seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic, so 1,000,000 seconds becomes 1,000,000,000 ms.
            Date date = new Date(gainList.get(position).getTimestamp() * 1000L);
            viewHolder.dateText.setText(dateFormat.format(date));
            viewHolder.countText.setText(String.valueOf(gainList.get(position).getPoint()));
            // Math.random() is in [0,1). Multiplying by 7 and truncating gives an index from 0 to
            // 6; for example, 0.99 × 7 = 6.93 becomes 6.
            viewHolder.loveIcon.setImageResource(randomIcons[(int) (Math.random() * randomIcons.length)]);

            return view;
        }
    }

    /**
     * Cached child views of one gain row, stored as the row's tag.
     */
    private class GainViewHolder {
        TextView typeText;
        TextView dateText;
        ImageView loveIcon;
        TextView countText;
    }

    /**
     * Row adapter for usageList. Each row shows the gift spent, the date, the points, and the
     * receiving user, with a tap that opens that user's profile.
     */
    private class UsageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return usageList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // As in the gain adapter, the new holder is discarded when a recycled view brings its
            // own tag.
            UsageViewHolder viewHolder = new UsageViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.usage_list_row, null);

                viewHolder.typeText = (TextView) view.findViewById(R.id.type);
                viewHolder.dateText = (TextView) view.findViewById(R.id.date);
                viewHolder.picImage = (ImageView) view.findViewById(R.id.pic);
                viewHolder.nameText = (TextView) view.findViewById(R.id.name);
                viewHolder.verifiedIcon = (ImageView) view.findViewById(R.id.verifie);
                viewHolder.loveIcon = (ImageView) view.findViewById(R.id.love);
                viewHolder.countText = (TextView) view.findViewById(R.id.count);
                viewHolder.userLayout = (LinearLayout) view.findViewById(R.id.user_layout);
                view.setTag(viewHolder);

            } else {
                viewHolder = (UsageViewHolder) view.getTag();
            }

            GiftModel giftModel = usageList.get(position).getGiftInfo();
            String aGiftName = (giftModel == null) ? null : giftModel.getName();
            // Falls back to the generic purchase-gift label when there is no gift info or the gift
            // name is null or empty.
            viewHolder.typeText.setText(TextUtils.isEmpty(aGiftName) ? getString(R.string.gift_purchaseGift) : aGiftName);

            // Seconds to milliseconds, the same conversion as in the gain rows.
            Date date = new Date(usageList.get(position).getTimestamp() * 1000L);
            viewHolder.dateText.setText(dateFormat.format(date));

            viewHolder.countText.setText(String.valueOf(usageList.get(position).getPoint()));

            // The thumbnail is requested by adding the "THUMBNAIL_" prefix to the user's picture
            // name. imageOptions shows the placeholder while loading and on failure.
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + usageList.get(position).getUserInfo().getPicture()), viewHolder.picImage, imageOptions);
            viewHolder.nameText.setText(usageList.get(position).getUserInfo().getOpenID());

            // Only a value of exactly 1 shows the verified badge. Every other value hides it,
            // which also clears it on recycled rows.
            if (usageList.get(position).getUserInfo().getIsVerified() == 1) {
                viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.verifiedIcon.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so the captured position always matches the row
            // being shown.
            viewHolder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the current user's own entry does nothing. Any other user ID opens
                    // that profile.
                    if (usageList.get(position).getUserInfo().getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
                        AppLogic.getInstance().goToUserProfile(activity,new GoToUserProfileData(usageList.get(position).getUserInfo()));
                    }
                }
            });

            viewHolder.loveIcon.setImageResource(randomIcons[(int) (Math.random() * randomIcons.length)]);

            return view;
        }

    }

    /**
     * Cached child views of one usage row, stored as the row's tag.
     */
    private class UsageViewHolder {
        TextView typeText;
        TextView dateText;
        ImageView picImage;
        TextView nameText;
        ImageView verifiedIcon;
        ImageView loveIcon;
        TextView countText;
        LinearLayout userLayout;
    }

    /**
     * Builds the screen in a fixed order: window styling, application and logger references, the
     * title bar, the two pages and the pager, tab wiring, the coupon and buy controls, and finally
     * the formatter, balance text and image options used by the row adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_my_count_activity);

        try {
            // Status-bar coloring exists only from Lollipop on. Any failure is ignored and leaves
            // the default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window  window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));

            }
        } catch (Exception e) {

        }

        // The application object provides the product list and tracks the current activity.
        app = (Story17Application) getApplication();

        // The inflater used by both row adapters. It must be set before the lists draw any rows.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        eventsLogger = AppEventsLogger.newLogger(this);

        app.setCurrentActivity(this);

        initTitleBar();

        activity.getLayoutInflater();

        // A local inflater builds the two page views, which shadows the field of the same name.
        // The order of adds fixes which page is position 0 (gains) and which is position 1
        // (usage).
        LayoutInflater inflater = LayoutInflater.from(activity);
        followPage = inflater.inflate(R.layout.notifi_follow, null);
        usagePage = inflater.inflate(R.layout.suage_layout, null);

        pages = new ArrayList<View>();
        pages.add(followPage);
        pages.add(usagePage);

        // Setting the adapter lets the pager instantiate the first page, which starts the initial
        // gain fetch.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new GainUsagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        // Highlights the selected tab's label. It uses tab1Text and tab2Text, which are assigned
        // below, and relies on no page selection being reported before then.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, so no default case is needed.
                switch (position) {
                    case 0:
                        tab1Text.setTextColor(getResources().getColor(R.color.main_color));
                        tab2Text.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        break;
                    case 1:
                        tab1Text.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        tab2Text.setTextColor(getResources().getColor(R.color.main_color));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the count saved by onDestroy, with 0 on the first run.
        purchaseCount = PrefsManager.getInstance(activity).get("buy_point_count", 0);

        // Tapping either tab label moves the pager to that page.
        tab1Text = (TextView) findViewById(R.id.tab1);
        tab1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tab2Text = (TextView) findViewById(R.id.tab2);
        tab2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        pointCountText = (TextView) findViewById(R.id.count);
        buyButton = (Button) findViewById(R.id.buy);

        freeLayout = (LinearLayout) findViewById(R.id.free_layout);
        couponCodeEdit = (EditText) findViewById(R.id.coupon_code);
        // Coupon codes are forced to upper case as they are typed.
        couponCodeEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        couponCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The apply button is enabled only while the field is non-empty. This watcher
                // refers to applyCouponButton, which is assigned a few lines below, before any
                // typing can happen.
                applyCouponButton.setEnabled(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        couponProgress = (ProgressBar) findViewById(R.id.coupon_progress);
        applyCouponButton = (Button) findViewById(R.id.coupon_apply);
        applyCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponCode = couponCodeEdit.getText().toString();

                // Shows the spinner and disables the button while the request runs, so the same
                // code cannot be submitted twice at once.
                couponProgress.setVisibility(View.VISIBLE);
                applyCouponButton.setEnabled(false);
                // Sends the code to the server. The reply restores the button and either credits
                // points or shows a dialog for the error code.
                ApiManager.redeemCoupon(SettingMyCountActivity.this, couponCode, new ApiManager.CouponCallback() {
                    @Override
                    public void onCouponResult(boolean aIsOK, JSONObject aJSONObject, int aErrorCode, int aDetailCode) {
                        couponProgress.setVisibility(View.GONE);
                        applyCouponButton.setEnabled(true);
                        if (aIsOK) {
                            try {
                                JSONObject jsonObject = aJSONObject;

                                int point = 0;
                                // Reads the granted points. If "point" is missing, getInt throws,
                                // the catch below logs it, and no balance change happens.
                                point = jsonObject.getInt("point");

                                DialogLogic.getInstance().showCouponDialog(activity, CouponDialogFragment.CouponType.SUCCESS, point, 0);

                                // Adds the coupon points to the cached balance. For example, a
                                // stored 120 plus 30 gives 150, which is saved and shown.
                                int pointCountText = PrefsManager.getInstance(activity).get("gift_point", 0) + point;
                                Log.e("ALEX", "Point " + pointCountText + " Get: " + point);
                                PrefsManager.getInstance(activity).put("gift_point", pointCountText);
                                SettingMyCountActivity.this.pointCountText.setText(String.valueOf(PrefsManager.getInstance(activity).get("gift_point", 0)));
                                // Reloads the gain history so the coupon entry appears. This
                                // requires page 0 to have bound its views.
                                ApiManager.getPointGainList(activity, Integer.MAX_VALUE, 250, new ApiManager.GainListCallback() {
                                    @Override
                                    public void onGainListResult(boolean success, ArrayList<PointGainModel> gainModels) {
                                        updateGainList(success, gainModels);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Each known error code opens the coupon dialog with a matching type.
                            // Only 2003 passes the detail code, and any other code shows nothing.
                            if (aErrorCode == 2003) {
                                DialogLogic.getInstance().showCouponDialog(activity, CouponDialogFragment.CouponType.FAILED, 0, aDetailCode);
                            } else if (aErrorCode == 2001) {
                                DialogLogic.getInstance().showCouponDialog(activity, CouponDialogFragment.CouponType.OVERTIME, 0, 0);
                            } else if (aErrorCode == 2004) {
                                DialogLogic.getInstance().showCouponDialog(activity, CouponDialogFragment.CouponType.MAX_ATTEMPT, 0, 0);
                            } else if (aErrorCode == 2002) {
                                DialogLogic.getInstance().showCouponDialog(activity, CouponDialogFragment.CouponType.USED, 0, 0);
                            }
                        }
                    }
                });
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty product list means there is nothing to sell, so a toast is shown
                // instead of the dialog.
                if (app.getProducts().size() != 0) {
                    try {
                        // Returns early if a purchase dialog is already showing, so a second tap
                        // does not stack another one.
                        if (pointDialog != null && pointDialog.getDialog() != null && pointDialog.getDialog().isShowing()) {
                            return;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Opens the purchase dialog and keeps its reference, so onActivityResult can
                    // forward billing results to it.
                    pointDialog = com.ixberel.media17.business.DialogLogic.INSTANCE.showPurchaseDialog(SettingMyCountActivity.this, false, 0, null, null, new PurchaseDialogFragment.PurchaseDialogListener() {
                        @Override
                        public void onPurchaseError(androidx.fragment.app.DialogFragment dialog, int responseCode) {

                        }

                        // 購買成功
                        @Override
                        public void onPointsGranted(androidx.fragment.app.DialogFragment dialog, long points) {
                            // The granted total from the dialog is shown directly, and the
                            // purchase count is bumped for saving in onDestroy.
                            purchaseCount++;
                            SettingMyCountActivity.this.pointCountText.setText(points + "");

                            // The gain list exists only after page 0 has been instantiated, hence
                            // the null check.
                            if (gainListView != null) {
                                gainListView.k();
                            }
                        }

                        // 點數更新
                        @Override
                        public void onItemTypesGranted(java.util.List<Integer> itemTypes) {
                            // After item grants, the balance is reread from preferences rather
                            // than taken from the callback.
                            SettingMyCountActivity.this.pointCountText.setText(String.valueOf(PrefsManager.getInstance(activity).get("gift_point", 0)));
                        }
                    });
                    // Clearing the reference on dismiss sends later activity results back to
                    // billingHelper.
                    pointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            SettingMyCountActivity.this.pointDialog = null;
                        }
                    });

                } else {
                    // The toast is guarded so it cannot crash if string lookup fails.
                    try{
                        Toast.makeText(activity, getString(R.string.empty), Toast.LENGTH_SHORT).show();
                    }catch (Exception e){

                    }

                }
            }
        });

        // The free-points area is hidden, and its click handler does nothing.
        freeLayout.setVisibility(View.GONE);
        freeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // dateFormat and imageOptions are set last in onCreate. The row adapters need them, and
        // rows are only drawn after the fetches started above return.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        pointCountText.setText(String.valueOf(PrefsManager.getInstance(activity).get("gift_point", 0)));
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving thumbnail
        // memory. The same placeholder covers loading, an empty URI and failure.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placehold_c).showImageForEmptyUri(R.drawable.placehold_c).showImageOnFail(R.drawable.placehold_c)
                .cacheInMemory(Constants.IMAGE_CACHE_ENABLED).cacheOnDisk(Constants.IMAGE_CACHE_ENABLED).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Sends the purchase's SKU, order ID, token and payload to the server. On success it credits
     * the returned points locally and reloads gains. On failure it calls itself again until
     * verifyRetries reaches maxRetries.
     */
    private void verifyPurchase(final Purchase purchase) {
        ApiManager.verifyPurchase(activity, purchase.getSku(), purchase.getOrderId(), purchase.getToken(), purchase.getPayload(), new ApiManager.PurchaseCallback() {
            @Override
            public void onPurchaseResult(boolean aSuccess, int aPoint) {
                // Credits only after the server confirms, then records the purchase for tracking.
                if (aSuccess) {
                    EventTracker.trackPurchase(app, aPoint);
                    try{
                        Toast.makeText(activity, getString(R.string.done), Toast.LENGTH_SHORT).show();
                    }catch (Exception e){

                    }

                    // Adds the verified points to the cached balance. For example, 150 plus 500
                    // gives 650, which is saved and shown.
                    int getPoint = PrefsManager.getInstance(activity).get("gift_point", 0) + aPoint;
                    PrefsManager.getInstance(activity).put("gift_point", getPoint);

                    SettingMyCountActivity.this.pointCountText.setText(String.valueOf(PrefsManager.getInstance(activity).get("gift_point", 0)));
                    // Uses the gain page views directly, so page 0 must have been instantiated.
                    gainProgress.setVisibility(View.VISIBLE);
                    ApiManager.getPointGainList(activity, Integer.MAX_VALUE, 250, new ApiManager.GainListCallback() {
                        @Override
                        public void onGainListResult(boolean success, ArrayList<PointGainModel> gainModels) {
                            gainProgress.setVisibility(View.GONE);
                            if (success && gainModels != null) {
                                if (gainModels.size() != 0) {
                                    gainEmptyView.setVisibility(View.GONE);

                                    gainList.clear();
                                    gainList.addAll(gainModels);
                                    // Same rebuild as updateGainList, plus notifyDataSetChanged on
                                    // the pager below.
                                    if (gainAdapter != null) {
                                        gainAdapter = null;
                                    }
                                    gainAdapter = new GainListAdapter();
                                    gainListView.setAdapter(gainAdapter);

                                    gainLoading = false;
                                    gainEnd = false;

                                    if (gainModels.size() < 250) {
                                        gainEnd = true;
                                    }

                                    // Lets the pager recheck its pages. getItemPosition defers to
                                    // the default, which keeps existing pages in place.
                                    pagerAdapter.notifyDataSetChanged();
                                } else {
                                    gainEmptyView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A failed fetch shows the no-data image and a coded toast, with a
                                // second toast tried if the first throws.
                                gainEmptyView.setVisibility(View.VISIBLE);

                                try{
                                    Toast.makeText(activity, getString(R.string.failed) +" : G-00x0I", Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    Toast.makeText(activity, getString(R.string.failed) +" : G-00x0J", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    });
                } else {
                    // Each failed verification counts against the shared verifyRetries. After 10
                    // retries, the method stops and reports the failure.
                    if (verifyRetries < maxRetries) {
                        verifyRetries++;
                        // The retry is issued from inside the callback, so the attempts run one
                        // after another, never at once.
                        verifyPurchase(purchase);
                    } else {
                        // PURCHASE WAS NOT SAVED, NOTIFY USER
                        Toast.makeText(activity, getString(R.string.failed) +" : G-00x0M", Toast.LENGTH_SHORT).show();
                        // A blocking dialog requiring "OK" follows the toast, so the user sees
                        // that the purchase was not credited.
                        showPurchaseError();

                        // Save the user's purchase info
                        PrefsManager.getInstance(activity).put("IAP_USER", (Object) PrefsManager.getInstance(activity).getUserId());
                        // Stores the current user ID and the purchase's SKU, order ID, token and
                        // payload under "IAP_" keys in preferences. Each write replaces the
                        // previous purchase's values.
                        PrefsManager.getInstance(activity).put("IAP_SKU", (Object) purchase.getSku());
                        PrefsManager.getInstance(activity).put("IAP_ORDERID", (Object) purchase.getOrderId());
                        PrefsManager.getInstance(activity).put("IAP_TOKEN", (Object) purchase.getToken());
                        PrefsManager.getInstance(activity).put("IAP_PAYLOAD", (Object) purchase.getPayload());
                    }
                }
            }
        });
    }

    /**
     * Non-cancelable alert with one button and no click action. Tapping OK only closes it.
     */
    private void showPurchaseError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = getString(R.string.buy_point_error);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.system_notif));
        builder.setPositiveButton("OK", null);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Routes billing activity results. An open purchase dialog takes priority; otherwise
     * billingHelper handles them, and results it does not recognize go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog receives every result while it exists, whatever the request code.
        if (pointDialog != null) {
            pointDialog.onActivityResult(requestCode, resultCode, data);
        } else {
            try{
                if (billingHelper != null) {
                   //呼叫IAB流程
                   final boolean result = billingHelper.handleActivityResult(requestCode, resultCode, data);
                   // handleActivityResult returns false for results that do not belong to billing,
                   // which are then passed on normally.
                   if (!result) {
                       super.onActivityResult(requestCode, resultCode, data);
                   }

                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Saves the purchase count so the next onCreate can restore it, then releases the billing
     * helper. Disposal errors are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //儲存購買次數
        PrefsManager.getInstance(activity).put("buy_point_count", purchaseCount);
        // Zeroes the in-memory count once it has been saved.
        purchaseCount = 0;

        // Nulls the helper after disposing it, so later activity results skip billing handling.
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }
            billingHelper = null;
        }catch (Exception e){

        }
    }

    /**
     * Sets the title text and shows the back arrow, which closes this screen.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.setting_my_count));

        ImageView left = (ImageView) findViewById(R.id.img_left);
        left.setImageResource(R.drawable.btn_rrow_selector);
        left.setVisibility(View.VISIBLE);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.finish();
            }
        });
    }

    /**
     * Applies a gain-list reply from a pull-to-refresh or after a coupon. A successful non-empty
     * reply replaces gainList and the adapter. A successful empty reply shows the no-data image
     * and keeps the old list. A failure shows the image and a toast.
     */
    private void updateGainList(boolean success, ArrayList<PointGainModel> gainModels) {
        if (success && gainModels != null) {
            // A successful reply with zero rows does not clear gainList, so the previous rows stay
            // behind the no-data image.
            if (gainModels.size() != 0) {
                gainEmptyView.setVisibility(View.GONE);

                // The list is cleared and refilled in place, and a fresh adapter is attached so
                // the rows redraw.
                gainList.clear();
                gainList.addAll(gainModels);
                if (gainAdapter != null) {
                    gainAdapter = null;
                }
                gainAdapter = new GainListAdapter();
                gainListView.setAdapter(gainAdapter);

                // Resets the paging flags before the end-of-data check.
                gainLoading = false;
                gainEnd = false;

                // A short page ends the list. For example, 249 rows sets gainEnd, and exactly 250
                // leaves it false.
                if (gainModels.size() < 250) {
                    gainEnd = true;
                }
            } else {
                gainEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // The toast is guarded because this can run after the activity has finished.
            gainEmptyView.setVisibility(View.VISIBLE);
            try{
                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }catch (Exception e){

            }

        }

    }
}
