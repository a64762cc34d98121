package com.ixberel.media17;

import com.fenvolor.core.api.utils.IApiResultManager;

import kotlin.Lazy;

@Deprecated
public class ApiManager {
    private static final Lazy<IApiResultManager> apiResultManager;
}
