/*
 * Initializes the Twitter SDK at most once, using consumer credentials from Koin and a debug
 * logger, and records success in a flag that isInitialized exposes.
 */
package com.ixberel.media17.utils

import android.util.Log
import androidx.annotation.MainThread
import com.fenvolor.biz.secret.SecretConstant
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.Story17Application
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import org.koin.java.KoinJavaComponent

object TwitterUtils {

    private var initialized: Boolean = false

    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized
    }

    @JvmStatic
    @MainThread
    fun initialize() {

        // The flag is a plain field set only after Twitter.initialize returns, so calls are
        // expected on the main thread; if setup throws, the flag stays false and a later call
        // tries again.
        if (initialized.not()) {

            val consumerKey = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).getTwitterConsumerKey()
            val consumerSecret = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).getTwitterConsumerSecret()

            val twitterConfig = TwitterConfig.Builder(Story17Application.getInstance())
                .logger(DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(
                    TwitterAuthConfig(
                        consumerKey,
                        consumerSecret
                    )
                )
                .debug(BuildConfig.DEBUG_VERSION)
                .build()

            Twitter.initialize(twitterConfig)

            initialized = true
        }
    }
}
