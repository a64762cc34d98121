package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonParser;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.termofservice.ServiceTermsActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.profile.EditProfileActivity;
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * JOBS-MAP job 76 "Terms, policies and other web pages": the policy link of the birthday sheet (Settings, Edit
 * profile, birthday row) opens the policy in the app's web page screen under its title; a user of Japan gets the
 * policy menu first, whose privacy row opens the privacy policy. New terms published for the user: the main menu opens
 * the terms screen, which names their version; its Agree closes it and the backend holds them agreed.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class PolicyPagesTest {

    /** The signed-in user's birthday sheet's policy link tapped; the screen it starts. */
    private static Intent policyLink() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().visible().get();
        ProfileMore.tapScrolled(settings.findViewById(R.id.layoutProfileSetting));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                ProfileMore.nextStarted(settings, "the edit screen")).setup().visible().get();
        ProfileMore.tapScrolled(edit.findViewById(R.id.ll_birthday));
        FragmentManager fm = edit.getSupportFragmentManager();
        TestAccounts.waitFor(() -> sheet(fm) != null, "the birthday sheet");
        TestRooms.tap(sheet(fm).requireView().findViewById(R.id.tv_policy));
        return ProfileMore.nextStarted(edit, "the policy");
    }

    private static ProfileEditBirthdayDialogFragment sheet(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ProfileEditBirthdayDialogFragment && f.getView() != null) return (ProfileEditBirthdayDialogFragment) f;
        }
        return null;
    }

    /** The page the web page screen opened for the intent loads, checked to be shown under the intent's title. */
    private static String loaded(Intent next) {
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, next).setup().get();
        assertEquals(next.getStringExtra("linkTitle"), ((TextView) page.findViewById(R.id.html_title_textview)).getText().toString());
        return shadowOf((WebView) page.findViewById(R.id.main_web_view)).getLastLoadedUrl();
    }

    @Test
    public void birthdayPolicyOpensInTheWebPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        Intent next = policyLink();
        assertEquals(System.getProperty("media17.server"), next.getStringExtra("linkUrl"));   // the app's web base, config/hosts' api
        String loaded = loaded(next);
        assertTrue(loaded, loaded.startsWith(next.getStringExtra("linkUrl")));   // the app's own pages get the user's parameters appended
    }

    @Test
    public void aUserOfJapanGetsThePolicyMenu() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        Setting.getUserSetting().setRegion("JP");   // as the sign-in of a user of Japan keeps it
        SettingTermsOfUseActivity menu = Robolectric.buildActivity(SettingTermsOfUseActivity.class, policyLink()).setup().visible().get();
        assertTrue(TestRooms.shows(menu, menu.getString(R.string.string_7f120ef5)) && TestRooms.shows(menu, menu.getString(R.string.string_7f120ef9)));
        assertTrue(((TextView) menu.getPrivacyPolicyView().findViewById(R.id.id_7f0913c3)).getText().toString().equals(menu.getString(R.string.string_7f120ef7)));
        TestRooms.tap(menu.getPrivacyPolicyView());
        Intent next = shadowOf(menu).getNextStartedActivity();
        String url = next.getStringExtra("linkUrl");
        assertTrue(url, url.endsWith("#privacy-policy"));
        assertTrue(loaded(next).startsWith(url));
    }

    @Test
    public void newTermsAreAgreedFromTheMainMenu() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("PUT", "admin/users/" + me.userID + "/unreadTerm", "{\"unreadTerm\":\"2.0\"}");
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        Intent[] terms = {null};
        TestAccounts.waitFor(() -> {
            for (Intent i; (i = shadowOf(menu).getNextStartedActivity()) != null; ) {
                if (ServiceTermsActivity.class.getName().equals(i.getComponent().getClassName())) terms[0] = i;
            }
            return terms[0] != null;
        }, "the terms screen");
        ServiceTermsActivity screen = Robolectric.buildActivity(ServiceTermsActivity.class, terms[0]).setup().visible().get();
        assertTrue(TestRooms.onScreen(screen.findViewById(R.id.service_version_text))
                && ((TextView) screen.findViewById(R.id.service_version_text)).getText().toString().contains("2.0"));
        TestRooms.tap(screen.findViewById(R.id.service_agree_button));
        TestAccounts.waitFor(() -> JsonParser.parseString(JsonParser.parseString(TestAccounts.as(me, "POST", "api/v1/legacy/getSelfInfo", "{}"))
                .getAsJsonObject().get("data").getAsString()).getAsJsonObject().get("unreadTerm").getAsString().isEmpty(), "the terms agreed at the backend");
        assertTrue(screen.isFinishing());
    }
}
