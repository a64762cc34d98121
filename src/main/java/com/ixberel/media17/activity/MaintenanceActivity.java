/*
 * Shows a blocking screen in one of two modes. In maintenance mode it shows the image, title and
 * text from the device setting; in system-overload mode it shows fixed error resources.
 * Maintenance mode waits for the end of maintenance from three sources: the device setting on
 * resume, the maintenance announcement API and a MaintenanceFinish event on the NotifyProvider
 * bus. Each of these calls navigateAfterMaintenance, which reopens the screen named by the
 * backToActivity extra and finishes. Overload mode subscribes to nothing and checks nothing, so
 * only back presses leave it.
 */
package com.ixberel.media17.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.AnnouncementModel;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.notify.ActivityNotify;
import com.ixberel.media17.notify.NotifyProvider;
import com.ixberel.media17.service.NetworkStateService;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.NavigationUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MaintenanceActivity extends BaseActivity {

    private TextView titleView;
    private TextView messageView;
    private ImageView imageView;
    protected ToastCompat toast;
    /**
     * Code from the launch intent: 1 returns to MenuActivity_V2, 2 returns to the guest mode
     * activity, and 0 or any other value just finishes.
     */
    private int backToActivity = 0;
    private boolean systemOverload = false;
    private final Lazy<NetworkStateService> networkStateService = KoinJavaComponent.inject(NetworkStateService.class);

    public static String keyBackToActivity = "Key_back_to_activity";
    public static String keySystemOverload = "bundle_system_overload";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance);

        readIntentFlags();
        bindViews();
        showMaintenanceMessage();

        // Only maintenance mode subscribes to the bus for the MaintenanceFinish event.
        if (!systemOverload) NotifyProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NotifyProvider.getInstance().unregister(this);

        // If the device setting still reports maintenance when this screen is destroyed, a process
        // kill is scheduled through AppLogic.
        if (Setting.getDeviceSetting().isMaintenance()) {
            AppLogic.getInstance().scheduleKillProcess();
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        imageView = findViewById(R.id.image);
    }

    private void readIntentFlags() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.containsKey(keyBackToActivity)) {
                // Values are read through getIntent() with defaults 0 and false, which match the
                // field initial values.
                backToActivity = getIntent().getIntExtra(keyBackToActivity, 0);
            }

            if (extra.containsKey(keySystemOverload)) {
                systemOverload = getIntent().getBooleanExtra(keySystemOverload, false);
            }
        }
    }

    /**
     * Callback target for the announcement request: while maintenance continues the screen is
     * refreshed from the device setting; otherwise the user is sent on.
     */
    private void onMaintenanceStatus(boolean isMaintenance, AnnouncementModel announcementModel) {
        if (isMaintenance) {
            showMaintenanceMessage();
        } else {
            navigateAfterMaintenance();
        }
    }

    private void navigateAfterMaintenance() {
        if (backToActivity == 1) {
            Intent intent = new Intent();
            intent.setClass(this, MenuActivity_V2.class);
            startActivity(intent);
        } else if (backToActivity == 2) {
            Intent intent = new Intent();
            intent.setClass(this, NavigationUtils.INSTANCE.getGuestModeActivityClass());
            startActivity(intent);
        }

        // Finishing leads to onDestroy, where the process kill is scheduled only if the device
        // setting still reports maintenance.
        finish();
    }

    private void showMaintenanceMessage() {
        if (systemOverload) {
            LoadImageExt.INSTANCE.loadResourceFull(imageView, R.drawable.pic_errpage_systemerr);
            titleView.setText(getString(R.string.all_browse_system_error_title));
            messageView.setText(getString(R.string.all_browse_system_error_content));
        } else {
            // The setting holds an image path that Singleton turns into a full URL; the grey logo
            // is passed as both placeholder images.
            String imageUrl = Singleton.getInstance().getImageUrl(Setting.getDeviceSetting().getMaintenanceImage());
            LoadImageExt.INSTANCE.loadUrlWithPlaceholders(imageView, imageUrl, R.drawable.media_grey_logo, R.drawable.media_grey_logo);

            String title = Setting.getDeviceSetting().getMaintenanceTitle();
            String message = Setting.getDeviceSetting().getMaintenanceDescription();

            titleView.setText(title);
            messageView.setText(message);
        }

        // In both modes the title runs the pulse animation.
        Animation blinker = AnimationUtils.loadAnimation(this, R.anim.pulse);
        titleView.startAnimation(blinker);
    }

    @Override
    public void onBackPressed() {
        // Double press to exit: the first press shows the toast, and a second press closes the app
        // if the toast is still visible or its view is null.
        if (toast != null && (toast.getView() == null || toast.getView().getWindowVisibility() == View.VISIBLE)) {
            toast.dismiss();
            toast = null;
            try { clearImageCache(true); } catch (Exception e) {}
            // Logs the session length in whole seconds; for example, a start time 90,500 ms ago
            // gives 90.
            LogEventUtil.logAppTerminate((int) ((System.currentTimeMillis() - Setting.getInstance().getAppStartTime()) / 1000));
            this.finish();

            ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();

            if (procInfos == null) {
                procInfos = new ArrayList<>();
            }

            // Also ends the app's separate ":player" process, stopping at the first match; a null
            // process list is treated as empty.
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (("com.ixberel.media17" + ":player").equals(processInfo.processName)) {
                    android.os.Process.killProcess(processInfo.pid);
                    break;
                }
            }

        } else {
            if (toast == null) {
                try {
                    // If creating the toast fails, the error is logged and toast stays null, so
                    // the next press tries again.
                    toast = ToastCompat.makeFromResource(this, R.string.index_live15_toast, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                }
            }

            if (toast != null) toast.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overload mode never leaves on its own.
        if (systemOverload) return;

        // When the setting already reports no maintenance, the network call is skipped and the
        // user moves on right away.
        if (!Setting.getDeviceSetting().isMaintenance()) {
            navigateAfterMaintenance();
            return;
        }

        // Otherwise the server is asked again each time the screen resumes.
        getApiManager().getMaintenanceAnnouncement((isMaintenance, announcementModel) -> onMaintenanceStatus(isMaintenance, announcementModel));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The network state service runs only while the screen is started, between onStart and
        // onStop.
        networkStateService.getValue().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        networkStateService.getValue().stop();
    }

    @Subscribe
    public void receiveActivityNotify(ActivityNotify activityNotify) {
        // Null events and any other notify status are ignored.
        if (activityNotify == null || activityNotify.getNotifyStatus() != ActivityNotify.NotifyStatus.MaintenanceFinish) return;
        navigateAfterMaintenance();
    }

}
