package com.ixberel.media17.preference

import kotlin.properties.ReadWriteProperty

/**
 * The owner type is Any?, so this delegates properties declared anywhere.
 */
interface PreferenceProperty<T> : ReadWriteProperty<Any?, T>
