package com.ixberel.media17;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixberel.media17.business.AppLogic;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.host.PhoneMedia;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 57 (publish a photo post): CAMERA, the create dialog's Post, the camera screen's album (named so; the phone's picker
 * answers with a picture of its media store), the crop screen's confirm, the filter screen's borders tab, its colour
 * adjustment opened and confirmed, and Done (the test draws the filter's frame, as the GL thread that Robolectric lacks
 * would), the caption typed on the post screen and sent: the post heads the user's NEWS feed at the stand-in with its
 * caption.
 */
@RunWith(StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start host's graphics, which decode as a phone does
@Category(StartApp.class) // so in a JVM of its own (app/pom.xml)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhotoPostTest {

    /** The result that the started screen set, handed back to the screen that started it. */
    private static void handBack(Activity from, Activity started, Intent startedWith) {
        waitFor(started::isFinishing, "the screen closed with its result");
        shadowOf(from).receiveResult(startedWith, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The view of this id that the screen listens to (the filter panels' rows hold other views of the title bar's ids). */
    private static View listened(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = listened(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void photoFromTheAlbumIsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account me = TestAccounts.signIn();
        PhoneMedia media = PhoneMedia.install();
        File picture = new File(app.getCacheDir(), "sunset.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture, 0);

        Activity camera = TestRooms.next(TestRooms.tapCreate(R.id.ll_publish));
        View album = camera.findViewById(R.id.album);
        assertEquals("Album", ((TextView) ((ViewGroup) album.getParent()).getChildAt(1)).getText().toString()); // its word under it
        TestRooms.tap(album);
        Intent pick = ProfileMore.nextStarted(camera, "the picture picker");
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent cropWith = ProfileMore.nextStarted(camera, "the crop screen");
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropWith).setup().get();
        CropImageView picked = crop.findViewById(R.id.cropImageView);
        waitFor(() -> picked.getDrawable() instanceof BitmapDrawable && picked.getHeight() > 0, "the picture to crop");
        TestRooms.tap(crop.findViewById(R.id.btnCropConfirm));
        handBack(camera, crop, cropWith);

        CameraFilterViewController filter = (CameraFilterViewController) TestRooms.next(camera);
        View decor = filter.getWindow().getDecorView();
        waitFor(() -> listened(decor, R.id.SecondOption) != null, "the filter screen's tabs");
        TestRooms.tap(listened(decor, R.id.SecondOption)); // the borders tab
        assertEquals(View.VISIBLE, filter.getBorderListLayout().getVisibility());
        ProfileMore.tapScrolled(filter.getBorderListLayout().findViewById(11207)); // the colour adjustment (11200 + its index)
        assertEquals(View.INVISIBLE, listened(decor, R.id.btn_terminate_edit).getVisibility()); // the panel leaves by its own icons
        TestRooms.tap(listened(decor, R.id.btn_confirm_edit));
        assertNull(filter.getSeekBarContainer().getParent()); // confirmed: the panel closed, the filter tabs are back
        TestRooms.tap(listened(decor, R.id.btn_terminate_edit)); // the title bar's Done
        filter.getFilterRenderer().onDrawFrame(null); // the GL thread's next frame
        Activity post = TestRooms.next(filter);
        String caption = "sunset at the pier " + me.openID;
        ((EditText) post.findViewById(R.id.caption_EditText)).setText(caption);
        waitFor(() -> AppLogic.getInstance().getLoader() == 100, "the picture uploaded"); // what the screen's Next checks
        TestRooms.tap(post.findViewById(R.id.okButton_Button));

        JsonObject[] first = {null};
        waitFor(() -> {
            JsonArray feeds = JsonParser.parseString(TestAccounts.as(me, "GET", "api/v1/feed", null)).getAsJsonObject().getAsJsonArray("feeds");
            return feeds.size() > 0 && (first[0] = feeds.get(0).getAsJsonObject().getAsJsonObject("post")).get("caption").getAsString().contains(caption);
        }, "the post heading the NEWS feed at the stand-in");
        assertEquals(me.userID, first[0].getAsJsonObject("userInfo").get("userID").getAsString());
    }
}
