/*
 * Gives one shared entry point for starting image loads, and each overload forwards to the same
 * Picasso instance. The caller receives the RequestCreator and chains its own options and target.
 */
package com.ixberel.media17.picasso;

import android.net.Uri;

import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Starts image requests on the app's Picasso (the one of {@link Media17Picasso#with()}).
 */
public class ImageLoader {

    /**
     * Created eagerly with the class; the class holds no state.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Media17Picasso.with() is called on every load rather than kept.
     */
    public RequestCreator load(String path) {
        return Media17Picasso.with().load(path);
    }

    public RequestCreator load(int resourceId) {
        return Media17Picasso.with().load(resourceId);
    }

    public RequestCreator load(File file) {
        return Media17Picasso.with().load(file);
    }

    public RequestCreator load(Uri uri) {
        return Media17Picasso.with().load(uri);
    }
}
