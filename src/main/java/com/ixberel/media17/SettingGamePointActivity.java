/*
 * Shows the user's game point balance above two swipeable lists, one of point gain logs and one of
 * usage logs, with buttons to buy points and, when a preference allows it, to send points.
 * onCreate inflates both page views, connects a SmartTabLayout and two tab labels to a ViewPager,
 * and fetches the balance. That balance is written to PrefsManager under "game_point" and
 * "gift_point", and the game value is shown in countText. TabPagerAdapter binds each page's list,
 * progress bar and empty-state image into activity fields when the page is instantiated, loads up
 * to 250 entries when the backing list is empty, and reloads on pull-to-refresh. GainAdapter and
 * UsageAdapter draw rows straight from gainLogs and usageLogs, and the open purchase dialog is
 * kept in a field so activity results can be forwarded to it.
 */
package com.ixberel.media17;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.model.TransferBalanceModel;
import com.ixberel.media17.model.chipModel;
import com.ixberel.media17.model.logsModel;
import com.ixberel.media17.model.usageModel;
import com.ixberel.media17.model.usageUserModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * All page state lives in fields so that the pager, the network callbacks and the row adapters
 * share one set of views and lists. The view fields for a page stay null until TabPagerAdapter
 * instantiates that page, which is why the purchase callback checks gainListView before using it.
 */
public class SettingGamePointActivity extends BaseActivity {

    /**
     * Alias for this, used inside the anonymous listeners below where this would name the listener
     * instead.
     */
    private SettingGamePointActivity activity = this;
    private Story17Application app;
    /**
     * System layout inflater used by both row adapters; onCreate declares a local inflater of the
     * same name for the two page layouts.
     */
    private LayoutInflater inflater;

    private TabPagerAdapter pagerAdapter;
    /**
     * Holds exactly two page views, the gain page at index 0 and the usage page at index 1, and
     * TabPagerAdapter indexes it by pager position.
     */
    private List<View> pages;
    private View gainPage;
    private View usagePage;
    private ViewPager viewPager;

    private TextView tab1Text;
    private TextView tab2Text;

    private PullToRefreshListView gainListView;
    private ImageView gainNoData;
    private ProgressBar gainProgress;
    private GainAdapter gainAdapter;
    /**
     * Both gain flags are reset to false after each successful non-empty refresh. gainNoMore
     * becomes true when a fetch returns fewer than 250 entries: 180 entries sets it, while exactly
     * 250 leaves it false.
     */
    private Boolean gainLoading = false;
    private Boolean gainNoMore = false;
    /**
     * Backing list for GainAdapter. Each successful non-empty fetch replaces its whole content,
     * and its size decides whether instantiating the gain page starts a first load.
     */
    public ArrayList<logsModel> gainLogs = new ArrayList<logsModel>();

    private PullToRefreshListView usageListView;
    private ImageView usageNoData;
    private ProgressBar usageProgress;
    private UsageAdapter usageAdapter;
    private Boolean usageLoading = false;
    private Boolean usageNoMore = false;
    /**
     * Backing list for UsageAdapter, filled the same way as gainLogs by the usage page callbacks.
     */
    private ArrayList<usageUserModel> usageLogs = new ArrayList<usageUserModel>();

    /**
     * Formats log timestamps as year-month-day in the device's default time zone. It is created in
     * onCreate, before any adapter can bind a row.
     */
    private SimpleDateFormat dateFormat;

    /**
     * One placeholder drawable covers loading, empty URI and failure. Bitmaps are decoded as
     * RGB_565, and memory and disk caching follow the shared Constants flag.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Non-null only while a purchase dialog is open, because the dismiss listener clears it. It is
     * used both to block a second dialog and to forward onActivityResult.
     */
    private PurchaseDialogFragment purchaseDialog;

    private TextView countText;

    private Button buyButton;

