package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixberel.media17.host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * JOBS-MAP job 76 "Terms, policies and other web pages": the policy menu opens the chosen policy in the
 * app's web page screen, which loads that page under the menu's title.
 */
@RunWith(StartApp.Host.class)
public class PolicyPagesTest {

    @Test
    public void privacyPolicyOpensInTheWebPage() {
        SettingTermsOfUseActivity menu = Robolectric.buildActivity(SettingTermsOfUseActivity.class).setup().get();
        menu.getPrivacyPolicyView().performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("linkUrl");
        assertTrue(url, url.endsWith("#privacy-policy"));

        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, next).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.main_web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));   // the app's own pages get the user's parameters appended
        assertEquals(next.getStringExtra("linkTitle"), ((TextView) page.findViewById(R.id.html_title_textview)).getText().toString());
    }
}
