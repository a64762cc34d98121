/*
 * Shows the system notification list, loading it once on create behind a progress bar and again on
 * each pull-to-refresh, both through ApiManager.getSystemNotifList with the same arguments. A
 * non-empty result replaces the contents of the notifications list, and a new SystemNotifAdapter
 * is set on the list view. An empty result shows the no-data image. Each row renders its message
 * with tag links, opens a tapped link with an ACTION_VIEW intent and redraws link spans without
 * underlines. On Lollipop and later the status bar takes the theme color.
 */
package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class SystemNotifiActivity extends BaseActivity {

    /**
     * Lets anonymous callbacks and the inner adapter reach the activity, where this would mean the
     * inner object.
     */
    private SystemNotifiActivity activity = this;
    private LayoutInflater inflater;
    private PullToRefreshListView listView;

    private Story17Application app;
    /**
     * Shared state: both load callbacks refill this list and the adapter reads it by position.
     */
    private ArrayList<NotifiModel> notifications = new ArrayList<NotifiModel>();
    private ProgressBar progressBar;
    private ImageView noDataView;
    private SystemNotifAdapter adapter;

    private int pageIndex = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing and the app's own tracker are both started here and ended in
        // onPause.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        EventTracker.onSystemNotifResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        EventTracker.onSystemNotifPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the post liker layout, which must supply the list, progress and nodata views
        // looked up below.
        setContentView(R.layout.post_liker_activity);
        app = (Story17Application)activity.getApplication();

        try{
            // setStatusBarColor exists only from API 21, hence the version check. Translucent
            // status is cleared and system bar backgrounds are enabled so the color shows. Any
            // exception is swallowed and the default bar is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
            }
        } catch(Exception e){

        }

        // Kept in a field because the adapter inflates every new row with it.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initTitleBar();

        listView = (PullToRefreshListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        noDataView = (ImageView) findViewById(R.id.nodata);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // On failure or a null list, a refresh only ends its indicator. An empty list
                // shows the no-data image but leaves the earlier rows in notifications.
                ApiManager.getSystemNotifList(activity, Integer.MAX_VALUE, 100, new ApiManager.SystemNotifListCallback() {
                    @Override
                    public void onResult(boolean success, String errorMsg, ArrayList<NotifiModel> models) {
                        // Called first so the pull indicator stops whatever the outcome.
                        listView.onRefreshComplete();
                        if (success && models != null) {
                            if (models.size() != 0) {
                                noDataView.setVisibility(View.GONE);
                                notifications.clear();
                                notifications.addAll(models);

                                // A fresh adapter is set after every successful load instead of
                                // notifying the existing one.
                                adapter = new SystemNotifAdapter();
                                listView.setAdapter(adapter);
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

        });

        // Stays visible until the first load's callback, which hides it on every outcome.
        progressBar.setVisibility(View.VISIBLE);
        ApiManager.getSystemNotifList(activity, Integer.MAX_VALUE, 100, new ApiManager.SystemNotifListCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, ArrayList<NotifiModel> models) {
                progressBar.setVisibility(View.GONE);
                if (success && models != null) {
                    if (models.size() != 0) {
                        noDataView.setVisibility(View.GONE);
                        notifications.clear();
                        notifications.addAll(models);

                        adapter = new SystemNotifAdapter();
                        listView.setAdapter(adapter);
                    }else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed first load shows the no-data image and a toast; any exception from
                    // either is swallowed.
                    try{
                        noDataView.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }catch(Exception e){

                    }
                }
            }
        });
    }

    /**
     * Sets the title text, and makes the left arrow finish this activity.
     */
    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.setting_notifi_system));

        ImageView imgLeft = (ImageView) findViewById(R.id.img_left);
        imgLeft.setImageResource(R.drawable.btn_rrow_selector);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    // Replaces each URL span with one that is drawn without underline
    private void stripLinkUnderline(FeedTagTextView textView) {
        // The cast requires the view's text to be a Spannable, or a ClassCastException is thrown;
        // removeSpan and setSpan then edit that text in place.
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            // Bounds are read before removeSpan, because a removed span no longer has a start or
            // end in the text.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // The URL is carried over so the replacement opens the same link; flags 0 give the
            // default span behaviour.
            span = new NoUnderlineURLSpan(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        // Setting the text again makes the view redraw with the replaced spans.
        textView.setText(s);
    }

    /**
     * Keeps URLSpan's click handling and changes only how the link is drawn.
     */
    private class NoUnderlineURLSpan extends URLSpan {

        public NoUnderlineURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint p) {
            // The superclass applies the link styling first, then the underline is turned off.
            super.updateDrawState(p);
            p.setUnderlineText(false);
        }
    }

    /**
     * Rows come from getCount and getView, both reading the notifications list by position.
     */
    private class SystemNotifAdapter extends BaseAdapter{

        private class ViewHolder {
            FeedTagTextView message;
            TextView date;
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is filled for new rows; for recycled rows it is replaced by the one
            // stored in the view's tag.
            ViewHolder holder = new ViewHolder();
            View v = convertView;

            if (v == null) {
                // A null parent inflates the row without attaching it, and the holder is stored as
                // the tag so recycled rows skip the findViewById calls.
                v = inflater.inflate(R.layout.notifi_system_row, null);
                holder.message = (FeedTagTextView) v.findViewById(R.id.message);
                holder.date = (TextView) v.findViewById(R.id.date);
                v.setTag(holder);
            }else
                holder = (ViewHolder)convertView.getTag();

            holder.message.setText(notifications.get(position).getMessage());
            holder.date.setText(Singleton.getInstance().formatTimestamp(notifications.get(position).getTimestamp()));

            // Hashtag and mention taps do nothing, so only link taps act. The link handler
            // swallows any exception, for example when no app can view the URI.
            holder.message.applyTagLinks(new FeedTagActionHandler() {
                @Override
                public void onHashtagClick(String s) {

                }

                @Override
                public void onMentionClick(String s) {

                }

                @Override
                public void onLinkClick(String url) {
                    try{
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }catch(Exception e){

                    }
                }
            });
            // Runs after the message text and tag links are set, so the URL spans present at that
            // point are the ones redrawn.
            stripLinkUnderline(holder.message);

            return v;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
