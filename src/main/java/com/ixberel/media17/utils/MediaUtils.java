package com.ixberel.media17.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MediaUtils {

    /**
     * Writes the screenshot as a JPEG file in the media folder, then reports its path, or the
     * failure, through the handler's thread.
     */
    public static void saveScreenshot(Handler handler, Bitmap bitmap, AppLogic.CallBackListener listener) {
        String path = Singleton.getInstance().getMediaDir() + Singleton.generateFileName("jpg");
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            saved = false;
        }
        if (listener == null) {
            return;
        }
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
        return queryVideos(context, null, null);
    }

    /**
     * The videos kept in the folder of the given name, newest first.
     */
    public static ArrayList<Media> getVideosInFolder(Context context, String folderName) {
        return queryVideos(context, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{folderName});
    }

    private static ArrayList<Media> queryVideos(Context context, String selection, String[] selectionArgs) {
        ArrayList<Media> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                Media media = new Media();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                media.setUri(uri);
                media.setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                media.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videos.add(media);
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return videos;
    }
}
