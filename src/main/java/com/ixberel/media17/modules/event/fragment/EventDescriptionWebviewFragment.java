/*
 * Shows an event description page in a Media17WebView. newInstance stores the URL and an
 * ignore-live-link flag as arguments, and onCreate reads them back. onCreateView binds the web
 * view and progress bar. onViewCreated installs a chrome client that drives the progress bar and
 * supplies a blank video poster, then loads the URL with any extra parameters set beforehand. The
 * web view is torn down both before a new one is bound and in onDestroy.
 */
package com.ixberel.media17.modules.event.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.databinding.FragmentEventDescriptionBinding;
import com.ixberel.media17.modules.common.ui.Media17WebView;

import org.jetbrains.annotations.NotNull;

public class EventDescriptionWebviewFragment extends Fragment {

    private static final String ARG_EVENT_URL = "ARG_EVENT_URL";
    private static final String ARG_IGNORE_LIVE_LINK = "ARG_IGNORE_LIVE_LINK";
    // flag for ignoring live deeplink event url
    private boolean ignoreLiveLink;
    /**
     * Passed with the URL at load time. Set it before onViewCreated runs, because later changes do
     * not trigger a reload.
     */
    private String extraParams = "";
    private String url;
    private Media17WebView webView;
    private ProgressBar progressBar;


    public static EventDescriptionWebviewFragment newInstance(String eventUrl, boolean ignoreLiveLink) {

        final EventDescriptionWebviewFragment fragment = new EventDescriptionWebviewFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_EVENT_URL, eventUrl);
        args.putBoolean(ARG_IGNORE_LIVE_LINK, ignoreLiveLink);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears history and cache and navigates to about:blank before destroying the view. Nulling
     * the field turns a second call into a no-op, which matters because both onCreateView and
     * onDestroy call this.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, url stays null. If only the key is missing, url becomes the empty
            // string. ignoreLiveLink defaults to false in both cases.
            url = bundle.getString(ARG_EVENT_URL, "");
            ignoreLiveLink = bundle.getBoolean(ARG_IGNORE_LIVE_LINK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final FragmentEventDescriptionBinding binding = FragmentEventDescriptionBinding.inflate(inflater, container, false);
        final View view = binding.getRoot();
        // When the view is created again, this tears down the previous web view before the field
        // is overwritten, so the old instance is not left alive.
        releaseWebView();
        webView = view.findViewById(R.id.webview);
        // Must be set before the load in onViewCreated so the flag applies to the first page.
        webView.setIgnoreLiveIntent(ignoreLiveLink);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shown at once, because the chrome client hides the bar only when progress reaches 100.
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // use a blank 1x1 poster instead of the default one
                try {
                    // If creating the bitmap throws an exception, the error is logged and the
                    // superclass poster is used instead.
                    return Bitmap.createBitmap(1 , 1, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                    return super.getDefaultVideoPoster();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any value below 100, including a new navigation that restarts at low progress,
                // shows the bar again.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs after the chrome client is installed so that progress for this first load is
        // reported.
        webView.loadUrlWithParams(url, extraParams);

    }
}
