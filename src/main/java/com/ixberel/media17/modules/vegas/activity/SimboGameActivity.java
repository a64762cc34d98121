/*
 * Runs a web game full screen with the display kept on. onCreate sets the window flags, and
 * initViews binds the close button with a confirm dialog and shows the spinner. loadGame reads the
 * intent extras and asks ApiManager for the game URL. On success it sets up the web view with
 * JavaScript, progress handling, mixed content and a script bridge, then loads the URL; otherwise
 * it leaves. exitGame and onDestroy share clearWebView, which nulls the field, so any later
 * cleanup or late callback finds no view to touch.
 */
package com.ixberel.media17.modules.vegas.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.WebGameBridge;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;

public class SimboGameActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen hides the status bar, and keep-screen-on stops the display from sleeping
        // while the game runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_simbo_html);

        initViews();

        loadGame();
    }

    private void initViews() {
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button acts; the negative and single clicks leave the game
                // running.
                com.ixberel.media17.business.DialogLogic.INSTANCE.showConfirmDialog(SimboGameActivity.this, true,
                        SimboGameActivity.this.getString(R.string.simbo_close_game_when_streaming_is_ongoing_title),
                        SimboGameActivity.this.getString(R.string.simbo_close_game_when_streaming_is_ongoing),
                        SimboGameActivity.this.getString(R.string.ok_txt),
                        SimboGameActivity.this.getString(R.string.cancel),
                        new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onPositiveClick() {
                                exitGame();
                            }

                            @Override
                            public void onSingleClick() {

                            }
                        });
            }
        });
        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.progress);
        // The spinner shows from the start until loading ends or the page reports full progress.
        progressBar.setVisibility(View.VISIBLE);
    }


    private void loadGame() {


        // Each value stays 0 when there are no extras or its key is missing.
        int mType = 0;
        int gType = 0;
        int amount = 0;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("mType"))
                mType = extras.getInt("mType", 0);
            if (extras.containsKey("gType"))
                gType = extras.getInt("gType", 0);
            if (extras.containsKey("amount"))
                amount = extras.getInt("amount", 0);
        }


        ApiManager.getSimboGameUrl(this, amount, mType, gType, new ApiManager.SimboGameUrlCallback() {
            @Override
            public void onResult(boolean success, String url) {


                // webView is null once clearWebView has run. A late result then takes the else
                // branch, where clearWebView does nothing and finish is skipped while finishing.
                if (success && webView != null && !isFinishing()) {

                    webView.getSettings().setJavaScriptEnabled(true);

                    webView.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int newProgress) {

                            // Only exactly 100 hides the spinner. A value such as 80 shows it
                            // again, so each new page load brings it back.
                            if (newProgress == 100) {
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    WebSettings settings = webView.getSettings();

                    settings.setJavaScriptEnabled(true);

                    // Mixed content mode exists from API 21 on. Compatibility mode lets an HTTPS
                    // page load some HTTP content the way a browser would.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    }

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }
                    });

                    try {
                        // Exposed to page scripts under the name java17WebObject. If this throws,
                        // the trace is printed and the game still loads without the bridge.
                        webView.addJavascriptInterface(new WebGameBridge(SimboGameActivity.this), "java17WebObject");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    webView.loadUrl(url);
                    progressBar.setVisibility(View.GONE);

                } else {
                    exitGame();
                }


            }
        });
    }

    /**
     * Clears the web view first, so it is released even when the activity is already finishing.
     */
    private void exitGame() {
        clearWebView();

        if (!isFinishing())
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After exitGame this call does nothing, because the field is already null.
        clearWebView();
        AppLogic.getInstance().updateActivityState(SimboGameActivity.this, false, true, 3);
    }


    /**
     * Loading a blank page before destroy stops the running page. The field is nulled so later
     * calls and the URL callback see no view.
     */
    private void clearWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }
}
