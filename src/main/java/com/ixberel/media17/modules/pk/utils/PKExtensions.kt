package com.ixberel.media17.modules.pk.utils

import com.ixberel.media17.Singleton

/**
 * PK animations are downloaded into the animations folder under the key the PK config prefixes.
 */
object PKExtensions {

    fun keyWithPrefix(key: String): String = PKConfiguration.getInstance().pkConfig.animationPrefix + key

    /**
     * The file of animation id in the animations folder; an empty id gives an empty path.
     */
    fun buildPath(id: String): String = if (id.isEmpty()) "" else Singleton.getInstance().animationsDir + id

    /**
     * The folder of the frames of animation key.
     */
    fun buildPathWithSlash(key: String): String = Singleton.getInstance().animationsDir + key + "/"
}

fun keyWithPrefix(key: String): String = PKExtensions.keyWithPrefix(key)

fun String.buildPathWithSlash(): String = PKExtensions.buildPathWithSlash(this)
