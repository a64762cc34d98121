/*
 * Runs the app's share flow. Public entry points build a ShareBundle for one kind of content and
 * then either open a SharePlatformDialogFragment or share straight to one platform. The dialog's
 * view calls back into onPlatformSelected, onShareViewClosed or onMoreClicked. sharePlatform logs
 * the choice and dispatches to a per-platform method, which builds an ACTION_SEND intent, a
 * Facebook ShareDialog, a tweet composer intent, a clipboard entry or a QR page, reporting to the
 * bundle's processListener through onShareStart and onShareComplete. The single enum instance
 * holds the shared state: the open dialog, a background picture download, the Facebook callback
 * manager and bundle, and the last downloaded image title. prepareBundleText must run before any
 * share, and the host activity must forward onActivityResult for Facebook and tweet results to
 * arrive.
 */
package com.ixberel.media17.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fenvolor.core.logevent.utils.LogEventManagerUtilKt;
import com.fenvolor.core.ui.view.SimpleToast;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Constants;
import com.ixberel.media17.HtmlActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.fragment.dialog.SharePlatformDialogFragment;
import com.ixberel.media17.fragment.dialog.SharePlatformDialogFragment.DetachListener;
import com.ixberel.media17.model.TriviaLiveModel;
import com.ixberel.media17.modules.generic.extensions.GenericLogViewExt;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.modules.logevent.extension.SharePlatformExtKt;
import com.ixberel.media17.modules.logevent.interfaces.ContentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.view.SharePlatformListener;
import com.ixberel.media17.view.SharePlatformShareMoreView;
import com.ixberel.media17.view.SharePlatformView;
import com.ixberel.media17.view.SharePlatformView.ShareBundle;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Single-element enum, so one shared instance keeps the dialog, download and callback state for
 * every caller. It is also the SharePlatformListener set on every share view it creates, so
 * platform clicks come back here.
 */
public enum SharePlatformLogic implements SharePlatformListener {

    INSTANCE;
    /**
     * Request code given to the Facebook ShareDialog callback registration. onActivityResult
     * compares against it to report a cancelled composer that returned no data.
     */
    private static final int FB_COMPOSER_REQUEST_CODE = 9527;
    /**
     * Request code for startActivityForResult of the tweet composer. onActivityResult matches it
     * before notifying mTwitterListener.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 1234;

    /**
     * The picture download in flight, if any. It is set by the Instagram, LINE and Messenger paths
     * and cleared by cancel(). It is cancelled before a new dialog or direct share starts, so a
     * late result cannot launch a share for an older bundle.
     */
    private DownloadPictureTask mDownloadPictureTask;
    /**
     * Main-looper handler. The download thread posts its result here, and dismissAndShowDialog
     * posts dialog creation here so it runs on the UI thread after the previous dialog's dismiss.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The dialog now shown, or null when none is shown. onDialogDismissed clears it. Other methods
     * dismiss it before opening another dialog or after a platform has been chosen.
     */
    private SharePlatformDialogFragment mDialog;
    /**
     * Created afresh for each Facebook share dialog and dropped after one onActivityResult pass,
     * so only the latest dialog receives a result.
     */
    private CallbackManager callbackManager;
    /**
     * Notified at most once by onActivityResult for the tweet composer request code, then cleared
     * on any result while it is set.
     */
    private TwitterCallbackManager mTwitterListener;

    /**
     * Keyword set of the bundle prepared last. When it is non-null, sharePlatform logs the
     * platform with a keyword from getMatomoKeyword instead of the plain log.
     */
    private ShareBundle.ShareCustomMatomoKeyword mCustomShareMatomoKeyword;
    /**
     * Image title of the last successful download. prepareBundleText turns off the download step
     * when a bundle asks for the same title again. It is written from the download thread after
     * the result has been posted.
     */
    private String donePicture = null;
    /**
     * The caller's dismiss listener for the current dialog. onDialogDismissed invokes it once and
     * then clears it, so it never fires for a later dialog.
     */
    @Nullable
    private DialogInterface.OnDismissListener mDismissListener = null;

