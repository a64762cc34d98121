/*
 * A WebView set up for the app's pages. JavaScript and DOM storage are on, file and content access
 * and mixed content are off, a JavaScript bridge named java17WebObject is added, and a client
 * reports load start, load finish and errors to optional listeners. shouldOverrideUrlLoading
 * routes each navigation: mailto links go to another app, share/live links can be blocked, and
 * other links load in place, open in an external activity, or are resolved as intent URIs.
 * loadUrlWithParams appends the user id, tokens and language to URLs on two matched host patterns.
 * Touch handling stops an enclosing pager or scroll view from taking drags until the page hits a
 * horizontal edge.
 */
package com.ixberel.media17.modules.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Media17JSInterface;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.common.utils.UiUtils;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.setting.Setting;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Media17WebView extends WebView {

    private WebViewLoadProgressListener progressListener;
    private OnWebViewErrorListener errorListener;
    /**
     * When true, shouldLoadInWebView blocks share/live paths. Set through setIgnoreLiveIntent.
     */
    private boolean ignoreLiveIntent = false;
    /**
     * Chooses how ordinary links are handled: true reloads them in this view, false hands them to
     * an external activity.
     */
    private boolean loadInApp;

    public Media17WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public Media17WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Web pages can reach this object from JavaScript under the name java17WebObject.
        addJavascriptInterface(new Media17JSInterface(getContext()), "java17WebObject");
        setWebChromeClient(new WebChromeClient() {

        });
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressListener != null) {
                    progressListener.onLoadFinished();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressListener != null) {
                    progressListener.onLoadStarted();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The query is removed from the logged URL, so parameters such as the tokens added
                // by loadUrlWithParams do not appear in the log or in the listener message.
                String errorMsg = "onReceivedError ++ url: " + request.getUrl().buildUpon().clearQuery().build() + ", error: [" + error.getErrorCode() + "] " + error.getDescription();
                LogDog.INSTANCE.warn(errorMsg);
                if (errorListener != null) {
                    errorListener.onError(errorMsg);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                String errorMsg = "onReceivedHttpError ++ url: " + request.getUrl().buildUpon().clearQuery().build() + ", error: [" + errorResponse.getStatusCode() + "] " + errorResponse.getReasonPhrase();
                LogDog.INSTANCE.warn(errorMsg);
                if (errorListener != null) {
                    errorListener.onError(errorMsg);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Returning true cancels a navigation that has no usable URL.
                if (request == null || request.getUrl() == null || TextUtils.isEmpty(request.getUrl().toString())) {
                    return true;
                }
                String url = request.getUrl().toString();
                // If no activity can take the mailto link, the exception is logged and the URL
                // continues through the checks below.
                if (url.startsWith("mailto")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }
                Uri validUri = Uri.parse(url);
                if (!shouldLoadInWebView(validUri)) {
                    return true;
                }
                // Posting the load and returning true cancels the current navigation and loads the
                // same URL on the next pass of the view's message queue.
                if (loadInApp) {
                    loadUrlInBackground(view, url);
                    return true;
                } else {
                    // Ordinary links are offered to an external activity. If launching fails,
                    // returning false lets this WebView load the link itself.
                    if (!url.startsWith("intent://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                            view.getContext().startActivity(intent);
                            return true;
                        } catch (Exception ex) {
                            LogDog.INSTANCE.logThrowable(ex);
                        }
                        return false;
                    } else {
                        try {
                            Context context = view.getContext();
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            if (intent != null) {
                                // Adding the browsable category and clearing the component and
                                // selector means the resolver picks among browsable activities,
                                // rather than a component named inside the URI.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                view.stopLoading();
                                PackageManager packageManager = context.getPackageManager();
                                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                if (info != null) {
                                    context.startActivity(intent);
                                } else {
                                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                    view.loadUrl(fallbackUrl);
                                }
                                return true;
                            }
                        } catch (Exception ex) {
                            LogDog.INSTANCE.logThrowable(ex);
                        }
                        // A parse or launch failure falls back to letting the WebView handle the
                        // URL.
                        return false;
                    }
                }
            }

        });
    }

    private void loadUrlInBackground(WebView view, String url) {
        view.post(() -> loadUrlSafely(view, url));
    }

    /**
     * Skips a null view and logs any exception from loadUrl, because it runs later from the posted
     * runnable.
     */
    private static void loadUrlSafely(WebView view, String url) {
        if (view != null) {
            try {
                view.loadUrl(url);
            } catch (Exception ex) {
                LogDog.INSTANCE.logThrowable(ex);
            }
        }
    }

    public void loadUrlWithParams(String url, String streamerId) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Both patterns accept only https, allow at most one leading subdomain label, and
                // require the host to be followed by a slash or the end of the string.
                Pattern officialPattern = Pattern.compile("^https:\\/\\/([\\w-]+\\.)?app\\.example(\\/|$)");
                Matcher officialMatcher = officialPattern.matcher(url);
                Pattern officialLivePattern = Pattern.compile("^https:\\/\\/([\\w-]+\\.)?stream\\.example(\\/|$)");
                Matcher officialLiveMatcher = officialLivePattern.matcher(url);
                if (officialMatcher.find() || officialLiveMatcher.find()) {
                    List<NameValuePair> paramList = new ArrayList<>(4);
                    paramList.add(new BasicNameValuePair("userID", Setting.getUserSetting().getUserId()));
                    paramList.add(new BasicNameValuePair("accessToken", TokenUtils.getAccessToken()));
                    paramList.add(new BasicNameValuePair("jwtAccessToken", TokenUtils.getLoginToken()));
                    paramList.add(new BasicNameValuePair("language", AppLogic.getInstance().getLanguageTag(this.getContext())));
                    // A null streamerId throws here. The catch below then loads the URL without
                    // any added parameters.
                    if (!streamerId.isEmpty()) {
                        paramList.add(new BasicNameValuePair("streamerUserID", streamerId));
                    }
                    // Picks the separator from the URL's existing query. A URL that already has a
                    // query parameter gets '&' before the added parameters; one without gets '?'.
                    char connectChar = UiUtils.hasQueryParams(url) ? '&' : '?';
                    // URLEncodedUtils joins the pairs as name=value with '&' and percent-encodes
                    // them as UTF-8.
                    String queryString = URLEncodedUtils.format(paramList, "UTF-8");
                    url = url + connectChar + queryString;
                    this.loadUrl(url);
                } else {
                    this.loadUrl(url);
                }
            } catch (Exception ex) {
                LogDog.INSTANCE.logThrowable(ex);
                this.loadUrl(url);
            }
        } else {
            // An empty URL loads a fixed royalty page with the locale tag instead. That tag comes
            // from getLocaleTag, not the getLanguageTag used above.
            this.loadUrl("http://app.example/royalty?lang=" + AppLogic.getInstance().getLocaleTag(this.getContext()));
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Once the page is clamped at a horizontal edge, the enclosing parent may intercept again,
        // so a pager can take over the swipe.
        if (clampedX) {
            ViewParent interceptingParent = findInterceptingParent(this);
            if (interceptingParent != null) {
                interceptingParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each new touch, the nearest pager or scroll view is told not to intercept, so the
        // page receives the drag first.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent interceptingParent = findInterceptingParent(this);
            if (interceptingParent != null) {
                interceptingParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Walks up the parent chain to the first ViewPager, ScrollView or HorizontalScrollView. If
     * none is found, it returns the first ancestor that is not a View, or null when the view has
     * no parent.
     */
    private ViewParent findInterceptingParent(View child) {
        ViewParent parent = child.getParent();
        if (parent == null) {
            return parent;
        } else if (parent instanceof ViewPager) {
            return parent;
        } else if (parent instanceof ScrollView) {
            return parent;
        } else if (parent instanceof HorizontalScrollView) {
            return parent;
        } else if (parent instanceof View) {
            return findInterceptingParent((View) parent);
        }
        return parent;
    }

    public void setIgnoreLiveIntent(boolean ignore) {
        ignoreLiveIntent = ignore;
    }

    public void setLoadUrlInApp(boolean loadUrlInApp) {
        loadInApp = loadUrlInApp;
    }

    public void setOnWebViewClientErrorListener(OnWebViewErrorListener listener) {
        errorListener = listener;
    }

    public void setWebViewLoadProgressListener(WebViewLoadProgressListener listener) {
        progressListener = listener;
    }

    // When live intents are ignored, share/live links are not loaded
    private boolean shouldLoadInWebView(Uri url) {
        if (!ignoreLiveIntent) {
            return true;
        }
        List<String> pathList = url.getPathSegments();
        // Requires at least three path segments. A path of share, live and an id is blocked, but a
        // path of just share and live is allowed.
        if (pathList != null && pathList.size() >= 3 && pathList.get(0).equalsIgnoreCase("share") && pathList.get(1).equalsIgnoreCase("live")) {
            return false;
        }
        return true;
    }

    public interface OnWebViewErrorListener {
        public void onError(String error);

    }

    public interface WebViewLoadProgressListener {

        public void onLoadStarted();

        public void onLoadFinished();

    }

}
