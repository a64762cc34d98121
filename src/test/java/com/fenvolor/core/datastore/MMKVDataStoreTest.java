package com.fenvolor.core.datastore;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings kept in an MMKVDataStore: what one store writes, a later store of the same id reads back,
 * and the old SharedPreferences of that name are moved in only once.
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's Application class is not in the build yet, so a plain Application stands in.
@Config(application = Application.class)
public class MMKVDataStoreTest {

    @Test
    public void keepsSettingsAcrossStoresOfTheSameId() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app); // as the app's Application does when it starts
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("lang", "ja").commit();

        MMKVDataStore first = new MMKVDataStore(app, "settings");
        first.edit().putInt("volume", 7).apply();
        assertEquals("ja", first.getString("lang", null));

        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("lang", "en").commit();
        MMKVDataStore second = new MMKVDataStore(app, "settings");

        assertEquals(7, second.getInt("volume", 0));
        assertEquals("ja", second.getString("lang", null));
    }
}
