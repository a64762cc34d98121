package com.ixberel.media17.preference

import kotlin.properties.ReadWriteProperty

/**
 * The owner type is non-null Any, so this delegates properties declared inside classes or objects.
 */
interface PreferenceProperty<T> : ReadWriteProperty<Any, T>
