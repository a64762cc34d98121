/*
 * Shows push-style notifications one at a time in a banner that slides in from the top of this
 * view. Items wait in a static queue shared by every instance: enqueue adds to it, and showNext
 * takes the head, fills the banner and schedules a DismissTask that either shows the next item or
 * hides the banner once the queue is empty. While the view is detached, suspend moves queued items
 * to a static staged list and resume moves them back on reattach. Taps, upward swipes and the
 * close button hide the banner and report to a NotificationListener.
 */
package com.ixberel.media17.View;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.GcmIntentService;
import com.ixberel.media17.GcmIntentService.NotificationType;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

import java.util.ArrayList;

public class NotificationTopView extends FrameLayout implements View.OnClickListener {

    /**
     * Static, so pending items outlive this view and are seen by any other instance; suspend
     * replaces it with a new list and resume replaces it with the staged list.
     */
    private static ArrayList<NotificationItem> notificationQueue = new ArrayList<>();
    /**
     * Holds items while no instance is attached; null when nothing is staged, and created lazily
     * by addStaged.
     */
    private static ArrayList<NotificationItem> stagedNotifications;

    public static class NotificationItem {
        public GcmIntentService.NotificationType type;
        public String id;
        public String photoKey;
        public String title;
        public String content;
        public Object payload;

        public NotificationItem(
                GcmIntentService.NotificationType gcmType,
                String id,
                String photoKey,
                String title,
                String content,
                Object payload) {
            type = gcmType;
            this.id = id;
            this.photoKey = photoKey;
            this.title = title;
            this.content = content;
            this.payload = payload;
        }
    }

    public interface NotificationListener {
        void onNotificationShown(GcmIntentService.NotificationType type);
        void onNotificationTapped(GcmIntentService.NotificationType type, NotificationItem item);
        void onNotificationHidden(GcmIntentService.NotificationType type, NotificationItem item);
    }

    /**
     * Starts true so items enqueued before the first attach go straight to the queue; enqueue
     * stages items only after a detach.
     */
    private boolean attached = true;
    private int slideThreshold = 0;
    private int slideOffset = 0;
    private NotificationListener listener;

    private View headerLayout;
    private ImageView headerPhoto;
    private TextView headerTitle;
    private TextView headerContent;
    private ImageView closeButton;

    /**
     * Pending DismissTask, or null when none is scheduled; showNext and the animator callbacks
     * schedule a new one only while this is null, and DismissTask clears it when it runs.
     */
    private Runnable dismissTask;
    /**
     * Non-null only while the slide-in runs, so showNext will not start a second one.
     */
    private ObjectAnimator showAnimator;
    /**
     * Non-null only while the slide-out runs, so hideNotification will not start a second one.
     */
    private ObjectAnimator hideAnimator;

    /**
     * Item on the banner; the tap, hide and dismiss paths read it, and DismissTask compares
     * against it to skip stale timers.
     */
    private NotificationItem currentNotification;

    private GestureDetector gestureDetector;
    /**
     * Set by a tap so that onNotificationHidden fires only for banners the user tapped, not for
     * timed or swiped hides.
     */
    private boolean isTapped;
    /**
     * Created on the thread that builds the view and bound to its looper, so posted showNext calls
     * and dismiss timers run there.
     */
    private Handler handler;
    private CircleTransform roundTransform;

    public NotificationTopView(Context context) {
        super(context);
        setup();
    }

