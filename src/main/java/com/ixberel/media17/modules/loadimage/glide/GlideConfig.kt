package com.ixberel.media17.modules.loadimage.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.ixberel.media17.modules.loadimage.LoadImageUtils

/**
 * GlideConfig
 *
 * This class is the Glide custom configuration class. It is an AppGlideModule that
 * configures the memory cache and the default decode format.
 */
@GlideModule
class GlideConfig : AppGlideModule() {

  /**
   * isManifestParsingEnabled
   *
   * This method returns false to disable parsing the manifest file for Glide modules.
   */
  override fun isManifestParsingEnabled(): Boolean {
    // Modules come from the annotation, so Glide skips module entries in the manifest.
    return false
  }

  /**
   * applyOptions
   *
   * This method is to apply the custom configuration for the memory cache.
   **/
  override fun applyOptions(context: Context, builder: GlideBuilder) {
    // Set the max memory cache size (given in MB).
    val maxCacheSize = LoadImageUtils.getMaxCacheSize()
    // The size is in megabytes; 1048576 is 1024 × 1024, so 64 gives 67108864 bytes. The Long
    // literal keeps the product out of Int range.
    builder.setMemoryCache(LruResourceCache(maxCacheSize * 1048576L))

    // Decode with the ARGB_8888 config by default.
    val decodeFormat = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
    // These options become the default of every request, and a single request can still override
    // them.
    builder.setDefaultRequestOptions(decodeFormat)
  }
}
