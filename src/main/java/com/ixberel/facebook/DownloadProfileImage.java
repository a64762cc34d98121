/*
 * Fetches the picture URL with OkHttp on the AsyncTask's background thread and saves it again as a
 * JPEG at quality 95 in the media directory under a generated name. It records that name in the
 * signup preferences and in PrefsManager before returning it. onPostExecute then passes the name,
 * or null after any failure, to the listener on the main thread.
 */
package com.ixberel.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.PrefsManager;

import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the profile picture of a social sign-in into the media directory and stores its file
 * name under "PICTURE" in the signup preferences and PrefsManager, as the signup screens read it.
 */
public class DownloadProfileImage extends AsyncTask<Void, Void, String> {

    public interface OnPictureLoadedListener {
        void onPictureLoaded(String fileName);
    }

    private final Context context;
    private final String pictureUrl;
    private final OnPictureLoadedListener listener;

    public DownloadProfileImage(Context context, String pictureUrl, OnPictureLoadedListener listener) {
        this.context = context;
        this.pictureUrl = pictureUrl;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // execute blocks until the response arrives, which works because doInBackground runs
            // off the main thread.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(pictureUrl).build()).execute();
            try {
                if (response.isSuccessful()) {
                    // For undecodable data decodeStream gives null; compress then throws, and the
                    // catch below turns that into a null result.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    String fileName = Singleton.generateFileName("jpg");
                    FileOutputStream out = new FileOutputStream(Singleton.getInstance().getMediaDir() + fileName);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    } finally {
                        // Closing in finally releases the file even when compression throws.
                        out.close();
                    }
                    bitmap.recycle();
                    // commit writes synchronously, which is fine on this worker thread, so the
                    // name is stored before the listener runs.
                    context.getSharedPreferences("signup_setting", Context.MODE_PRIVATE).edit().putString("PICTURE", fileName).commit();
                    PrefsManager.getInstance(context).put("PICTURE", (Object) fileName);
                    return fileName;
                }
            } finally {
                // Closes the response on every path, including error codes, which fall through to
                // the null result.
                response.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String fileName) {
        // The listener is optional; without one the result is only kept in the preferences.
        if (listener != null) {
            listener.onPictureLoaded(fileName);
        }
    }
}
