package com.ixberel.media17;

import com.fenvolor.core.api.utils.IApiResultManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

@Deprecated
public class ApiManager {
    private static final Lazy<IApiResultManager> apiResultManager = KoinJavaComponent.inject(IApiResultManager.class);
}
