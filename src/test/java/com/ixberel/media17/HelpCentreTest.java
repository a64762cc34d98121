package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS-MAP job 75 "Help centre and support chat": the profile's "FAQ" item (AppLogic.openHelpCenter) opens the
 * support site in the app's web page screen, for a signed-in user outside Japan.
 */
@RunWith(StartApp.Host.class)
public class HelpCentreTest {

    @Test
    public void helpCentreOpensTheSupportPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();

        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        AppLogic.getInstance().openHelpCenter(profile);

        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, next).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.main_web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://support.example"));
        assertEquals(next.getStringExtra("linkTitle"), ((TextView) page.findViewById(R.id.html_title_textview)).getText().toString());
    }
}
