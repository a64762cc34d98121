package com.ixberel.media17;

import android.content.Context;
import com.fenvolor.core.ed.EDManager;
import com.ixberel.media17.business.GiftLogic;

import kotlin.Lazy;
import okhttp3.MediaType;

import org.koin.java.KoinJavaComponent;

/**
 * Dependencies are Koin Lazy values, so each one is resolved on its first getValue call rather
 * than when the class loads.
 */
@Deprecated
public class ApiManager {
    public static final MediaType jsonMediaType;
    private final static Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private final static Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    private final static Lazy<EDManager> edManager = KoinJavaComponent.inject(EDManager.class);

}
