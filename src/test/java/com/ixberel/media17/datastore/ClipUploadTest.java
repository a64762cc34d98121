package com.ixberel.media17.datastore;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.host.PhoneMedia;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.ClipModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 58 (post a short clip): CAMERA, the create dialog's Clip, the gallery of the phone's videos (one longer than
 * the config's limit shows the limit and goes no further), the transcoder stand-in, the preview's Next, the caption
 * typed on the clip post screen (its title readable on its title bar) and submitted: the clip is uploaded to the stand-in with its caption and length,
 * and the app's clip list holds it.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ClipUploadTest {

    /** A video the phone keeps (720 x 1280, durationMs long) as its media store and decoders see it. */
    private static Uri video(PhoneMedia media, String name, long durationMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        Uri uri = media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, durationMs);
        DataSource source = DataSource.toDataSource(app, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1_000_000);
        format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, name.getBytes());
        return uri;
    }

    @Test
    public void clipFromTheGalleryIsPosted() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"4\":1}"); // the server's CLIPS feature: the dialog's Clip
        TestAccounts.Account me = TestAccounts.signIn();
        PhoneMedia media = PhoneMedia.install();
        video(media, "long.mp4", 95_000);
        video(media, "dance.mp4", 15_000);

        try {
            MenuActivity_V2 menu = TestRooms.tapCreate(R.id.ll_clip);
            FragmentActivity gallery = (FragmentActivity) TestRooms.next(menu);
            RecyclerView grid = gallery.findViewById(R.id.recycler_view);
            assertTrue(TestRooms.readable(gallery.findViewById(R.id.close_btn))); // Close, on its button
            waitFor(() -> grid.getChildCount() == 2, "the gallery's two videos");
            TestRooms.tap(grid.getChildAt(1).findViewById(R.id.image_view)); // the long one
            BaseNormalConfirmDialogFragment[] limit = {null};
            waitFor(() -> (limit[0] = TestRooms.fragment(gallery.getSupportFragmentManager(), BaseNormalConfirmDialogFragment.class)) != null
                    && limit[0].getView() != null, "the clip length's message");
            assertNull(shadowOf(gallery).getNextStartedActivity());
            TestRooms.tap(limit[0].requireView().findViewById(R.id.btn_dialog_normal_confirm_single)); // its one button

            TestRooms.tap(grid.getChildAt(0).findViewById(R.id.image_view)); // the newest: 15 s
            Activity preview = TestRooms.next(gallery);
            String transcoded = preview.getIntent().getStringExtra("VideoPreviewActivity.EXTRA_VIDEO_URI");
            ShadowMediaMetadataRetriever.addMetadata(transcoded, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(transcoded, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
            ShadowMediaMetadataRetriever.addMetadata(transcoded, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
            ShadowMediaMetadataRetriever.addFrame(transcoded, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
            TestRooms.tap(preview.findViewById(R.id.cancel_button_0279)); // the title bar's right button: Next

            Activity post = TestRooms.next(preview);
            TextView title = post.findViewById(R.id.title_text); // the screen's title, on its title bar and readable there
            View bar = post.findViewById(R.id.title_bar_layout);
            assertTrue(TestRooms.onScreen(title) && title.getParent() == bar && ColorUtils.calculateContrast(title.getCurrentTextColor(),
                    ((GradientDrawable) bar.getBackground()).getColor().getDefaultColor()) >= 4.5);
            String caption = "my first dance " + me.openID;
            EditText captionField = post.findViewById(R.id.caption_edit);
            assertEquals("Write a caption", captionField.getHint().toString()); // what the field asks for
            captionField.setText(caption);
            TestRooms.tap(post.findViewById(R.id.send_btn));

            ClipModel[] posted = {null};
            waitFor(() -> {
                for (ClipModel clip : ClipDataStore.getStoreByName(null).getClips()) {
                    if (caption.equals(clip.getCaption())) posted[0] = clip;
                }
                return posted[0] != null;
            }, "the clip posted");
            JsonObject atBackend = JsonParser.parseString(TestAccounts.as(me, "GET", "api/v1/clips/" + posted[0].getClipID(), null)).getAsJsonObject();
            assertEquals(caption, atBackend.get("caption").getAsString());
            assertEquals(me.userID, atBackend.get("userID").getAsString());
            assertEquals(15, atBackend.get("duration").getAsInt());
            assertEquals(1280f / 720f, atBackend.get("ratio").getAsFloat(), 0.01f); // height / width: a portrait clip
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"4\":0}"); // as the other tests find it
        }
    }
}