    /**
     * Event tracker injected through Koin, resolved lazily on the first getValue().
     */
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);

    /**
     * Success and cancel callbacks for the tweet composer result, driven by onActivityResult.
     */
    private interface TwitterCallbackManager {
        void onSuccess();

        void onCancel();
    }

    /**
     * Bundle of the last Facebook share, kept so onActivityResult can report a cancelled composer
     * to the right listener with the right text.
     */
    private ShareBundle fbBundle = null;

    /**
     * Background thread that fetches the bundle's image, stores it as a JPEG, and then opens the
     * share for the target app on the main thread. packageName is the substring matched against
     * installed package names. appName is the name shown in the install-the-app toast.
     */
    private class DownloadPictureTask extends Thread {

        /**
         * Cleared by cancel(). It is checked before connecting, after the stream opens and before
         * posting the result, so a cancelled task ends without sharing.
         */
        private boolean running = true;

        private String packageName;
        private String appName;
        private String shareText;
        private ShareBundle bundle;

        private DownloadPictureTask(String pPack, String pAppName, String pShowText, ShareBundle pBundle) {
            packageName = pPack;
            appName = pAppName;
            shareText = pShowText;
            bundle = pBundle;
        }

        /**
         * Stops this task at its next check and drops the shared reference. A connect or read
         * already under way is not interrupted.
         */
        public void cancel() {
            running = false;
            mDownloadPictureTask = null;
        }

        @Override
        public void run() {
            // A task cancelled before its thread ran does nothing at all.
            if (!running) {
                return;
            }
            HttpURLConnection conn = null;
            FileOutputStream fos = null;
            boolean result = false;
            try {
                // A title starting with http is used as the url. Any other title is treated as a
                // CDN key with the THUMBNAIL_ prefix, so title "abc" fetches the CDN url for
                // "THUMBNAIL_abc".
                String url = bundle.shareImageTitle.startsWith("http") ? bundle.shareImageTitle : Singleton.getInstance().getCdnUrl("THUMBNAIL_" + bundle.shareImageTitle);
                // Wrapped by Firebase Performance so the request is measured. The connect timeout
                // is 10 seconds.
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                conn.setConnectTimeout(10000);
                conn.setDoInput(true);

                conn.connect();
                InputStream input = conn.getInputStream();
                // Checked again after the connection opens, since connecting can take up to the
                // timeout.
                if (!running) {
                    return;
                }
                // The same file name is overwritten each time, so only one downloaded picture
                // exists at a time.
                String path = Singleton.getInstance().getMediaDir() + "17app.jpg";
                fos = new FileOutputStream(path);
                // If the stream cannot be decoded, decodeStream returns null and the compress call
                // throws. The catch below logs that and result stays false, which ends as a failed
                // download.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.close();
                result = true;
            } catch (Exception ignored) {
                LogDog.Companion.logThrowable(ignored);
            } catch (OutOfMemoryError ignored) {
            } finally {
                // Releases the connection and the file on every path, including the early return
                // taken when the task was cancelled mid-download.
                if (conn != null) {
                    conn.disconnect();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                        LogDog.Companion.logThrowable(ignored);
                    }
                }
            }
            // A task cancelled during the download posts nothing and does not record donePicture,
            // so the same title is fetched again next time.
            if (!running) {
                return;
            }
            try {
                final boolean download = result;
                // The share must start on the main thread, so the result is handed to mHandler.
                mHandler.post(() -> notifyResult(download));
            } catch (Exception ignored) {
                LogDog.Companion.logThrowable(ignored);
            }
            // Only a successful download is remembered. A failed title is tried again by the next
            // share that names it.
            if (result) {
                donePicture = bundle.shareImageTitle;
            }
        }

        /**
         * Runs on the main thread. LINE and Messenger get a text share through shareViaPackage,
         * and its result is reported. Other targets, Instagram here, get an image share whose
         * outcome is not known, so true is reported. A failed download shows a toast and reports
         * false. An exception before the return also ends in a false report.
         */
        private void notifyResult(final boolean download) {
            try {
                if (download) {
                    boolean result = true;
                    if (bundle.defaultPlatform == SharePlatformListener.SharePlatformType.LINE || bundle.defaultPlatform == SharePlatformListener.SharePlatformType.Messenger) {
                        // The text joins screen name and share text with two spaces: screen name
                        // "Follow" and link "L" give "Follow  L".
                        result = shareViaPackage(bundle.hostActivity, bundle.shareSuffix, bundle.shareScreenName + "  " + shareText, packageName, appName, "");
                    } else {
                        shareImageViaPackage(bundle.hostActivity, bundle.shareSuffix, bundle.shareScreenName + "  " + shareText, packageName, appName);
                    }
                    if (bundle.processListener != null) {
                        bundle.processListener.onShareComplete(bundle.hostActivity, bundle.defaultPlatform, shareText, result);
                    }
                    return;
                } else {
                    ToastCompat.makeFromText(bundle.hostActivity, bundle.hostActivity.getString(R.string.share_failed_getting_the_picture), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
                LogDog.Companion.logThrowable(ignored);
            }
            try {
                if (bundle.processListener != null) {
                    bundle.processListener.onShareComplete(bundle.hostActivity, bundle.defaultPlatform, shareText, false);
                }
            } catch (Exception ignored) {
                LogDog.Companion.logThrowable(ignored);
            }
        }
    }

    /**
     * Sends plain text to the first activity, in PackageManager order, whose package name contains
     * pKeyword; a package containing a non-empty pExcludeKeyward is also accepted. It returns true
     * once that activity starts. When nothing matches it shows the install-platform toast with
     * pPlatformName and returns false. Any exception also returns false, without a toast.
     */
    private boolean shareViaPackage(FragmentActivity pActivity, String pSubject, String pText, String pKeyword, String pPlatformName, String pExcludeKeyward) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, pSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, pText);
            shareIntent.setType("text/plain");

            ComponentName componentName = null;
            // Only activities that accept this plain-text ACTION_SEND are listed, so any match can
            // receive the text.
            List<ResolveInfo> lActivityList = pActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < lActivityList.size(); i++) {
                ResolveInfo info = lActivityList.get(i);
                String packageName = info.activityInfo.packageName;

                // With an empty pExcludeKeyward only pKeyword matches. Every call in this file
                // passes an empty string.
                if (pExcludeKeyward.length() == 0) {
                    if (packageName.contains(pKeyword)) {
                        // Aiming at the exact component skips the system chooser.
                        componentName = new ComponentName(packageName, info.activityInfo.name);
                        break;
                    }
                } else {
                    if (packageName.contains(pKeyword) || packageName.contains(pExcludeKeyward)) {
                        componentName = new ComponentName(packageName, info.activityInfo.name);
                        break;
                    }
                }
            }

            if (componentName != null) {
                shareIntent.setComponent(componentName);
                pActivity.startActivity(shareIntent);
                return true;
            } else {
                String lNotify = pActivity.getString(R.string.share_install_platform);
                lNotify = StringCompact.format(lNotify, pPlatformName);
                ToastCompat.makeFromText(pActivity, lNotify, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Copies the share link to the clipboard, with the suffix in front for REERRAL, shows a toast
     * and reports true. If the clipboard step throws, a try-again toast is shown and false is
     * reported. A failing toast is swallowed on its own, so it cannot turn a finished copy into a
     * reported failure.
     */
    private void copyLink(FragmentActivity pActivity, ShareBundle pBundle) {
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }
        String lClipText = buildShareText(pBundle);
        if (pBundle.shareType == ShareType.REERRAL) {
            // Suffix "#tag" and link "U" give the clip text "#tag U".
            lClipText = pBundle.shareSuffix + " " + lClipText;
        }
        try {
            ClipboardManager lClipboardManager = ((ClipboardManager) pActivity.getSystemService(Context.CLIPBOARD_SERVICE));
            // The same text also serves as the clip label.
            ClipData lClipData = ClipData.newPlainText(lClipText, lClipText);
            lClipboardManager.setPrimaryClip(lClipData);
            try {
                ToastCompat.makeFromText(pActivity, pActivity.getString(R.string.share_copy_link), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {

            }
            if (pBundle.processListener != null) {
                pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lClipText, true);
            }
        } catch (Exception exception) {
            try {
                ToastCompat.makeFromText(pActivity, pActivity.getString(R.string.common_try_again_later), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {

            }
            if (pBundle.processListener != null) {
                pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lClipText, false);
            }
        }
    }

    /**
     * Stores the bundle for onActivityResult. A broadcast-end share sends the image file kept in
     * shareLanguage to the Facebook app. Every other type opens the Facebook SDK link dialog. Only
     * the dialog path calls onShareStart or reports completion.
     */
    private void shareFacebook(FragmentActivity pActivity, ShareBundle pBundle) {
        fbBundle = pBundle;

        if (pBundle.shareType == ShareType.LIVE_BROADCAST_END) {
            shareImageToFacebook(pActivity, pBundle.shareLanguage);
        } else {
            showFacebookShareDialog(pActivity, pBundle);
        }
    }

    /**
     * When showSystemShare is still true after prepareBundleText, meaning an image title that was
     * not the last one downloaded, the picture is fetched first and the thread performs the share.
     * Otherwise the stored 17app.jpg is shared at once and true is reported without knowing the
     * outcome.
     */
    private void shareInstagram(FragmentActivity pActivity, ShareBundle pBundle) {
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }
        String lShareText = buildShareText(pBundle);
        if (pBundle.showSystemShare) {
            mDownloadPictureTask = new DownloadPictureTask("instagram", "Instagram", lShareText, pBundle);
            mDownloadPictureTask.start();
        } else {
            shareImageViaPackage(pActivity, pBundle.shareSuffix, pBundle.shareScreenName + "  " + lShareText, "instagram", "Instagram");
            if (pBundle.processListener != null) {
                pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, true);
            }
        }
    }

    /**
     * Broadcast-end shares send the image file and report no completion. Other types send text
     * through shareViaPackage, either directly or after a download when showSystemShare is set. On
     * the download path the thread reports completion.
     */
    private void shareLine(FragmentActivity pActivity, ShareBundle pBundle) {
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }

        if (pBundle.shareType == ShareType.LIVE_BROADCAST_END) {
            shareImageFile(pActivity, pBundle, "jp.naver.line.android", "Line");
        } else {
            String lShareText = buildShareText(pBundle);
            if (pBundle.showSystemShare) {
                // The package name doubles as the match substring that notifyResult hands to
                // shareViaPackage.
                mDownloadPictureTask = new DownloadPictureTask("jp.naver.line.android", "Line", lShareText, pBundle);
                mDownloadPictureTask.start();
            } else {
                boolean result = shareViaPackage(pActivity, pBundle.shareSuffix, pBundle.shareScreenName + "  " + lShareText, "jp.naver.line.android", "Line", "");
                if (pBundle.processListener != null) {
                    pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, result);
                }
            }
        }
    }

    /**
     * When showFacebook is false, only a re-stream hint toast is shown and the listener is not
     * called. Otherwise start and a true completion with null text are reported back to back, and
     * nothing is sent from here.
     */
    private void shareMedia17(FragmentActivity pActivity, ShareBundle pBundle) {
        if (!pBundle.showFacebook) {
            ToastCompat.makeFromText(pActivity, pActivity.getString(R.string.share_more_restream_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, null, true);
        }
    }

    /**
     * Same flow as shareLine, with the Messenger package as the match substring.
     */
    private void shareMessenger(FragmentActivity pActivity, ShareBundle pBundle) {
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }

        if (pBundle.shareType == ShareType.LIVE_BROADCAST_END) {
            shareImageFile(pActivity, pBundle, "com.facebook.orca", "Messenger");
        } else {
            String lShareText = buildShareText(pBundle);
            if (pBundle.showSystemShare) {
                mDownloadPictureTask = new DownloadPictureTask("com.facebook.orca", "Messenger", lShareText, pBundle);
                mDownloadPictureTask.start();
            } else {
                boolean result = shareViaPackage(pActivity, pBundle.shareSuffix, pBundle.shareScreenName + "  " + lShareText, "com.facebook.orca", "Messenger", "");
                if (pBundle.processListener != null) {
                    pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, result);
                }
            }
        }
    }

    /**
     * Opens HtmlActivity on the page from buildQrLink with isFromQrCode set. Success is reported
     * as soon as the activity has been started.
     */
    private void shareQrCode(FragmentActivity pActivity, ShareBundle pBundle) {
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }

        String lShareText = buildQrLink(pActivity, pBundle);
        Intent lIntent = new Intent(pActivity, HtmlActivity.class);
        lIntent.putExtra("linkUrl", lShareText);
        lIntent.putExtra("linkTitle", pActivity.getString(R.string.qr_code_get_qr));
        lIntent.putExtra("isFromQrCode", true);
        pActivity.startActivity(lIntent);

        if (pBundle.processListener != null) {
            pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, true);
        }
    }

    /**
     * Broadcast-end shares send the image file and return before onShareStart. Other types open
     * the tweet composer with the screen name and the link on two lines, plus an optional image
     * url. Success is reported right after the launch, before the user posts anything.
     */
    private void shareTwitter(FragmentActivity pActivity, ShareBundle pBundle) {
        if (pBundle.shareType == ShareType.LIVE_BROADCAST_END) {
            shareImageFile(pActivity, pBundle, "com.twitter.android", "Twitter");
            return;
        }
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }

        String lShareText = buildShareText(pBundle);

        // A null image title gives no image. A full http url is used as is, and any other title
        // becomes the CDN thumbnail url, as in DownloadPictureTask.
        String imageUrl = pBundle.shareImageTitle == null ? "" :
                (pBundle.shareImageTitle.startsWith("http")
                        ? pBundle.shareImageTitle :
                        Singleton.getInstance().getCdnUrl("THUMBNAIL_" + pBundle.shareImageTitle));

        TweetComposer.Builder builder = new TweetComposer.Builder(pActivity).text(
                pBundle.shareScreenName + "\n" + lShareText);
        // An empty url adds no image. Otherwise the url string is parsed into the Uri as given.
        if (!imageUrl.isEmpty()) {
            builder.image(Uri.parse(imageUrl));
        }
        Intent intent = null;
        // Prefer the builder's private intent factory, fall back to the public one
        try {
            Method method = TweetComposer.Builder.class.getDeclaredMethod("c");
            method.setAccessible(true);
            intent = (Intent) method.invoke(builder);
        } catch (Exception e) {
            intent = builder.a();
        }
        // The composer's result returns through onActivityResult with TWEET_COMPOSER_REQUEST_CODE,
        // which the host activity must forward.
        pActivity.startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE);

        if (pBundle.processListener != null) {
            pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, true);
        }
    }

    /**
     * Broadcast-end shares send the image file and return without a completion report. Other types
     * send plain text straight to the WhatsApp package. If that package is not installed,
     * startActivity throws ActivityNotFoundException, a toast is shown and false is reported.
     */
    private void shareWhatsApp(FragmentActivity pActivity, ShareBundle pBundle) {
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }
        if (pBundle.shareType == ShareType.LIVE_BROADCAST_END) {
            shareImageFile(pActivity, pBundle, "com.whatsapp", "Whatsapp");
            return;
        }
        String lShareText = buildShareText(pBundle);
        // These types put the suffix in front of the link, as copyLink does for REERRAL: suffix
        // "S" and link "L" send "S L".
        if (pBundle.shareType == ShareType.REERRAL || pBundle.shareType == ShareType.REFERRAL_V2
                || pBundle.shareType == ShareType.LIVE_STREAM
                || pBundle.shareType == ShareType.GROUP_CALL_SHARE
                || pBundle.shareType == ShareType.ARCHIVE) {
            lShareText = pBundle.shareSuffix + " " + lShareText;
        }
        Intent lIntent = new Intent(Intent.ACTION_SEND);
        lIntent.setType("text/plain");
        lIntent.setPackage("com.whatsapp");
        lIntent.putExtra(Intent.EXTRA_TEXT, lShareText);

        boolean lResult = true;
        try {
            pActivity.startActivity(lIntent);
        } catch (ActivityNotFoundException ignored) {
            lResult = false;
            String lNotify = pActivity.getString(R.string.share_install_platform);
            lNotify = StringCompact.format(lNotify, "Whatsapp");
            ToastCompat.makeFromText(pActivity, lNotify, Toast.LENGTH_SHORT).show();
        }
        if (pBundle.processListener != null) {
            pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, lResult);
        }
    }

    /**
     * Registers a fresh callback manager whose success reports true and whose cancel or error
     * report false. It then shows the SDK link dialog with the suffix as quote and the share text
     * as content url. When ShareDialog cannot show link content, nothing opens and no completion
     * is reported. Exceptions are only logged.
     */
    private void showFacebookShareDialog(FragmentActivity pActivity, ShareBundle pBundle) {

        if (pBundle.processListener != null) {
            pBundle.processListener.onShareStart(pActivity, pBundle.defaultPlatform);
        }

        final String lShareText = buildShareText(pBundle);
        try {
            callbackManager = CallbackManager.Factory.create();
            ShareDialog mShareDialog = new ShareDialog(pActivity);
            mShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (pBundle.processListener != null) {
                        pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, true);
                    }
                }

                @Override
                public void onCancel() {
                    if (pBundle.processListener != null) {
                        pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, false);
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (pBundle.processListener != null) {
                        pBundle.processListener.onShareComplete(pActivity, pBundle.defaultPlatform, lShareText, false);
                    }
                }
            }, FB_COMPOSER_REQUEST_CODE);
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                // buildShareText yields a url for most types, so it is parsed as the link. An
                // empty text gives an empty Uri.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setQuote(pBundle.shareSuffix)
                        .setContentUrl(Uri.parse(lShareText))
                        .build();
                mShareDialog.show(linkContent);
            }
        } catch (Exception ignored) {
            LogDog.Companion.logThrowable(ignored);
        }
    }

    /**
     * Synchronized, as are the other entry points that touch the shared dialog and download state.
     */
    private synchronized void showDialog(FragmentActivity pActivity, int pTitleType, boolean pShowDevider, ShareBundle pBundle, @Nullable DialogInterface.OnDismissListener pListener) {
        dismissAndShowDialog(pActivity, pTitleType, pShowDevider, pBundle, pListener, null);
    }

    /**
     * Dismisses the current dialog and cancels any download. It then posts creation of the new
     * dialog to the main looper, so creation runs on the UI thread after the dismiss and off the
     * caller's stack.
     */
    private synchronized void dismissAndShowDialog(FragmentActivity pActivity, int pTitleType, boolean pShowDevider, ShareBundle pBundle, @Nullable DialogInterface.OnDismissListener pListener, @Nullable DetachListener pDetachListener) {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
                LogDog.Companion.logThrowable(ignored);
            }
        }

        if (mDownloadPictureTask != null) {
            mDownloadPictureTask.cancel();
        }

        mHandler.post(() -> createAndShowDialog(pActivity, pListener, pDetachListener, pBundle, pShowDevider, pTitleType));
    }

    /**
     * Title type 1 and no full screen, with a detach listener handed to the dialog. Used by
     * shareReferralV2.
     */
    private void showDialogWithDetach(FragmentActivity pActivity, DialogInterface.OnDismissListener pListener, DetachListener pDetachListener, ShareBundle pBundle) {
        boolean pShowDevider = false;
        int pTitleType = 1;
        dismissAndShowDialog(pActivity, pTitleType, pShowDevider, pBundle, pListener, pDetachListener);
    }


    /**
     * Title type 1, no full screen, and the caller's dismiss listener.
     */
    private void showDialogWithListener(FragmentActivity pActivity, DialogInterface.OnDismissListener pListener, ShareBundle pBundle) {
        boolean pShowDevider = false;
        int pTitleType = 1;
        showDialog(pActivity, pTitleType, pShowDevider, pBundle, pListener);
    }

    /**
     * Title type 1, no full screen, and no dismiss listener.
     */
    private void showDefaultDialog(FragmentActivity pActivity, ShareBundle pBundle) {
        boolean pShowDevider = false;
        int pTitleType = 1;
        showDialog(pActivity, pTitleType, pShowDevider, pBundle, null);
    }

    /**
     * pFlag picks title type 1 when true and 0 when false. pShowDevider is true here, and
     * createAndShowDialog passes it to setFullScreen.
     */
    private void showDialogWithFlag(FragmentActivity pActivity, boolean pFlag, ShareBundle pBundle) {
        boolean pShowDevider = true;
        int pTitleType = pFlag ? 1 : 0;
        showDialog(pActivity, pTitleType, pShowDevider, pBundle, null);
    }

    /**
     * Records the platform on the bundle, logs the choice, dispatches to the platform's share
     * method, and then tracks a content share event. A null bundle does nothing. The tracking runs
     * whatever the share method did, including a hint toast or a failed intent. A platform type
     * not listed here dispatches nothing but is still logged and tracked.
     */
    private void sharePlatform(FragmentActivity pActivity, SharePlatformListener.SharePlatformType pPlatformType, ShareBundle pBundle) {
        if (pBundle == null) {
            return;
        }
        // Set before dispatch because completion reports and notifyResult read defaultPlatform.
        pBundle.defaultPlatform = pPlatformType;
        String keyword = null;
        boolean custom = mCustomShareMatomoKeyword != null;
        if (custom) {
            keyword = getMatomoKeyword(pPlatformType);
        }
        if (custom) {
            // A missing per-platform keyword is logged as an empty string.
            pPlatformType.logShareWithKeyword(pActivity, keyword == null ? "" : keyword);
        } else {
            pPlatformType.logShare(pActivity);
        }

        if (pPlatformType == SharePlatformListener.SharePlatformType.Media17) {
            shareMedia17(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.Facebook) {
            shareFacebook(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.Messenger) {
            shareMessenger(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.Twitter) {
            shareTwitter(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.IG) {
            shareInstagram(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.LINE) {
            shareLine(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.WhatsApp) {
            shareWhatsApp(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.CopyLink) {
            copyLink(pActivity, pBundle);
        } else if (pPlatformType == SharePlatformType.QrCode) {
            shareQrCode(pActivity, pBundle);
        }

        // The content params carry the share type's name, and the channel is the platform's name.
        logEventManager.getValue().trackEvent(
                "content", "share",
                LogEventManagerUtilKt.buildContentParams(SharePlatformExtKt.toContentTypeName(pBundle.shareType), ""),
                SharePlatformExtKt.toShareChannelName(pPlatformType),
                null
        );
    }

    /**
     * Maps each platform to one getter of the custom keyword set, and the pairing is fixed here:
     * Facebook reads getScreenKeyword and QrCode reads getActionKeyword. Returns null when no set
     * is active or the platform is not listed.
     */
    @Nullable
    private String getMatomoKeyword(SharePlatformType pPlatformType) {
        if (mCustomShareMatomoKeyword == null) {
            return null;
        }

        if (pPlatformType == SharePlatformType.Media17) {
            return mCustomShareMatomoKeyword.getSourceKeyword();
        } else if (pPlatformType == SharePlatformType.Facebook) {
            return mCustomShareMatomoKeyword.getScreenKeyword();
        } else if (pPlatformType == SharePlatformType.Messenger) {
            return mCustomShareMatomoKeyword.getValueKeyword();
        } else if (pPlatformType == SharePlatformType.Twitter) {
            return mCustomShareMatomoKeyword.getNameKeyword();
        } else if (pPlatformType == SharePlatformType.IG) {
            return mCustomShareMatomoKeyword.getTargetKeyword();
        } else if (pPlatformType == SharePlatformType.LINE) {
            return mCustomShareMatomoKeyword.getExtraKeyword();
        } else if (pPlatformType == SharePlatformType.WhatsApp) {
            return mCustomShareMatomoKeyword.getPageKeyword();
        } else if (pPlatformType == SharePlatformType.CopyLink) {
            return mCustomShareMatomoKeyword.getCategoryKeyword();
        } else if (pPlatformType == SharePlatformType.QrCode) {
            return mCustomShareMatomoKeyword.getActionKeyword();
        }
        return null;
    }

    /**
     * Returns INSTANCE, the single shared object.
     */
    public static SharePlatformLogic getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the link for the bundle's type, mostly through Singleton.getShareUrl with the field
     * that identifies the content: shareMode for live types, shareEventName for posts, shareRoomId
     * for users and broadcasts, shareImageUrl for clips. REERRAL uses the caller's shareUrl as
     * given. Any type not listed, such as LIVE_BROADCAST_END, gives an empty string.
     */
    private String buildShareText(ShareBundle pBundle) {
        String shareText = "";
        if (pBundle.shareType == ShareType.LIVE_STREAM
                || pBundle.shareType == ShareType.WEREWOLVES
                || pBundle.shareType == ShareType.LIVE_STREAM_17Q_TV
                || pBundle.shareType == ShareType.LIVE_STREAM_17Q
                || pBundle.shareType == ShareType.GROUP_CALL_SHARE) {
            // shareMode is an int, so a mode of 3 becomes "3". For the object fields below,
            // String.valueOf turns a null into the text "null".
            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.LIVE, String.valueOf(pBundle.shareMode));
        } else if (pBundle.shareType == ShareType.POST) {
            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.POST, String.valueOf(pBundle.shareEventName));
        } else if (pBundle.shareType == ShareType.USER
                || pBundle.shareType == ShareType.LIVE_BROADCAST) {
            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.PROFILE, String.valueOf(pBundle.shareRoomId));
        } else if (pBundle.shareType == ShareType.TRIVIA_REFERRAL
                || pBundle.shareType == ShareType.TRIVIA_WRONG_ANSWER) {
            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.TRIVIA_REFERRAL, "");
        } else if (pBundle.shareType == ShareType.CLIP_SHARE) {
            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.CLIP, String.valueOf(pBundle.shareImageUrl));
        } else if (pBundle.shareType == ShareType.EVENT_CLIP_SHARE) {
            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.EVENT_CLIP, String.valueOf(pBundle.shareImageUrl));
        } else if (pBundle.shareType == ShareType.REERRAL) {
            shareText = pBundle.shareUrl;
        } else if (pBundle.shareType == ShareType.VOD) {
            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.VOD, pBundle.shareCategory);
        } else if (pBundle.shareType == ShareType.GROUP_CALL_SOCIAL) {
            // Social id "s1" and room "r9" give the path "s1/r9". With an empty social id, the
            // room id alone is used.
            String socialId = Setting.getUserSetting().getSocialId();
            String temp = pBundle.shareHashtag2;

            if (!socialId.isEmpty()) {
                temp = socialId + "/" + temp;
            }

            shareText = Singleton.getInstance().getShareUrl(Singleton.Share.GROUP_STREAM, temp);
        } else if (pBundle.shareType == ShareType.ARCHIVE) {
            // The path is the room id and shareHashtag3 joined by a slash, for example "r1/t2".
            // buildShareUrl also receives the whole bundle.
            String endTime = pBundle.shareRoomId + "/" + pBundle.shareHashtag3;
            shareText = Singleton.getInstance().buildShareUrl(Singleton.Share.ARCHIVE, endTime, pBundle);
        } else if (pBundle.shareType == ShareType.REFERRAL_V2) {
            // REFERRAL_V2 and CONTRACT both pass shareHashtag4. shareReferralV2 sets it to the
            // referral code.
            shareText = Singleton.getInstance().buildShareUrl(Singleton.Share.REFERRAL, pBundle.shareHashtag4, pBundle);
        } else if (pBundle.shareType == ShareType.CONTRACT) {
            shareText = Singleton.getInstance().buildShareUrl(Singleton.Share.CONTRACT, pBundle.shareHashtag4, pBundle);
        }
        return shareText;
    }

    /**
     * Joins the web base url, the language tag and the profile QR path around shareMessage: tag
     * "en" and message "r1" give base + "en/profile/r/r1/qr?mobile". shareMoreBroadcast sets
     * shareMessage to the room id.
     */
    private String buildQrLink(Context pContext, ShareBundle pBundle) {
        String lLang = AppLogic.getInstance().getLanguageTag(pContext);
        String lEndUrl = Constants.getWebUrl() + lLang + "/profile/r/" + pBundle.shareMessage + "/qr?mobile";
        return lEndUrl;
    }

    /**
     * Fills the bundle just before sharing: host activity, share tag and source from user
     * settings, the active keyword set, whether a download is needed, and the suffix and screen
     * name each share type shows. It must run before sharePlatform. The dialog path calls it in
     * createAndShowDialog, and the direct paths call it themselves.
     */
    private void prepareBundleText(FragmentActivity pActivity, ShareBundle pBundle) {
        pBundle.hostActivity = pActivity;
        pBundle.shareTag = String.valueOf(Setting.getUserSetting().getShareTag());
        pBundle.shareSource = Setting.getUserSetting().getShareSource();
        // Replaced on every prepare, so a bundle without a keyword set ends custom logging for
        // later shares.
        mCustomShareMatomoKeyword = pBundle.matomoKeyword;

        // An image that was already downloaded is not fetched again
        if (TextUtils.isEmpty(pBundle.shareImageTitle)) {
            // With no image title there is nothing to download.
            pBundle.showSystemShare = false;
        } else if (donePicture != null && donePicture.equals(pBundle.shareImageTitle)) {
            pBundle.showSystemShare = false;
        }

        // The video id is appended straight to the suffix, so suffix "S" and id "v1" give the
        // screen name "Sv1".
        if (pBundle.shareType == ShareType.LIVE_BROADCAST) {
            pBundle.shareSuffix = pActivity.getString(R.string.share_follow_broadcast);
            pBundle.shareScreenName = pBundle.shareSuffix + pBundle.shareVideoId;
        } else if (pBundle.shareType == ShareType.LIVE_STREAM) {
            // The host line comes first. With showHashtags, the video-id line comes next and the
            // hashtag line follows directly. Otherwise only the hashtag line follows, after a
            // space. The screen name is the suffix plus a trailing space.
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(R.string.share_follow_host), pBundle.shareUserId);
            if (pBundle.showHashtags) {
                pBundle.shareSuffix += " " + StringCompact.format(pActivity.getString(R.string.share_video_id), pBundle.shareUserId, pBundle.shareVideoId)
                        + StringCompact.format(pActivity.getString(R.string.share_hash_tag), pBundle.getHashtagText());
            } else {
                pBundle.shareSuffix += " " + StringCompact.format(pActivity.getString(R.string.share_hash_tag), pBundle.getHashtagText());
            }
            pBundle.shareScreenName = pBundle.shareSuffix + " ";
        } else if (pBundle.shareType == ShareType.LIVE_STREAM_17Q) {
            // Trivia types keep the caller's prefix as suffix, set by shareTriviaGame, and append
            // the video id.
            pBundle.shareScreenName = pBundle.shareSuffix + pBundle.shareVideoId;
        } else if (pBundle.shareType == ShareType.LIVE_STREAM_17Q_TV) {
            pBundle.shareScreenName = pBundle.shareSuffix + pBundle.shareVideoId;
        } else if (pBundle.shareType == ShareType.POST) {
            pBundle.shareSuffix = pActivity.getString(R.string.share_follow_post);
            pBundle.shareScreenName = pBundle.shareSuffix + pBundle.shareVideoId;
        } else if (pBundle.shareType == ShareType.USER) {
            pBundle.shareSuffix = pActivity.getString(R.string.share_follow_user);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.WEREWOLVES) {
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(R.string.WereWolves_share_host), pBundle.shareUserId);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.TRIVIA_REFERRAL) {
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(R.string.game_share_trivia_referral_url), pBundle.shareImagePath);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.TRIVIA_WRONG_ANSWER) {
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(R.string.game_share_trivia_wrong_answer), pBundle.shareTitle, pBundle.shareDescription, pBundle.shareImagePath);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.CLIP_SHARE) {
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(R.string.clip_share_title), pBundle.shareUserId);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.EVENT_CLIP_SHARE) {
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(R.string.event_clip_share_title), pBundle.shareLinkUrl);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.VOD) {
            // VOD keeps the caller's hashtag as suffix. Concatenating with "" turns a null into
            // the text "null".
            pBundle.shareSuffix = "" + pBundle.shareSuffix;
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.LIVE_BROADCAST_END) {
            pBundle.shareSuffix = pActivity.getString(R.string.share_follow_broadcast);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.GROUP_CALL_SOCIAL) {
            // The second format argument is empty. createAndShowDialog builds the same resource
            // with the link filled in for the title-type-2 constraint.
            pBundle.shareSuffix = pActivity.getString(R.string.share_room_social, pBundle.shareHashtag1, "");
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.GROUP_CALL_SHARE) {
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(R.string.share_add_friend_lobby), pBundle.shareUserId) + " " + StringCompact.format(pActivity.getString(R.string.share_hash_tag_lobby), pBundle.getHashtagText());
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.ARCHIVE) {
            // Two formatted resources are joined by a space: the first takes the user id, the
            // second the user id, video id and hashtag text.
            pBundle.shareSuffix = StringCompact.format(pActivity.getString(2131892201), pBundle.shareUserId) + " " + StringCompact.format(pActivity.getString(2131892202), pBundle.shareUserId, pBundle.shareVideoId, pBundle.getHashtagText());
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.REFERRAL_V2) {
            pBundle.shareSuffix = pActivity.getString(R.string.share_share_referral);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        } else if (pBundle.shareType == ShareType.CONTRACT) {
            pBundle.shareSuffix = pActivity.getString(R.string.share_share_contract);
            pBundle.shareScreenName = "" + pBundle.shareSuffix;
        }
    }

    /**
     * True when the package manager knows the package. Any lookup failure, such as
     * NameNotFoundException, counts as not installed.
     */
    private boolean isPackageInstalled(Context pContext, String pPackageName) {
        try {
            pContext.getPackageManager().getPackageInfo(pPackageName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Runs the caller's dismiss listener once and clears both it and mDialog. Later dismiss
     * attempts elsewhere then find no dialog.
     */
    private void onDialogDismissed(DialogInterface pDialogInterface) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(pDialogInterface);
            mDismissListener = null;
        }
        mDialog = null;
    }

    /**
     * Runs on the main looper. It builds the dialog and its share view, prepares the bundle text,
     * picks which platform buttons the view shows, and adds the dialog with
     * commitAllowingStateLoss, so a commit after state save does not throw. A null or finishing
     * activity shows nothing, and any other failure is logged with nothing shown.
     */
    private void createAndShowDialog(FragmentActivity pActivity, @Nullable DialogInterface.OnDismissListener pListener, @Nullable DetachListener pDetachListener, ShareBundle pBundle, boolean pShowDevider, int pTitleType) {
        try {
            if (pActivity == null || pActivity.isFinishing()) {
                return;
            }
            mDialog = new SharePlatformDialogFragment();
            mDialog.setCancelable(true);

            // A null listener keeps whatever mDismissListener already holds.
            if (pListener != null) {
                mDismissListener = pListener;
            }
            mDialog.setOnDismissListener((dialogInterface) -> onDialogDismissed(dialogInterface));

            if (pDetachListener != null) {
                mDialog.setDetachListener(pDetachListener);
            }

            // showQrCode selects the share-more view, and only shareMoreBroadcast sets it.
            SharePlatformView lSharePlatform = pBundle.showQrCode ? new SharePlatformShareMoreView(pActivity) : new SharePlatformView(pActivity);
            mDialog.setShareView(lSharePlatform);
            mDialog.setFullScreen(pShowDevider);
            mDialog.applyShareTitle(pTitleType);
            boolean showMedia17 = pBundle.showMedia17;
            boolean showLine = pBundle.showLine;
            boolean showCopyLink = pBundle.showCopyLink;

            // Must come before setShareBundle and buildShareText below, which rely on the suffix,
            // host activity and settings it fills in.
            prepareBundleText(pActivity, pBundle);

            lSharePlatform.setReStreamState(pBundle.showFacebook);
            lSharePlatform.setShareBundle(pBundle);
            // Title type 2 is the group-stream social mode, passed only by shareGroupCallSocial.
            // Its argument flag, constraint text and share list take the place of the normal
            // platform choice.
            if (pTitleType == 2) {
                Bundle args = new Bundle();
                args.putBoolean("BUNDLE_KEY_IS_GROUP_STREAM_SOCIAL", true);
                mDialog.setArguments(args);

                lSharePlatform.setGroupStreamSocialMode(true);
                lSharePlatform.setGroupCallSocialConstraint(pActivity.getString(R.string.share_room_social, pBundle.shareHashtag1, buildShareText(pBundle)));
                lSharePlatform.setGroupStreamShareList(showMedia17);
            } else {
                if (pBundle.shareType == ShareType.LIVE_BROADCAST_END) {
                    lSharePlatform.showBroadcastEndPlatforms();
                } else if (pBundle.shareType == ShareType.CONTRACT) {
                    lSharePlatform.showContractPlatforms();
                } else {
                    lSharePlatform.showPlatforms(showMedia17, showLine, showCopyLink);
                }
            }

            // REFERRAL_V2 always arrives with title type 1 through showDialogWithDetach, so these
            // arguments never replace the social-mode ones.
            if (pBundle.shareType == ShareType.REFERRAL_V2) {
                Bundle args = new Bundle();
                args.putBoolean("BUNDLE_KEY_IS_REFERRAL", true);
                mDialog.setArguments(args);
            }

            // This enum handles the view's clicks through onPlatformSelected, onShareViewClosed
            // and onMoreClicked.
            lSharePlatform.setSharePlatformListener(this);
            FragmentTransaction lTransaction =
                    pActivity.getSupportFragmentManager().beginTransaction();
            lTransaction.add(mDialog, "SharePlatformDialogFragment");
            lTransaction.commitAllowingStateLoss();
        } catch (Exception ignored) {
            LogDog.Companion.logThrowable(ignored);
        }
    }

    /**
     * Sends the image file at imagePath through this app's FileProvider to the Facebook app, or to
     * Facebook Lite when only that is installed. With neither installed, a toast asks the user to
     * install Facebook. Any failure, such as a path outside the provider's configured roots, shows
     * a try-again toast.
     */
    private void shareImageToFacebook(Context context, String imagePath) {
        try {
            String packageName = "com.facebook.katana";

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            File file = new File(imagePath);

            // The authority is the application id plus ".provider", which must match the provider
            // declared in the manifest.
            Uri photoFileUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    file);

            share.putExtra(Intent.EXTRA_STREAM, photoFileUri);

            // Fall back to Facebook Lite when the main app is missing
            if (!isPackageInstalled(context, "com.facebook.katana")) {
                packageName = isPackageInstalled(context, "com.facebook.lite") ? "com.facebook.lite" : "";
            }

            if (packageName.isEmpty()) {
                new SimpleToast(context, context.getString(R.string.share_install_platform, "Facebook"), null).show();
            } else {
                share.setPackage(packageName);
                context.startActivity(share);
            }
        } catch (Exception ignored) {
            LogDog.Companion.logThrowable(ignored);
            new SimpleToast(context, R.string.common_try_again_later, null).show();
        }
    }

    /**
     * Sends the text and the stored 17app.jpg to the first image-accepting activity whose package
     * contains pKeyword. Without one, it shows the install toast. Errors are swallowed and nothing
     * is reported, so callers report completion themselves.
     */
    private void shareImageViaPackage(FragmentActivity pActivity, String pSubject, String pText, String pKeyword, String pPlatformName) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, pSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, pText);
            shareIntent.setType("image/*");
            // Application id "a.b" gives the path "<external storage>/.a.b/17app.jpg".
            String path = Environment.getExternalStorageDirectory() + "/." + Singleton.getInstance().applicationContext.getPackageName() + "/" + "17app.jpg";
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(
                    pActivity,
                    pActivity.getApplicationContext().getPackageName() + ".provider",
                    file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            ComponentName componentName = null;
            List<ResolveInfo> lActivityList = pActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < lActivityList.size(); i++) {
                ResolveInfo info = lActivityList.get(i);
                String packageName = info.activityInfo.packageName;

                if (packageName.contains(pKeyword)) {
                    componentName = new ComponentName(packageName, info.activityInfo.name);
                    break;
                }
            }

            if (componentName != null) {
                shareIntent.setComponent(componentName);
                pActivity.startActivity(shareIntent);
            } else {
                String lNotify = pActivity.getString(R.string.share_install_platform);
                lNotify = StringCompact.format(lNotify, pPlatformName);
                ToastCompat.makeFromText(pActivity, lNotify, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same component lookup as shareImageViaPackage, but for a JPEG at the path kept in
     * shareLanguage, and with no text.
     */
    private void shareImageFile(FragmentActivity pActivity, ShareBundle pBundle, String pKeyword, String pPlatformName) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            File file = new File(pBundle.shareLanguage);

            Uri photoFileUri = FileProvider.getUriForFile(
                    pActivity,
                    pActivity.getApplicationContext().getPackageName() + ".provider",
                    file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoFileUri);

            ComponentName componentName = null;
            List<ResolveInfo> lActivityList = pActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < lActivityList.size(); i++) {
                ResolveInfo info = lActivityList.get(i);
                String packageName = info.activityInfo.packageName;

                if (packageName.contains(pKeyword)) {
                    componentName = new ComponentName(packageName, info.activityInfo.name);
                    break;
                }
            }

            if (componentName != null) {
                shareIntent.setComponent(componentName);
                pActivity.startActivity(shareIntent);
            } else {
                String lNotify = pActivity.getString(R.string.share_install_platform);
                lNotify = StringCompact.format(lNotify, pPlatformName);
                ToastCompat.makeFromText(pActivity, lNotify, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Direct share without a dialog: cancels a pending download, prepares the bundle, and shares
     * at once to pPlatformType.
     */
    public synchronized void shareLiveBroadcast(FragmentActivity pActivity, SharePlatformListener.SharePlatformType pPlatformType, ShareBundle.ShareProcessListener pShareListener, String pShareRoomId, String pShareUserId, String pShareVideoId, String pImageTitle) {
        ShareBundle lBundle = new ShareBundle(ShareType.LIVE_BROADCAST);
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.processListener = pShareListener;

        if (mDownloadPictureTask != null) {
            mDownloadPictureTask.cancel();
        }

        prepareBundleText(pActivity, lBundle);
        sharePlatform(pActivity, pPlatformType, lBundle);
    }

    /**
     * Only the type is set. The dialog shows the contract platforms, and the link comes from
     * shareHashtag4 as the bundle holds it.
     */
    public void shareContract(FragmentActivity pActivity) {
        ShareBundle lBundle = new ShareBundle(ShareType.CONTRACT);

        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * Dialog with title type 1 for a group call. pDissListener runs once when it is dismissed. The
     * link is built from shareMode, the same way as for live streams.
     */
    public void shareGroupCall(FragmentActivity pActivity,
                               ShareBundle.ShareProcessListener pListener,
                               DialogInterface.OnDismissListener pDissListener,
                               boolean pShowFacebook,
                               int pShareMode,
                               String pShareRoomId,
                               String pShareUserId,
                               String pShareVideoId,
                               String pImageTitle,
                               boolean pShowMedia17,
                               List<String> pHashtagList) {
        ShareBundle lBundle = new ShareBundle(ShareType.GROUP_CALL_SHARE);
        lBundle.shareMode = pShareMode;
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.showFacebook = pShowFacebook;
        lBundle.showMedia17 = pShowMedia17;
        lBundle.processListener = pListener;
        lBundle.hashtagList = pHashtagList;
        showDialogWithListener(pActivity, pDissListener, lBundle);
    }

    /**
     * Title type 2 opens the group-stream social mode. socialId goes to shareHashtag1 for the
     * social text and roomId to shareHashtag2 for the link. No download is asked for.
     */
    public void shareGroupCallSocial(FragmentActivity pActivity,
                                     String socialId,
                                     String roomId) {
        ShareBundle lBundle = new ShareBundle(ShareType.GROUP_CALL_SOCIAL);
        lBundle.shareHashtag1 = socialId;
        lBundle.shareHashtag2 = roomId;
        lBundle.showSystemShare = false;
        showDialog(pActivity, 2, false, lBundle, null);
    }

    /**
     * shareHashtag3 follows the room id in the archive link. No dismiss listener is passed.
     */
    public void shareArchive(FragmentActivity pActivity, ShareBundle.ShareProcessListener pListener,
                             boolean pShowFacebook,
                             String pShareRoomId,
                             String pShareUserId,
                             String pShareMessage,
                             String pShareHashtag3,
                             String pShareStreamId,
                             String pShareVideoId,
                             String pImageTitle,
                             boolean pShowMedia17,
                             List<String> pHashtagList) {
        ShareBundle lBundle = new ShareBundle(ShareType.ARCHIVE);
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareMessage = pShareMessage;
        lBundle.shareHashtag3 = pShareHashtag3;
        lBundle.shareStreamId = pShareStreamId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.showFacebook = pShowFacebook;
        lBundle.showMedia17 = pShowMedia17;
        lBundle.processListener = pListener;
        lBundle.hashtagList = pHashtagList;
        showDialogWithListener(pActivity, null, lBundle);
    }

    /**
     * pIsShareEventClip chooses the event-clip type, whose title uses the custom text stored in
     * shareLinkUrl instead of the user id. Both clip links are built from pImageUrl.
     */
    public void shareClip(FragmentActivity pActivity, ShareBundle.ShareProcessListener pListener, String pShareRoomId, String pShareUserId, String pImageTitle, String pImageUrl, boolean pIsShareEventClip, String pShareCustomText, DialogInterface.OnDismissListener pDissListener) {

        ShareBundle lBundle;
        if (pIsShareEventClip) {
            lBundle = new ShareBundle(ShareType.EVENT_CLIP_SHARE);
        } else {
            lBundle = new ShareBundle(ShareType.CLIP_SHARE);
        }
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = "";
        lBundle.shareImageTitle = pImageTitle;
        lBundle.shareImageUrl = pImageUrl;
        lBundle.shareLinkUrl = pShareCustomText;
        lBundle.showMedia17 = false;
        lBundle.processListener = pListener;
        showDialog(pActivity, 1, false, lBundle, pDissListener);
    }

    /**
     * Only dismisses the open dialog, and does nothing when none is open.
     */
    @Override
    public void onMoreClicked(View view) {
        if (mDialog == null) {
            return;
        }
        try {
            mDialog.dismiss();
        } catch (Exception ignored) {
            LogDog.Companion.logThrowable(ignored);
        }
    }

    /** The share sheet for a broadcast being prepared, with the texts and link the caller gives. */
    public synchronized void shareMore(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareTitle, String pShareContent, String pImageTitle, String pShareUrl) {
        // The bundle is typed LIVE_BROADCAST, so prepareBundleText and buildShareText treat it as
        // a broadcast share.
        showDefaultDialog(pActivity, createTextBundle(pActivity, pShareListener, pShareTitle, pShareContent, pImageTitle, pShareUrl));
    }

    /** Shares a broadcast being prepared straight to one platform, with the caller's texts and link. */
    public synchronized void share(FragmentActivity pActivity, SharePlatformType pPlatformType, ShareBundle.ShareProcessListener pShareListener, String pShareTitle, String pShareContent, String pImageTitle, String pShareUrl) {
        // Cancelled first so an earlier download cannot open a share for the old bundle.
        if (mDownloadPictureTask != null) {
            mDownloadPictureTask.cancel();
        }
        ShareBundle lBundle = createTextBundle(pActivity, pShareListener, pShareTitle, pShareContent, pImageTitle, pShareUrl);
        prepareBundleText(pActivity, lBundle);
        sharePlatform(pActivity, pPlatformType, lBundle);
    }

    /**
     * shareUrl and shareLinkUrl both get the url. The host activity is set here and set again by
     * prepareBundleText.
     */
    private ShareBundle createTextBundle(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareTitle, String pShareContent, String pImageTitle, String pShareUrl) {
        ShareBundle lBundle = new ShareBundle(ShareType.LIVE_BROADCAST);
        lBundle.shareTitle = pShareTitle;
        lBundle.shareMessage = pShareContent;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.shareUrl = pShareUrl;
        lBundle.shareLinkUrl = pShareUrl;
        lBundle.processListener = pShareListener;
        lBundle.hostActivity = pActivity;
        return lBundle;
    }

    /** The share sheet of a trivia quiz: its question and answer as the message, the link to the game. */
    public void showTriviaShareDialog(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pQuizDescription, String pCorrectAnswer, String pMedalTitle, String pShareLink, DialogInterface.OnDismissListener pListener) {
        ShareBundle lBundle = new ShareBundle(ShareType.LIVE_STREAM_17Q);
        lBundle.shareTitle = pMedalTitle;
        // Question and answer are joined by a newline, so "Q?" and "A" give "Q?\nA".
        lBundle.shareMessage = pQuizDescription + "\n" + pCorrectAnswer;
        lBundle.shareUrl = pShareLink;
        lBundle.shareLinkUrl = pShareLink;
        lBundle.processListener = pShareListener;
        showDialog(pActivity, 1, false, lBundle, pListener);
    }

    /**
     * shareMessage holds the room id for the QR link. showQrCode picks the share-more view, and
     * showTwitter is turned off.
     */
    public synchronized void shareMoreBroadcast(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareRoomId, String pShareUserId, String pShareVideoId, String pImageTitle) {
        ShareBundle lBundle = new ShareBundle(ShareType.LIVE_BROADCAST);
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.processListener = pShareListener;
        lBundle.shareMessage = pShareRoomId;
        lBundle.showQrCode = true;
        lBundle.showTwitter = false;
        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * Ignores clicks from views that are not share views. In social mode it logs which button was
     * pressed. For streams and posts it tracks a share-17 press, and it lets the guest-mode check
     * stop a Media17 share. Otherwise it shares with the view's bundle and closes the dialog.
     */
    @Override
    public void onPlatformSelected(View pCallView, final SharePlatformType pPlatformType) {
        if (!(pCallView instanceof SharePlatformView)) {
            return;
        }
        SharePlatformView shareView = (SharePlatformView) pCallView;
        ShareBundle bundle = shareView.getShareBundle();

        if (shareView.isGroupStreamSocialMode()) {
            switch (pPlatformType) {
                case CopyLink:
                    GenericLogViewExt.logViewKeyword(shareView, "copyLinkButton");
                    break;
                case LINE:
                    GenericLogViewExt.logViewKeyword(shareView, "lineButton");
                    break;
                case Twitter:
                    GenericLogViewExt.logViewKeyword(shareView, "twitterButton");
                    break;
                case Facebook:
                    GenericLogViewExt.logViewKeyword(shareView, "facebookButton");
                    break;
                case Messenger:
                    GenericLogViewExt.logViewKeyword(shareView, "messengerButton");
                    break;
                case WhatsApp:
                    GenericLogViewExt.logViewKeyword(shareView, "whatsappButton");
                    break;
            }
        }
        if (pPlatformType == SharePlatformType.Media17) {
            if (bundle.shareType == ShareType.LIVE_STREAM || bundle.shareType == ShareType.POST) {
                // Streams are identified by shareMode and posts by shareEventName.
                String contentValue = bundle.shareType == ShareType.LIVE_STREAM ? String.valueOf(bundle.shareMode) : bundle.shareEventName;
                ContentType contentType = bundle.shareType == ShareType.LIVE_STREAM ? ContentType.STREAM : ContentType.POST;
                logEventManager.getValue().trackContent(
                        "content",
                        "button_share_17",
                        contentType,
                        contentValue);
            }

            // When showGuestModeDialog returns true, the share stops and the dialog stays open.
            if (GuestModeUtilKt.showGuestModeDialog()) {
                return;
            }
        }

        // Uses the activity stored by prepareBundleText, not the view's context.
        sharePlatform(bundle.hostActivity, pPlatformType, bundle);

        // Dismissed after sharing, so the dismiss listener runs only once the share has started.
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
                LogDog.Companion.logThrowable(ignored);
            }
        }
    }

    /**
     * The image path travels in shareLanguage. The broadcast-end paths for Facebook, LINE,
     * Messenger, Twitter and WhatsApp read it as a file.
     */
    public void shareLiveBroadcastEnd(FragmentActivity pActivity, String pShareImagePath) {
        ShareBundle lBundle = new ShareBundle(ShareType.LIVE_BROADCAST_END);
        lBundle.shareLanguage = pShareImagePath;
        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * Treats the view's close action as a copy-link share and then closes the dialog. A view
     * without a bundle is ignored and the dialog stays open.
     */
    @Override
    public void onShareViewClosed(View pCallView) {
        SharePlatformView shareView = (SharePlatformView) pCallView;
        ShareBundle bundle = shareView.getShareBundle();

        if (bundle == null) {
            return;
        }

        if (shareView.isGroupStreamSocialMode()) {
            GenericLogViewExt.logViewKeyword(shareView, "copyLinkButton");
        }

        // The copy link label shares as the platforms' copy link does (its defaultPlatform set).
        sharePlatform(bundle.hostActivity, SharePlatformType.CopyLink, bundle);


        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
                LogDog.Companion.logThrowable(ignored);
            }
        }
    }

    /**
     * Dialog for a live stream. Its link is built from shareMode, and its suffix from the user id,
     * video id and hashtag list.
     */
    public void shareLiveStream(FragmentActivity pActivity,
                                ShareBundle.ShareProcessListener pShareListener,
                                DialogInterface.OnDismissListener pDissListener,
                                boolean pShowFacebook,
                                int pShareMode,
                                String pShareRoomId,
                                String pShareUserId,
                                String pShareVideoId,
                                String pImageTitle,
                                boolean pShowMedia17,
                                boolean pShowHashtags,
                                List<String> pHashtagList) {
        ShareBundle lBundle = new ShareBundle(ShareType.LIVE_STREAM);
        lBundle.shareMode = pShareMode;
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.showFacebook = pShowFacebook;
        lBundle.showMedia17 = pShowMedia17;
        lBundle.processListener = pShareListener;
        lBundle.showHashtags = pShowHashtags;
        lBundle.hashtagList = pHashtagList;
        showDialogWithListener(pActivity, pDissListener, lBundle);
    }

    /**
     * Opens the same live-stream dialog with no dismiss listener.
     */
    public void shareLiveStreamNoListener(FragmentActivity pActivity,
                                          ShareBundle.ShareProcessListener pShareListener,
                                          boolean pShowFacebook,
                                          int pShareMode,
                                          String pShareRoomId,
                                          String pShareUserId,
                                          String pShareVideoId,
                                          String pImageTitle,
                                          boolean pShowMedia17,
                                          boolean pShowHashtags,
                                          List<String> pHashtagList) {
        shareLiveStream(pActivity,
                pShareListener, null,
                pShowFacebook,
                pShareMode,
                pShareRoomId,
                pShareUserId,
                pShareVideoId,
                pImageTitle,
                pShowMedia17,
                pShowHashtags,
                pHashtagList);
    }

    /**
     * pFlag chooses title type 1 or 0, and the dialog opens full screen. shareMessage is stored as
     * well.
     */
    public void shareLiveStreamDialog(FragmentActivity pActivity,
                                      boolean pFlag,
                                      ShareBundle.ShareProcessListener pShareListener,
                                      boolean pShowFacebook,
                                      int pShareMode,
                                      String pShareMessage,
                                      String pShareRoomId,
                                      String pShareUserId,
                                      String pShareVideoId,
                                      String pImageTitle,
                                      boolean pShowMedia17,
                                      boolean pShowHashtags,
                                      List<String> pHashtagList) {
        ShareBundle lBundle = new ShareBundle(ShareType.LIVE_STREAM);
        lBundle.shareMode = pShareMode;
        lBundle.shareMessage = pShareMessage;
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.showFacebook = pShowFacebook;
        lBundle.showMedia17 = pShowMedia17;
        lBundle.processListener = pShareListener;
        lBundle.showHashtags = pShowHashtags;
        lBundle.hashtagList = pHashtagList;
        showDialogWithFlag(pActivity, pFlag, lBundle);
    }

    /**
     * Trivia games use LIVE_STREAM_17Q and every other game type uses LIVE_STREAM_17Q_TV. prefix
     * becomes the suffix, and the link comes from shareMode like a live stream's.
     */
    public void shareTriviaGame(FragmentActivity pActivity,
                                ShareBundle.ShareProcessListener pShareListener,
                                boolean pShowFacebook,
                                int pShareMode,
                                String pShareMessage,
                                String pShareRoomId,
                                String pShareUserId,
                                String pShareVideoId,
                                String pImageTitle,
                                boolean pShowMedia17,
                                TriviaLiveModel.TriviaGameType pTriviaGameType,
                                String prefix) {
        ShareType type = pTriviaGameType == TriviaLiveModel.TriviaGameType.Trivia ? ShareType.LIVE_STREAM_17Q : ShareType.LIVE_STREAM_17Q_TV;
        ShareBundle lBundle = new ShareBundle(type);
        lBundle.shareMode = pShareMode;
        lBundle.shareMessage = pShareMessage;
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.showFacebook = pShowFacebook;
        lBundle.showMedia17 = pShowMedia17;
        lBundle.shareSuffix = prefix;
        lBundle.processListener = pShareListener;
        showDialog(pActivity, 1, true, lBundle, null);
    }

    public void sharePost(FragmentActivity pActivity,
                          ShareBundle.ShareProcessListener pShareListener,
                          String pShareRoomId,
                          String pShareEventName,
                          String pShareUserId,
                          String pShareVideoId,
                          String pImageTitle,
                          boolean pShowMedia17,
                          DialogInterface.OnDismissListener pListener) {
        ShareBundle lBundle = new ShareBundle(ShareType.POST);
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = pShareVideoId;
        lBundle.shareImageTitle = pImageTitle;
        lBundle.shareEventName = pShareEventName;
        lBundle.processListener = pShareListener;
        lBundle.showMedia17 = pShowMedia17;
        // A download is asked for only when the image title is non-empty.
        lBundle.showSystemShare = !pImageTitle.isEmpty();
        showDialog(pActivity, 1, false, lBundle, pListener);
    }

    /**
     * The hashtag is both screen name and suffix, and pShareMessage becomes the link as given. No
     * image and no download are involved.
     */
    public void shareReferral(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareHashTag, String pShareMessage) {
        ShareBundle lBundle = new ShareBundle(ShareType.REERRAL);
        lBundle.shareRoomId = "";
        lBundle.shareUserId = "";
        lBundle.shareVideoId = "";
        lBundle.shareImageTitle = "";
        lBundle.shareScreenName = pShareHashTag;
        lBundle.processListener = pShareListener;
        lBundle.shareSuffix = pShareHashTag;
        lBundle.shareUrl = pShareMessage;
        lBundle.showSystemShare = false;
        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * The referral code becomes the link path. The keyword set turns on per-platform keyword
     * logging for this share and later ones until another bundle is prepared. Media17 and
     * copy-link are turned off for the dialog, and the detach listener goes to the dialog.
     */
    public void shareReferralV2(FragmentActivity pActivity,
                                ShareBundle.ShareProcessListener pShareListener,
                                String pReferralCode,
                                DetachListener pDetachListener,
                                ShareBundle.ShareCustomMatomoKeyword keyword) {
        ShareBundle lBundle = new ShareBundle(ShareType.REFERRAL_V2);
        lBundle.processListener = pShareListener;
        lBundle.shareHashtag4 = pReferralCode;
        lBundle.showMedia17 = false;
        lBundle.showCopyLink = false;
        lBundle.matomoKeyword = keyword;
        showDialogWithDetach(pActivity, null, pDetachListener, lBundle);
    }

    /**
     * Title, message and thumbnail fill the wrong-answer text. The tag is the image title to
     * download, and the dialog opens full screen.
     */
    public void shareTriviaWrongAnswer(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareHashTag, String pShareMessage, String pShareThumbnail, String pShareTag, DialogInterface.OnDismissListener pListener) {
        ShareBundle lBundle = new ShareBundle(ShareType.TRIVIA_WRONG_ANSWER);
        lBundle.shareRoomId = " ";
        lBundle.shareUserId = " ";
        lBundle.shareVideoId = " ";
        lBundle.shareImageTitle = pShareTag;
        lBundle.processListener = pShareListener;
        lBundle.shareTitle = pShareHashTag;
        lBundle.shareDescription = pShareMessage;
        lBundle.shareImagePath = pShareThumbnail;
        showDialog(pActivity, 1, true, lBundle, pListener);
    }

    /**
     * The invite code is kept in shareImagePath, which the referral text is formatted with. The
     * share count comes from user settings.
     */
    public void shareTriviaReferral(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareInviteCode, String pShareTag) {
        ShareBundle lBundle = new ShareBundle(ShareType.TRIVIA_REFERRAL);
        lBundle.shareRoomId = " ";
        lBundle.shareUserId = " ";
        lBundle.shareVideoId = " ";
        lBundle.shareImageTitle = pShareTag;
        lBundle.processListener = pShareListener;
        lBundle.shareImagePath = pShareInviteCode;
        lBundle.shareCount = Setting.getUserSetting().getShareCount();
        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * Profile share with the link built from the room id. Media17 is turned off.
     */
    public void shareUser(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareRoomId, String pShareUserId, String pImageTitle) {
        ShareBundle lBundle = new ShareBundle(ShareType.USER);
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = "";
        lBundle.shareImageTitle = pImageTitle;
        lBundle.processListener = pShareListener;
        lBundle.showMedia17 = false;
        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * The long-clicked index is kept as text in shareMessage, and LINE is turned on.
     */
    public void shareUserWithIndex(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareRoomId, String pShareUserId, String pImageTitle, int pLongClickedIndex) {
        ShareBundle lBundle = new ShareBundle(ShareType.USER);
        lBundle.shareRoomId = pShareRoomId;
        lBundle.shareUserId = pShareUserId;
        lBundle.shareVideoId = "";
        lBundle.shareImageTitle = pImageTitle;
        lBundle.processListener = pShareListener;
        lBundle.shareMessage = String.valueOf(pLongClickedIndex);
        lBundle.showMedia17 = false;
        lBundle.showLine = true;
        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * The room id goes to shareCategory for the VOD link, the hashtag to the suffix, and the
     * message to the image title.
     */
    public void shareVod(FragmentActivity pActivity, ShareBundle.ShareProcessListener pShareListener, String pShareRoomId, String pShareHashTag, String pShareMessage, boolean pShowMedia17) {
        ShareBundle lBundle = new ShareBundle(ShareType.VOD);
        lBundle.shareCategory = pShareRoomId;
        lBundle.shareSuffix = pShareHashTag;
        lBundle.shareImageTitle = pShareMessage;
        lBundle.showMedia17 = pShowMedia17;
        lBundle.processListener = pShareListener;
        showDefaultDialog(pActivity, lBundle);
    }

    /**
     * Must be called from the host activity's onActivityResult. The Facebook callback manager and
     * the Twitter listener each get one result and are then dropped, whatever the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            callbackManager = null;
        }

        if (mTwitterListener != null) {
            if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    mTwitterListener.onSuccess();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mTwitterListener.onCancel();
                }
            }
            mTwitterListener = null;
        }

        // A cancelled Facebook composer without result data is reported as a completed share
        if (requestCode == FB_COMPOSER_REQUEST_CODE &&
                resultCode == Activity.RESULT_CANCELED &&
                data == null) {
            // With no stored bundle or no listener there is nothing to report.
            if (fbBundle == null || fbBundle.processListener == null) {
                return;
            }
            // Reported with the link rebuilt from the stored bundle, after which the bundle is
            // released.
            fbBundle.processListener.onShareComplete(fbBundle.hostActivity, fbBundle.defaultPlatform, buildShareText(fbBundle), true);
            fbBundle = null;
        }
    }
}
