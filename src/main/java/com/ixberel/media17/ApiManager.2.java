package com.ixberel.media17;

import com.fenvolor.core.api.utils.IApiResultManager;

import kotlin.Lazy;

/**
 * Static helpers that each build a JSON body and dispatch it, either by action name through
 * enqueueApiRequest or by full URL through sendRequest. Results reach callbacks as tasks posted to
 * mainHandler, and exceptions raised while building a request are caught inside each method.
 */
@Deprecated
public class ApiManager {
    private static final Lazy<IApiResultManager> apiResultManager;
}
