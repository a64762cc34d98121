package com.ixberel.media17;

import com.fenvolor.core.api.utils.IApiResultManager;

import kotlin.Lazy;

/**
 * Static entry points for the older API calls. Each one builds a JSON body and sends it either by
 * method name through enqueueApiRequest or to a full URL through sendSimpleRequest. Results go to
 * the callback through a HandleUIThread posted to mainHandler, and most methods post nothing on a
 * non-2xx response.
 */
@Deprecated
public class ApiManager {

    private static final Lazy<IApiResultManager> apiResultManager;

}