    public NotificationTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public NotificationTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NotificationTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_view_notification_on_top_layout, this);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        isTapped = false;
        // Integer division of densityDpi by 160 truncates: at 480 dpi the swipe threshold is 30 px
        // and the offset 3 px, at 240 dpi they are 10 px and 1 px, and below 160 dpi both are 0.
        slideThreshold = 10 * (metrics.densityDpi / 160);
        slideOffset = 1 * (metrics.densityDpi / 160);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        roundTransform = new CircleTransform(Singleton.getInstance().dpToPx(180), 0);
        handler = new Handler();

        bindViews();
    }

    /**
     * Runs during construction; if an earlier instance left items in the shared queue, the first
     * one is shown straight away.
     */
    private void bindViews() {
        headerLayout = findViewById(R.id.header_layout);
        headerPhoto = (ImageView) findViewById(R.id.header_photo_imgV);
        headerTitle = (TextView) findViewById(R.id.header_title_txtV);
        headerContent = (TextView) findViewById(R.id.header_content_txtV);
        closeButton = (ImageView) findViewById(R.id.header_closeV);

        headerLayout.setVisibility(GONE);
        closeButton.setOnClickListener(this);

        if (notificationQueue.size() > 0 && dismissTask == null) {
            showNext();
        }
    }

    @Override
    public void onClick(View v) {
        // The queue is cleared before hiding so the hide animation's end callback finds nothing
        // waiting and schedules no further item.
        if (closeButton == v) {
            clearQueue();
            hideNotification();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        suspend();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Time of the last scroll event that was acted on, used to let further events within 250
        // ms fall through.
        private long lastScrollTime = 0;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (closeButton != null) {
                int[] loc = new int[2];
                closeButton.getLocationOnScreen(loc);
                if (e.getRawX() >= loc[0] && e.getRawX() <= loc[0] + closeButton.getWidth()
                        && e.getRawY() >= loc[1] && e.getRawY() <= loc[1] + closeButton.getHeight()) {
                    return true;
                }
            }

            try {
                if (listener != null) {
                    listener.onNotificationTapped(currentNotification.type, currentNotification);
                    isTapped = true;
                }
                hideNotification();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the movement since the previous scroll event, not since the gesture
            // began. At 480 dpi the threshold is 30 px, so a 40 px step while the finger is above
            // its first down point hides the banner, while a 20 px step or a downward step does
            // not.
            if (System.currentTimeMillis() - lastScrollTime < 250) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                lastScrollTime = System.currentTimeMillis();
            }

            if (Math.abs(distanceY) > slideThreshold) {
                // slide upwards
                if (e1.getY() > e2.getY()) {
                    hideNotification();
                }
                return false;
            } else {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    };

    /**
     * Static, so callers can stage items without an instance; resume later puts them ahead of
     * anything queued meanwhile.
     */
    public static void addStaged(NotificationType type, String id, String photoKey, String title, String content, Object payload) {
        if (stagedNotifications == null) {
            stagedNotifications = new ArrayList<NotificationItem>();
        }
        stagedNotifications.add(new NotificationItem(type, id, photoKey, title, content, payload));
    }

    /**
     * While detached the item is only staged and no listener is called. Otherwise the listener
     * hears onNotificationShown as soon as the item is queued, before it is displayed. showNext is
     * posted rather than called so it runs on the handler's thread after the current message, and
     * only when no dismiss timer is pending.
     */
    public void enqueue(NotificationType type, String id, String photoKey, String title, String content, Object payload) {
        if (!attached) {
            addStaged(type, id, photoKey, title, content, payload);
            return;
        }

        notificationQueue.add(new NotificationItem(type, id, photoKey, title, content, payload));
        if (listener != null) {
            listener.onNotificationShown(type);
        }

        if (headerLayout != null && dismissTask == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            });
        }
    }

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Timer that ends an item's display time; it keeps the item it was scheduled for.
     */
    private class DismissTask implements Runnable {
        private NotificationItem notification;

        public DismissTask(NotificationItem item) {
            notification = item;
        }

        @Override
        public void run() {
            // Cleared first so that showNext and the animator callbacks can schedule the next
            // timer.
            dismissTask = null;

            try {
                // An empty queue hides the banner. Otherwise the next item is shown only if this
                // timer still belongs to the item on screen; a timer for an older item does
                // nothing.
                if (notificationQueue.size() == 0) {
                    hideNotification();
                } else if (notification == currentNotification
                        && notificationQueue.size() > 0) {
                    showNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while the slide-in runs or the queue is empty.
     */
    private void showNext() {
        if (showAnimator != null
                || notificationQueue.size() < 1) {
            return;
        }

        if (hideAnimator != null) {
            // Cancelling a running animator also invokes its end callback, which sets the header
            // to gone and clears hideAnimator, so wasShown below reads false and the next item
            // slides in from the top.
            hideAnimator.cancel();
        }

        // If the banner is already up, only its content is swapped and no slide-in runs.
        boolean wasShown = headerLayout.isShown();

        synchronized(notificationQueue) {
            currentNotification = notificationQueue.remove(0);
        }

        int res = R.drawable.placehold_profile_s;

        // Red-envelope items have no close button; red-envelope and campaign-countdown items also
        // show no photo.
        if (currentNotification.type == NotificationType.RED_ENVELOPE) {
            closeButton.setVisibility(GONE);
        } else {
            closeButton.setVisibility(VISIBLE);
        }

        if (currentNotification.type != NotificationType.CAMPAIGN_COUNTDOWN && currentNotification.type != NotificationType.RED_ENVELOPE) {
            headerPhoto.setVisibility(VISIBLE);
            try {
                // System messages use the launcher icon as placeholder and fallback; other types
                // use the profile placeholder.
                if (currentNotification.type == NotificationType.SYSTEM_MSG) {
                    res = R.mipmap.ic_launcher;
                }
            } catch (Exception e) {
            }

            // A photo key is prefixed with THUMBNAIL_, turned into a URL and cropped to a circle;
            // with no key only the fallback resource is shown.
            if (currentNotification.photoKey != null && ! currentNotification.photoKey.isEmpty()) {
                String photoKey = "THUMBNAIL_" + currentNotification.photoKey;
                String photoURL = Singleton.getInstance().getImageUrl(photoKey);
                ImageLoader.getInstance().load(photoURL).fit().placeholder(res).transform(roundTransform).into(headerPhoto);
            } else {
                ImageLoader.getInstance().load(res).fit().into(headerPhoto);
            }
        }  else {
            this.headerPhoto.setVisibility(GONE);
        }

        // Null text becomes an empty string so the previous item's text does not linger in the
        // reused views.
        if (currentNotification.title != null) {
            headerTitle.setText(currentNotification.title);
        } else {
            headerTitle.setText("");
        }

        if (currentNotification.content != null) {
            headerContent.setText(currentNotification.content);
        } else {
            headerContent.setText("");
        }

        // Content swap: with more items waiting, a 3000 ms timer is set here for every type.
        if (wasShown) {
            if (notificationQueue.size() > 0 && dismissTask == null) {
                synchronized(notificationQueue) {
                    dismissTask = new DismissTask(currentNotification);
                    handler.postDelayed(dismissTask, 3000);
                }
            }
        } else {
            // Slides from one view height above its place down to 0 over 250 ms, and the header
            // turns visible only when the animation starts. When it ends, a timer is set if items
            // are still waiting, 5000 ms for campaign countdowns and 3000 ms otherwise.
            showAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY", -getHeight(), 0);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    headerLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showAnimator = null;

                    if (notificationQueue.size() > 0 && dismissTask == null) {
                        synchronized(notificationQueue) {
                            dismissTask = new DismissTask(currentNotification);
                            handler.postDelayed(dismissTask, currentNotification.type == NotificationType.CAMPAIGN_COUNTDOWN ? 5000 : 3000);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    showAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            showAnimator.setDuration(250).start();
        }

        // The last item in the queue gets its timer here whichever path ran above, so the banner
        // hides after 3000 ms, or 5000 ms for a campaign countdown. With one item queued, it is
        // removed, the queue is empty and its timer is set; with three queued, the first timer is
        // set when the slide-in ends and each timer then shows the next item.
        if (notificationQueue.size() == 0) {
            synchronized (notificationQueue) {
                dismissTask = new DismissTask(currentNotification);
                handler.postDelayed(dismissTask, currentNotification.type == NotificationType.CAMPAIGN_COUNTDOWN ? 5000 : 3000);
            }
        }
    }

    /**
     * Synchronized on this view. Returns if a slide-out is already running, cancels any slide-in,
     * and animates only when the header is shown; the slide goes slideOffset past the view height
     * so the banner ends fully out of sight.
     */
    synchronized private void hideNotification() {
        if (hideAnimator != null) {
            return;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (headerLayout.isShown()) {
            hideAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY", 0, -getHeight() - slideOffset);
            hideAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    headerLayout.setVisibility(GONE);
                    hideAnimator = null;

                    if (isTapped) {
                        if (listener != null) {
                            listener.onNotificationHidden(currentNotification.type, currentNotification);
                        }
                        isTapped = false;
                    }

                    if (notificationQueue.size() > 0 && dismissTask == null) {
                        synchronized (notificationQueue) {
                            dismissTask = new DismissTask(currentNotification);
                            handler.postDelayed(dismissTask, currentNotification.type == NotificationType.CAMPAIGN_COUNTDOWN ? 5000 : 3000);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hideAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            hideAnimator.setDuration(250).start();
        }
    }

    /**
     * Called on detach. With an empty queue it only hides. Otherwise any staged items are appended
     * after the queued ones, that combined list becomes the staged list, the shared queue is
     * replaced by a new empty one, and the banner hides.
     */
    synchronized public void suspend() {
        if (notificationQueue.size() < 1) {
            hideNotification();
        } else {
            if (stagedNotifications != null) {
                notificationQueue.addAll(stagedNotifications);
            }
            stagedNotifications = notificationQueue;
            notificationQueue = new ArrayList<NotificationItem>();
            hideNotification();
        }
    }

    /**
     * Called on attach. Staged items go ahead of any queued while detached, the combined list
     * becomes the queue and the staged list is reset to null; showNext is posted only if the
     * header exists and no timer is pending.
     */
    synchronized public void resume() {
        if (stagedNotifications != null) {
            stagedNotifications.addAll(notificationQueue);
            notificationQueue = stagedNotifications;
            stagedNotifications = null;

            // show the next queued notification
            if (headerLayout != null && dismissTask == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNext();
                    }
                });
            }
        }
    }

    synchronized public boolean isHeaderShown() {
        return headerLayout.isShown();
    }

    /**
     * Drops only pending items; the banner on screen and the staged list stay as they are.
     */
    public void clearQueue() {
        notificationQueue.clear();
    }

    /**
     * Empties both lists, removes every callback on this view's handler, including dismiss timers
     * and posted showNext calls, resets dismissTask so a later enqueue can schedule again, and
     * clears the photo. Header visibility and running animators are left as they are.
     */
    public void clearAll() {
        if (stagedNotifications != null) {
            stagedNotifications.clear();
        }
        if (notificationQueue != null) {
            notificationQueue.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            dismissTask = null;
        }

        if (headerPhoto != null) {
            headerPhoto.setImageBitmap(null);
        }
    }
}
