/*
 * Moves media between the app and the device's shared storage. It writes screenshots to the app's
 * media folder, reads video lists from MediaStore, saves base64 images to the gallery and
 * registers recorded videos. A video is published in one of two ways: on Android Q and later,
 * insertVideo, then the caller writes to the returned uri, then markVideoReady; before Q, the
 * caller writes the file, then registerVideoFile. Most failures are logged through LogDog and
 * turned into an empty list, a null or no action instead of being thrown; only saveScreenshot also
 * reports failure to its listener.
 */
package com.ixberel.media17.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.provider.MediaStore;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MediaUtils {

    /**
     * Writes the screenshot as a JPEG file in the media folder, then reports its path, or the
     * failure, through the handler's thread.
     */
    public static void saveScreenshot(Handler handler, Bitmap bitmap, AppLogic.CallBackListener listener) {
        // The generated name is appended with no separator added, so the media directory string
        // must already end in one.
        String path = Singleton.getInstance().getMediaDir() + Singleton.generateFileName("jpg");
        boolean saved;
        // Runs on the calling thread, and the stream is closed before the callback is posted.
        // compress returning false counts as a failure, the same as an exception.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            saved = false;
        }
        // The file is written even when there is no listener; only the report is skipped.
        if (listener == null) {
            return;
        }
        // A final copy for the lambda, because saved is assigned in two branches.
        final boolean success = saved;
        handler.post(() -> {
            if (success) {
                listener.onSuccess(path);
            } else {
                listener.onFailure();
            }
        });
    }

    /**
     * Every video of the device, newest first.
     */
    public static ArrayList<Media> getAllVideos(Context context) {
        // Null selection and arguments make the shared query return every video.
        return queryVideos(context, null, null);
    }

    /**
     * The videos kept in the folder of the given name, newest first.
     */
    public static ArrayList<Media> getVideosInFolder(Context context, String folderName) {
        // The folder name goes in as a selection argument, so the resolver matches it exactly
        // without it being spliced into the query text.
        return queryVideos(context, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{folderName});
    }

    private static ArrayList<Media> queryVideos(Context context, String selection, String[] selectionArgs) {
        ArrayList<Media> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // DATE_ADDED DESC gives newest first. An exception inside the loop, such as a missing
        // column, is caught below, and the videos read up to then are still returned.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                Media media = new Media();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // Content uri built from the row id, for opening the video through the resolver.
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                media.setUri(uri);
                media.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                // thumbnailPath receives the DATA column, the path of the video file itself.
                media.setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                media.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videos.add(media);
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return videos;
    }

    /**
     * Saves an image given as a base64 data URL (data:image/png;base64,...) to the gallery, off the main thread.
     */
    public static void saveBase64ImageAsync(Context context, String url) {
        // Checked before any thread starts; anything that is not a base64 image data URL is
        // dropped silently.
        if (url == null || !url.startsWith("data:image/") || !url.contains(";base64,")) {
            return;
        }
        // The application context, so the background thread does not keep a screen alive.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            // Text between "data:" and the first ';', e.g. image/png for a PNG data URL; the part
            // after "image/" (png) becomes the file extension.
            String mimeType = url.substring("data:".length(), url.indexOf(';'));
            byte[] bytes;
            try {
                // Malformed base64 makes decode throw IllegalArgumentException; the image is then
                // skipped and no gallery entry is made.
                bytes = Base64.decode(url.substring(url.indexOf(";base64,") + ";base64,".length()), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                LogDog.Companion.logThrowable(e);
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, Singleton.generateFileName(mimeType.substring("image/".length())));
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            Uri uri = appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // No gallery entry could be made, so there is nowhere to write the bytes.
            if (uri == null) {
                return;
            }
            try (OutputStream out = appContext.getContentResolver().openOutputStream(uri)) {
                out.write(bytes);
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }).start();
    }

    /**
     * A new MediaStore video entry under Movies/folderName, pending until markVideoReady (Android
     * Q and later); null when the entry cannot be made.
     */
    public static Uri insertVideo(Context context, String folderName, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + folderName);
        // Android Q and later: RELATIVE_PATH places the file under Movies, and IS_PENDING 1 keeps
        // it hidden from other apps until markVideoReady clears it.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        try {
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            return null;
        }
    }

    /** Clears the pending flag of an entry insertVideo made and stores its duration (ms). */
    public static void markVideoReady(Context context, Uri uri, long duration) {
        if (uri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Clearing IS_PENDING makes the entry visible; the duration is stored in the same update.
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        values.put(MediaStore.Video.Media.DURATION, duration);
        try {
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    /** Before Android Q: adds the written video file to MediaStore with its duration (ms). */
    public static void registerVideoFile(Context context, File file, long duration) {
        if (file == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Before Q the entry points at the file already written on disk through its absolute path
        // in DATA.
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DURATION, duration);
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }
}