    private Boolean copyrightAgreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_game_point_activity);
        app = (Story17Application) SettingGamePointActivity.this.getApplication();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app.addActivity(this);
        setupTitleBar();

        activity.getLayoutInflater();

        // The pages are inflated without a parent so the pager can attach them itself in
        // instantiateItem.
        final LayoutInflater inflater = LayoutInflater.from(activity);
        gainPage = inflater.inflate(R.layout.notifi_follow, null);
        usagePage = inflater.inflate(R.layout.my_game_history, null);

        pages = new ArrayList<View>();
        pages.add(gainPage);
        pages.add(usagePage);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        viewPagerTab.setViewPager(viewPager);
        // The listener recolors the tab labels on each page change, reading tab1Text and tab2Text
        // at call time, so assigning those fields just below the registration is enough.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected tab gets the dark color and the other tab gets the friend text
                // color; positions other than 0 and 1 leave both labels as they are.
                switch (i) {
                    case 0:
                        tab1Text.setTextColor(getResources().getColor(R.color.color_28232d_bg));
                        tab2Text.setTextColor(getResources().getColor(R.color.friend_txt_color));
                        break;
                    case 1:
                        tab1Text.setTextColor(getResources().getColor(R.color.friend_txt_color));
                        tab2Text.setTextColor(getResources().getColor(R.color.color_28232d_bg));
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        tab1Text = (TextView) findViewById(R.id.tab1);
        // Tapping a label moves the pager, and that change then runs the page listener above to
        // update both colors.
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

        countText = (TextView) findViewById(R.id.count);

        buyButton = (Button) findViewById(R.id.buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase dialog opens only when the application's product list is non-empty;
                // otherwise a short toast shows the empty string resource.
                if (app.getProducts().size() != 0) {

                    // Returns early if a purchase dialog is already showing, so repeated taps do
                    // not stack dialogs. Any exception from this check is printed, and the click
                    // goes on to open a new dialog.
                    try {
                        if (purchaseDialog != null && purchaseDialog.getDialog() != null && purchaseDialog.getDialog().isShowing()) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only granted points are handled here; item grants and purchase errors are
                    // received but do nothing.
                    purchaseDialog = com.ixberel.media17.business.DialogLogic.INSTANCE.showPurchaseDialog(activity, false, 0, null, null, new PurchaseDialogFragment.PurchaseDialogListener() {
                        @Override
                        public void onItemTypesGranted(List<Integer> itemTypes) {

                        }

                        @Override
                        public void onPurchaseError(androidx.fragment.app.DialogFragment dialog, int responseCode) {

                        }

                        @Override
                        public void onPointsGranted(androidx.fragment.app.DialogFragment dialog, long point) {
                            // Shows the granted amount directly and, once the gain page has been
                            // created, calls k() on its list.
                            countText.setText(point + "");
                            if (gainListView != null) {
                                gainListView.k();
                            }
                        }



                    });
                    // On dismiss the field is cleared so the next tap can open a new dialog. The
                    // label is then reloaded from the stored "game_point" value, which defaults to
                    // 0.
                    purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            purchaseDialog = null;
                            countText.setText("" + String.valueOf(PrefsManager.getInstance(activity).get("game_point", 0L)));
                        }
                    });
                } else {
                    Toast.makeText(activity, SettingGamePointActivity.this.getString(R.string.empty), Toast.LENGTH_SHORT).show();
                }
            }
        });


        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Shows the cached balance at once; the request below overwrites it if the server returns
        // a game balance.
        countText.setText(String.valueOf(PrefsManager.getInstance(activity).get("game_point", 0L)));
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placehold_c).showImageForEmptyUri(R.drawable.placehold_c).showImageOnFail(R.drawable.placehold_c).cacheInMemory(Constants.IMAGE_CACHE_ENABLED).cacheOnDisk(Constants.IMAGE_CACHE_ENABLED).bitmapConfig(Bitmap.Config.RGB_565).build();


        // Each balance entry is matched by currency: 1 is stored as "gift_point" and 2 as
        // "game_point". A preference is written only when its currency appears, so a reply holding
        // only currency 2 with amount 40 stores game_point 40 and leaves gift_point unchanged.
        ApiManager.getTransferBalance(activity, new ApiManager.BalanceCallback() {
            @Override
            public void onResult(boolean isSuccess, TransferBalanceModel getPointModel) {
                if (isSuccess) {
                    try {
                        int giftCount = 0;
                        long gameCount = 0;
                        Boolean g1 = false;
                        Boolean g2 = false;

                        // If a currency appears more than once, the later entry's amount is the
                        // one stored.
                        for (int i = 0; i < getPointModel.getBalances().length; i++) {
                            if (getPointModel.getBalances()[i].getCurrency() == 1) {
                                g1 = true;
                                // The gift amount is narrowed to int before storing, while the
                                // game amount stays long.
                                giftCount = (int) getPointModel.getBalances()[i].getAmount();
                            } else if (getPointModel.getBalances()[i].getCurrency() == 2) {
                                g2 = true;
                                gameCount = getPointModel.getBalances()[i].getAmount();
                            }
                        }

                        if (g1) {
                            PrefsManager.getInstance(activity).put("gift_point", giftCount);
                        }

                        // The label changes only when a game balance arrived. Any exception while
                        // reading the reply, such as a null balances array, is printed and
                        // otherwise ignored.
                        if (g2) {
                            PrefsManager.getInstance(activity).put("game_point", gameCount);
                            countText.setText(String.valueOf(PrefsManager.getInstance(activity).get("game_point", 0L)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while a purchase dialog is held in the field; after dismissal
        // they are dropped.
        if (purchaseDialog != null) {
            purchaseDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the title text and a back arrow that finishes the activity. It also adds a right-hand
     * send button whose visibility comes from the "send_game_point" preference and which is hidden
     * by default.
     */
    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getString(R.string.setting_my_game_point));
        ImageView leftImage = (ImageView) findViewById(R.id.img_left);
        leftImage.setImageResource(R.drawable.btn_rrow_selector);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });


        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setText(getString(R.string.setting_my_game_point_send));
        // The visibility is read once, when the title bar is set up, so a later change to the
        // preference has no effect on this screen.
        btnRight.setVisibility(PrefsManager.getInstance(activity).get("send_game_point", false) ? View.VISIBLE : View.GONE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!PrefsManager.getInstance(activity).isGameCopyrightAccepted()) {
                    final Dialog d = new Dialog(activity, R.style.ForceNotifyUIDialog);
                    d.setContentView(R.layout.dailog_game_copyroght);
                    final ImageView checkBox = (ImageView) d.findViewById(R.id.check);
                    TextView cancel = (TextView) d.findViewById(R.id.cancel);
                    TextView ok = (TextView) d.findViewById(R.id.ok);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (copyrightAgreed) {
                                checkBox.setImageResource(R.drawable.ig_checkbox_d);
                                copyrightAgreed = false;
                            } else {
                                checkBox.setImageResource(R.drawable.ig_checkbox_a);
                                copyrightAgreed = true;
                            }
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog; nothing is stored and the send screen
                            // does not open.
                            d.dismiss();
                        }
                    });

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK always opens the send screen, but acceptance is stored only when
                            // the box is checked. An unchecked OK therefore shows the dialog again
                            // on the next tap.
                            d.dismiss();
                            if (copyrightAgreed) {
                                PrefsManager.getInstance(activity).setGameCopyrightAccepted(copyrightAgreed);
                            }
                            Intent intent = new Intent();
                            intent.setClass(activity, SettingSendPointActivity.class);
                            startActivity(intent);
                        }
                    });

                    // The dialog cannot be cancelled with back or an outside touch, so the cancel
                    // and OK labels are the only ways to close it.
                    d.setCancelable(false);
                    d.show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, SettingSendPointActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Serves the two prebuilt page views from pages. It also acts as the binding point where each
     * page's list, progress bar and empty image are looked up and their loaders attached.
     */
    private class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always 2, the size of the list built in onCreate.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison matches a page
            // to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The page and its log data stay in pages and in the log
            // lists, so a later instantiation reuses them.
            container.removeView(pages.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 0 is the gain page and every other position is treated as the usage page.
            // The child views are looked up again each time the page is instantiated and stored in
            // the activity fields that the callbacks use.
            if (position == 0) {
                container.addView(pages.get(position));

                View page = pages.get(position);
                gainNoData = (ImageView) page.findViewById(R.id.nodata);
                gainProgress = (ProgressBar) page.findViewById(R.id.progress);
                gainListView = (PullToRefreshListView) page.findViewById(R.id.list);
                // A pull starts two requests, the gain log list and the balance, each with its own
                // callback that updates its own part of the screen.
                gainListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                        // Asks for 250 entries, the same count that later decides gainNoMore.
                        ApiManager.getChipLogs(activity, "", 250, new ApiManager.GameLogsCallback() {

                            @Override
                            public void onResult(boolean success, chipModel model) {
                                // j() is called on the list first, before any branch, whether the
                                // request succeeded or not.
                                gainListView.j();
                                if (success && model != null) {
                                    // An empty result shows the empty-state image but leaves
                                    // gainLogs and the current adapter untouched.
                                    if (model.getLogs().length != 0) {
                                        gainNoData.setVisibility(View.GONE);
                                        gainLogs.clear();
                                        for (int j = 0; j < model.getLogs().length; j++) {

                                            gainLogs.add(model.getLogs()[j]);

                                        }
                                        if (gainAdapter != null) {
                                            gainAdapter = null;
                                        }

                                        // A new adapter is set on each refresh instead of
                                        // notifying the old one, so the list is rebuilt from the
                                        // refilled gainLogs.
                                        gainAdapter = new GainAdapter();

                                        gainListView.setAdapter(gainAdapter);

                                        gainLoading = false;
                                        gainNoMore = false;
                                        // Fewer than 250 entries sets gainNoMore; for example, 120
                                        // entries sets it to true.
                                        if (model.getLogs().length < 250) {
                                            gainNoMore = true;
                                        }
                                    } else {
                                        gainNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    gainNoData.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity, SettingGamePointActivity.this.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Repeats the balance parsing from onCreate so that a pull also refreshes
                        // the header count and the stored points.
                        ApiManager.getTransferBalance(activity, new ApiManager.BalanceCallback() {
                            @Override
                            public void onResult(boolean isSuccess, TransferBalanceModel getPointModel) {
                                if (isSuccess) {
                                    try {
                                        int giftCount = 0;
                                        long gameCount = 0;
                                        Boolean g1 = false;
                                        Boolean g2 = false;

                                        for (int i = 0; i < getPointModel.getBalances().length; i++) {
                                            if (getPointModel.getBalances()[i].getCurrency() == 1) {
                                                g1 = true;
                                                giftCount = (int) getPointModel.getBalances()[i].getAmount();
                                            } else if (getPointModel.getBalances()[i].getCurrency() == 2) {
                                                g2 = true;
                                                gameCount = getPointModel.getBalances()[i].getAmount();
                                            }
                                        }

                                        if (g1) {
                                            PrefsManager.getInstance(activity).put("gift_point", giftCount);
                                        }

                                        if (g2) {
                                            PrefsManager.getInstance(activity).put("game_point", gameCount);
                                            countText.setText(String.valueOf(PrefsManager.getInstance(activity).get("game_point", 0L)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                    }
                });

                // Image loading pauses while the list flings and resumes when it comes to rest; a
                // touch scroll leaves the loader in whatever state it was already in.
                gainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_FLING) {
                            ImageLoader.getInstance().pause();
                        }
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            ImageLoader.getInstance().resume();
                        }
                    }

                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                // The first load runs only when no gain entries are held yet. A page that was
                // destroyed and re-created therefore shows the existing list without a new
                // request, and the progress bar covers the wait.
                if (gainLogs.size() == 0) {
                    gainProgress.setVisibility(View.VISIBLE);
                    ApiManager.getChipLogs(activity, "", 250, new ApiManager.GameLogsCallback() {

                        @Override
                        public void onResult(boolean success, chipModel model) {
                            // The progress bar is hidden first, whatever the outcome. Unlike the
                            // refresh path, this callback does not reset gainLoading and only ever
                            // sets gainNoMore to true.
                            gainProgress.setVisibility(View.GONE);
                            if (success && model != null) {
                                if (model.getLogs().length != 0) {
                                    gainNoData.setVisibility(View.GONE);
                                    gainLogs.clear();
                                    for (int j = 0; j < model.getLogs().length; j++) {

                                        gainLogs.add(model.getLogs()[j]);

                                    }

                                    // The adapter is created only after gainLogs has been filled,
                                    // so its first getCount sees the loaded entries.
                                    gainAdapter = new GainAdapter();

                                    gainListView.setAdapter(gainAdapter);
                                    if (model.getLogs().length < 250) {
                                        gainNoMore = true;
                                    }
                                } else {
                                    gainNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A failed request or a null model shows the empty-state image
                                // together with a failure toast.
                                gainNoData.setVisibility(View.VISIBLE);
                                Toast.makeText(activity, SettingGamePointActivity.this.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    gainProgress.setVisibility(View.GONE);
                }

                // The same view added to the container is returned as the key, which
                // isViewFromObject relies on.
                return pages.get(position);
            } else {
                // The usage page mirrors the gain page, using getUsageLogs, usageLogs and
                // UsageAdapter.
                container.addView(pages.get(position));
                View page = pages.get(position);
                usageNoData = (ImageView) page.findViewById(R.id.nodata);
                usageProgress = (ProgressBar) page.findViewById(R.id.progress);
                usageListView = (PullToRefreshListView) page.findViewById(R.id.list);
                usageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                        // Asks for 250 usage entries; that count is compared against below to set
                        // usageNoMore.
                        ApiManager.getUsageLogs(activity, "", 250, new ApiManager.UsageLogsCallback() {
                            @Override
                            public void onResult(boolean success, usageModel model) {
                                // j() is called on the usage list before any branch, as on the
                                // gain page.
                                usageListView.j();
                                if (success && model != null) {
                                    // An empty result shows the empty-state image and keeps the
                                    // previous usageLogs and adapter.
                                    if (model.getLogs().length != 0) {
                                        usageNoData.setVisibility(View.GONE);
                                        usageLogs.clear();
                                        for (int j = 0; j < model.getLogs().length; j++) {

                                            usageLogs.add(model.getLogs()[j]);

                                        }
                                        if (usageAdapter != null) {
                                            usageAdapter = null;
                                        }

                                        // A fresh UsageAdapter is set on each refresh;
                                        // usageLoading and usageNoMore are reset, and usageNoMore
                                        // becomes true if fewer than 250 entries came back.
                                        usageAdapter = new UsageAdapter();

                                        usageListView.setAdapter(usageAdapter);
                                        usageLoading = false;
                                        usageNoMore = false;
                                        if (model.getLogs().length < 250) {
                                            usageNoMore = true;
                                        }
                                    } else {
                                        usageNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    usageNoData.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity, SettingGamePointActivity.this.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Same balance parsing as in onCreate, so pulling the usage list also
                        // updates the header count.
                        ApiManager.getTransferBalance(activity, new ApiManager.BalanceCallback() {
                            @Override
                            public void onResult(boolean isSuccess, TransferBalanceModel getPointModel) {
                                if (isSuccess) {
                                    try {
                                        int giftCount = 0;
                                        long gameCount = 0;
                                        Boolean g1 = false;
                                        Boolean g2 = false;

                                        for (int i = 0; i < getPointModel.getBalances().length; i++) {
                                            if (getPointModel.getBalances()[i].getCurrency() == 1) {
                                                g1 = true;
                                                giftCount = (int) getPointModel.getBalances()[i].getAmount();
                                            } else if (getPointModel.getBalances()[i].getCurrency() == 2) {
                                                g2 = true;
                                                gameCount = getPointModel.getBalances()[i].getAmount();
                                            }
                                        }

                                        if (g1) {
                                            PrefsManager.getInstance(activity).put("gift_point", giftCount);
                                        }

                                        if (g2) {
                                            PrefsManager.getInstance(activity).put("game_point", gameCount);
                                            countText.setText(String.valueOf(PrefsManager.getInstance(activity).get("game_point", 0L)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                    }
                });
                // Same fling pause and idle resume of the image loader as on the gain list; this
                // matters more here because usage rows load thumbnails.
                usageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_FLING) {
                            ImageLoader.getInstance().pause();
                        }
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            ImageLoader.getInstance().resume();
                        }
                    }

                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                // First usage load runs only while usageLogs is empty, with the progress bar shown
                // until the callback hides it.
                if (usageLogs.size() == 0) {
                    usageProgress.setVisibility(View.VISIBLE);
                    ApiManager.getUsageLogs(activity, "", 250, new ApiManager.UsageLogsCallback() {
                        @Override
                        public void onResult(boolean success, usageModel model) {
                            // The progress bar is hidden before any branch. On success the list is
                            // refilled and a new adapter set, and usageNoMore is only ever set to
                            // true on this path.
                            usageProgress.setVisibility(View.GONE);
                            if (success && model != null) {
                                if (model.getLogs().length != 0) {
                                    usageNoData.setVisibility(View.GONE);
                                    usageLogs.clear();
                                    for (int j = 0; j < model.getLogs().length; j++) {
                                        usageLogs.add(model.getLogs()[j]);
                                    }
                                    usageAdapter = new UsageAdapter();
                                    usageListView.setAdapter(usageAdapter);

                                    if (model.getLogs().length < 250) {
                                        usageNoMore = true;
                                    }
                                } else {
                                    usageNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A failure or a null model shows the empty-state image and a
                                // failure toast.
                                usageNoData.setVisibility(View.VISIBLE);
                                Toast.makeText(activity, SettingGamePointActivity.this.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    usageProgress.setVisibility(View.GONE);
                }
                // Returns the usage page view as its own key, matching isViewFromObject.
                return pages.get(position);
            }
        }
    }

    /**
     * Rows come straight from gainLogs by position. getItem returns null and getItemId returns 0,
     * so callers cannot look up entries through the adapter.
     */
    private class GainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gainLogs.size();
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
        public View getView(int i, View v, ViewGroup vg) {
            // A holder is created on every call but kept only when a new row view is inflated;
            // recycled views bring their own holder in the tag.
            GainRowHolder gainHolder = new GainRowHolder();

            if (v == null) {
                v = inflater.inflate(R.layout.gain_list_row, null);
                gainHolder.typeText = (TextView) v.findViewById(R.id.type);
                gainHolder.dateText = (TextView) v.findViewById(R.id.date);
                gainHolder.loveImage = (ImageView) v.findViewById(R.id.love);
                gainHolder.countText = (TextView) v.findViewById(R.id.count);
                v.setTag(gainHolder);
            } else {
                gainHolder = (GainRowHolder) v.getTag();
            }

            // Only the date and the amount are bound; the type text and love image keep whatever
            // the row layout gives them.
            Date date = new Date(gainLogs.get(i).getTimeMs());
            gainHolder.dateText.setText(dateFormat.format(date));
            gainHolder.countText.setText(String.valueOf(gainLogs.get(i).getAmount()));

            return v;
        }
    }

    /**
     * Draws one usage entry per row from usageLogs, showing date, a category-based count text, and
     * the other user's thumbnail and name.
     */
    private class UsageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return usageLogs.size();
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
        public View getView(final int i, View v, ViewGroup vg) {
            // As in GainAdapter, the new holder is replaced by the tagged one when a row view is
            // recycled.
            UsageRowHolder usageHolder = new UsageRowHolder();

            if (v == null) {
                v = inflater.inflate(R.layout.usage_list_row, null);
                usageHolder.typeText = (TextView) v.findViewById(R.id.type);
                usageHolder.dateText = (TextView) v.findViewById(R.id.date);
                usageHolder.picImage = (ImageView) v.findViewById(R.id.pic);
                usageHolder.nameText = (TextView) v.findViewById(R.id.name);
                usageHolder.verifiedImage = (ImageView) v.findViewById(R.id.verifie);
                usageHolder.loveImage = (ImageView) v.findViewById(R.id.love);
                usageHolder.countText = (TextView) v.findViewById(R.id.count);
                usageHolder.userLayout = (LinearLayout) v.findViewById(R.id.user_layout);
                v.setTag(usageHolder);
            } else {
                usageHolder = (UsageRowHolder) v.getTag();
            }

            // The type text, verified badge and love image are hidden on every bind, so recycled
            // rows always look the same in those spots.
            usageHolder.typeText.setVisibility(View.GONE);
            Date date = new Date(usageLogs.get(i).getLog().getTimeMs());
            usageHolder.dateText.setText(dateFormat.format(date));

            // The count text comes from a format string chosen by category and, for categories 1,
            // 5 and 6, by whether the action is 1, with the amount inserted as a string. For
            // example, category 5 with action 1 and amount 30 formats casino_game_log_action_1
            // with "30".
            switch (usageLogs.get(i).getLog().getCategory()) {
                case 1:
                    if (usageLogs.get(i).getLog().getAction() == 1) {
                        usageHolder.countText.setText(String.format(activity.getString(R.string.casino_game_log_action_3), String.valueOf(usageLogs.get(i).getLog().getAmount())));
                    } else {
                        usageHolder.countText.setText(String.format(activity.getString(R.string.casino_game_log_action_5), String.valueOf(usageLogs.get(i).getLog().getAmount())));
                    }
                    break;
                case 2:
                    usageHolder.countText.setText(String.format(activity.getString(R.string.casino_game_log_action_4), String.valueOf(usageLogs.get(i).getLog().getAmount())));
                    break;
                case 5:
                    if (usageLogs.get(i).getLog().getAction() == 1) {
                        usageHolder.countText.setText(String.format(activity.getString(R.string.casino_game_log_action_1), String.valueOf(usageLogs.get(i).getLog().getAmount())));
                    } else {
                        usageHolder.countText.setText(String.format(activity.getString(R.string.casino_game_log_action_2), String.valueOf(usageLogs.get(i).getLog().getAmount())));
                    }
                    break;
                case 6:
                    if (usageLogs.get(i).getLog().getAction() == 1) {
                        usageHolder.countText.setText(String.format(activity.getString(R.string.casino_game_log_action_6), String.valueOf(usageLogs.get(i).getLog().getAmount())));
                    }
                    break;
            }
            // The thumbnail key is the literal prefix "THUMBNAIL_" joined to the other user's
            // picture value and passed through Singleton's getImageUrl. It is then loaded into the
            // row with the shared imageOptions.
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + usageLogs.get(i).getToUserInfo().getPicture()), usageHolder.picImage, imageOptions);

            usageHolder.nameText.setText(usageLogs.get(i).getToUserInfo().getDisplayName());
            usageHolder.verifiedImage.setVisibility(View.GONE);
            usageHolder.loveImage.setVisibility(View.GONE);

            return v;
        }
    }

    /**
     * View references cached in each gain row's tag so that recycled rows skip findViewById.
     */
    private class GainRowHolder {
        TextView typeText;
        TextView dateText;
        ImageView loveImage;
        TextView countText;
    }

    /**
     * View references cached in each usage row's tag; userLayout is looked up but not changed by
     * the adapter.
     */
    private class UsageRowHolder {
        TextView typeText;
        TextView dateText;
        ImageView picImage;
        TextView nameText;
        ImageView loveImage;
        ImageView verifiedImage;
        LinearLayout userLayout;
        TextView countText;
    }
}
