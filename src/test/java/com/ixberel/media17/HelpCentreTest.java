package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.host.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * JOBS-MAP job 75 "Help centre and support chat": the profile's "FAQ" row opens the support site in the app's web
 * page screen under its title, for a signed-in user outside Japan; on a phone in Japanese, Setting's help row opens the
 * support chat's page.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class HelpCentreTest {

    @Test
    public void faqRowOpensTheSupportPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();

        Intent next = ProfileMore.tap(ProfileMore.open(), MoreItem.FAQ);
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, next).setup().visible().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.main_web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://support.example"));
        assertEquals(page.getString(R.string.string_7f1201ca), ((TextView) page.findViewById(R.id.html_title_textview)).getText().toString());
    }

    /** On a phone in Japanese, Setting's help row opens the support chat's page (elsewhere the Zendesk stand-in's). */
    @Test
    @Config(qualifiers = "ja-w360dp-h740dp-xhdpi")
    public void helpRowOnAJapanesePhoneOpensTheSupportChat() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().visible().get();
        TestRooms.tap(settings.findViewById(R.id.layoutSettingHelp));

        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, ProfileMore.nextStarted(settings, "the support chat")).setup().visible().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.main_web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://chat.example/"));
    }
}
