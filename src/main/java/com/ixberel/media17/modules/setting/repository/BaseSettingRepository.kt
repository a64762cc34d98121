/*
 * Persists settings in one MMKV store per Name, opened in multi-process mode, with every value
 * kept as a string under prefix plus key. Int, String, Boolean, Float and Long values are written
 * with toString and parsed back on read, and any other type goes through Gson as JSON. get and
 * putValue are the direct API, and createProperty wraps the same encoding in a property delegate.
 * The deprecated helpers give Java callers String, Float and Long access. Reads fall back to the
 * caller's default when the key is absent or the text cannot be parsed, and write failures are
 * logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Subclasses choose the store through Name and may override prefix to namespace keys inside it.
 */
open class BaseSettingRepository(
    private val name: Name,
    private val _gson: Gson
) : IBaseSettingRepository {

    /**
     * Each key names its own MMKV file, so two repositories built with the same Name share one
     * store, and clear() on either wipes both.
     */
    enum class Name(val key: String) {
        User("user_setting_mmkv"),
        App("app_setting_mmkv"),
        Device("device_setting_mmkv"),
        PermanentUser("user_permanent_setting_mmkv"),
        Signup("signup_setting_mmkv");
    }

    /**
     * Read on every call rather than cached, so a subclass override applies even though it is
     * initialized after this base constructor runs. For example, the prefix "u42_" with key
     * "theme" stores "u42_theme", while the empty default stores "theme".
     */
    open val prefix = ""
    /**
     * Opened in the constructor, so MMKV must be initialized before any repository is created.
     */
    val mmkv = MMKV.mmkvWithID(name.key, MMKV.MULTI_PROCESS_MODE)

    /**
     * Public inline functions below may only touch public members, so making mmkv, gson or prefix
     * private would stop them compiling.
     */
    val gson: Gson
        get() = _gson

    // The same store under the names callers use: editor for writes, getPreferences() for reads.
    val editor: MMKV
        get() = mmkv

    fun getPreferences(): MMKV = mmkv

    // the prefix put before each key, under the name callers building keys of their own use
    val keyPrefix: String
        get() = prefix



    /**
     * Decodes the stored string by T's runtime class, checking Int, String, Boolean, Float and
     * Long in that order before falling back to Gson. For example, a stored "42" read with
     * get("count", 0) returns 42. A stored "abc" throws NumberFormatException, which is swallowed,
     * so 0 comes back. A missing key skips parsing, and a null result from Gson also keeps the
     * default.
     */
    inline fun <reified T> get(key: String, default_values: T): T {
        var default = default_values
        val key = prefix + key

        val raw = mmkv.getString(key, null)
        if (raw != null) {
            try {
                // Created inside the inline function, the token captures T as written at the call
                // site, so generic types such as lists keep their element type for Gson.
                val type = object : TypeToken<T>() {}.type

                default = when {
                    // Reified T resolves to the boxed class, which is why the checks compare
                    // against javaObjectType rather than the primitive class.
                    T::class.java.isAssignableFrom(Int::class.javaObjectType) -> raw.toInt() as T

                    T::class.java.isAssignableFrom(String::class.java) -> raw as T

                    // Accepts "0" and "1" as well as text. Any other text is true only for "true"
                    // in any letter case, so "yes" reads as false.
                    T::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (raw) {
                        "0" -> false as T
                        "1" -> true as T
                        else -> raw.toBoolean() as T
                    }

                    T::class.java.isAssignableFrom(Float::class.javaObjectType) -> raw.toFloat() as T

                    T::class.java.isAssignableFrom(Long::class.javaObjectType) -> raw.toLong() as T

                    else -> gson.fromJson<T>(raw, type) ?: default
                }
            } catch (exception: Exception) {
                // an unparsable stored value keeps the default
            }
        }

        return default
    }

    /**
     * Uses the same type checks as get, so a value written here reads back through get or
     * createProperty with the same T. For example, putValue("volume", 3) stores "3", and a list of
     * "a" and "b" is stored as ["a","b"].
     */
    inline fun <reified T> putValue(key: String, value: T) {
        val key = prefix + key

        // Null goes to MMKV as a null string instead of through Gson, which would write the text
        // "null".
        if (null === value) {
            mmkv.putString(key, null)
        } else {
            try {
                when {
                    T::class.java.isAssignableFrom(Int::class.javaObjectType) -> mmkv.putString(
                        key,
                        value.toString()
                    )

                    T::class.java.isAssignableFrom(String::class.java) -> mmkv.putString(
                        key,
                        value.toString()
                    )

                    T::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> mmkv.putString(
                        key,
                        value.toString()
                    )

                    T::class.java.isAssignableFrom(Float::class.javaObjectType) -> mmkv.putString(
                        key,
                        value.toString()
                    )

                    T::class.java.isAssignableFrom(Long::class.javaObjectType) -> mmkv.putString(
                        key,
                        value.toString()
                    )

                    else -> mmkv.putString(key, gson.toJson(value))
                }
            } catch (exception: Exception) {
                // If Gson throws here, the failure is logged and nothing is written, so the
                // previous value remains.
                LogDog.logThrowable(exception)
            }
        }
    }

    /** Stores a value under a key of the callers' own (read back with get). */
    inline fun <reified T> put(key: String, value: T) = putValue(key, value)

    /**
     * Lets a subclass declare a var delegated to createProperty("x", default), with every read and
     * write going to MMKV and nothing cached in memory. Inside getValue, value means the default
     * passed here, while in setValue the parameter of the same name shadows it and holds the new
     * value.
     */
    inline fun <reified T> createProperty(
        key: String,
        value: T
    ): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val key = prefix + key

            val raw = mmkv.getString(key, null)

            var default = value

            if (raw != null) {
                try {
                    when {
                        T::class.java.isAssignableFrom(Int::class.javaObjectType) -> return raw.toInt() as T

                        T::class.java.isAssignableFrom(String::class.java) -> return raw as T

                        T::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> return when (raw) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> raw.toBoolean() as T
                        }

                        T::class.java.isAssignableFrom(Float::class.javaObjectType) -> return raw.toFloat() as T
                        T::class.java.isAssignableFrom(Long::class.javaObjectType) -> return raw.toLong() as T
                        else -> {

                            // The primitive branches above return at once. Here a null from Gson
                            // returns the default immediately, and a non-null object replaces
                            // default and is returned below.
                            default = gson.fromJson<T>(
                                raw,
                                object : TypeToken<T>() {}.type
                            ) ?: return default
                        }
                    }
                } catch (exception: Exception) {
                    // an unparsable stored value keeps the default
                }
            }
            return default
        }

        // Encodes exactly as putValue does, recomputing the prefixed key on every assignment.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val key = prefix + key
            if (null === value) {
                mmkv.putString(key, null)
            } else {
                try {
                    when {
                        T::class.java.isAssignableFrom(Int::class.javaObjectType) -> mmkv.putString(
                            key,
                            value.toString()
                        )

                        T::class.java.isAssignableFrom(String::class.java) -> mmkv.putString(
                            key,
                            value.toString()
                        )

                        T::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> mmkv.putString(
                            key,
                            value.toString()
                        )

                        T::class.java.isAssignableFrom(Float::class.javaObjectType) -> mmkv.putString(
                            key,
                            value.toString()
                        )

                        T::class.java.isAssignableFrom(Long::class.javaObjectType) -> mmkv.putString(
                            key,
                            value.toString()
                        )

                        else -> mmkv.putString(key, gson.toJson(value))
                    }
                } catch (exception: Exception) {
                    LogDog.logThrowable(exception)
                }
            }
        }
    }

    /**
     * Wipes every key in this Name's store under any prefix and swallows any exception from MMKV.
     * Subclasses can override it.
     */
    open fun clear() {
        runCatching {
            mmkv.clearAll()
        }
    }

    /**
     * With the type fixed to String, the String check is the first one that holds, so the stored
     * text is returned unchanged, and a missing key returns default.
     */
    @Deprecated("only for legacy assembled key in Java environment")
    fun getString(
        key: String,
        default: String
    ): String {
        var default = default

        val key = prefix + key

        val raw = mmkv.getString(key, null)
        if (raw != null) {
            try {
                default = when {
                    String::class.java.isAssignableFrom(Int::class.java) -> raw.toInt() as String

                    String::class.java.isAssignableFrom(String::class.java) -> raw as String

                    String::class.java.isAssignableFrom(Boolean::class.java) -> when (raw) {
                        "0" -> false as String
                        "1" -> true as String
                        else -> raw.toBoolean() as String
                    }

                    String::class.java.isAssignableFrom(Float::class.java) -> raw.toFloat() as String

                    String::class.java.isAssignableFrom(Long::class.java) -> raw.toLong() as String

                    else -> gson.fromJson<String>(
                        raw,
                        object : TypeToken<String>() {

                        }.type
                    ) ?: default
                }

            } catch (exception: Exception) {
                // an unparsable stored value keeps the default
            }
        }

        return default;
    }

    /**
     * Float::class.java is the primitive float, so only the Float check holds. "1.5" gives 1.5f,
     * and "x" keeps default_values after a NumberFormatException.
     */
    @Deprecated("only for legacy assembled key in Java environment")
    fun getFloat(
        key: String,
        default_values: Float
    ): Float {
        var default = default_values

        val key = prefix + key

        val raw = mmkv.getString(key, null)
        if (raw != null) {
            try {
                default = when {
                    Float::class.java.isAssignableFrom(Int::class.java) -> raw.toInt() as Float
                    Float::class.java.isAssignableFrom(String::class.java) -> raw as Float
                    Float::class.java.isAssignableFrom(Boolean::class.java) -> when (raw) {
                        "0" -> false as Float
                        "1" -> true as Float
                        else -> raw.toBoolean() as Float
                    }

                    Float::class.java.isAssignableFrom(Float::class.java) -> raw.toFloat() as Float
                    Float::class.java.isAssignableFrom(Long::class.java) -> raw.toLong() as Float
                    else -> gson.fromJson<Float>(
                        raw,
                        object : TypeToken<Float>() {

                        }.type
                    ) ?: default
                }
            } catch (exception: Exception) {
                // an unparsable stored value keeps the default
            }
        }

        return default
    }

    /**
     * Only the Long check holds, so "12" gives 12L, while "1.5" or an out-of-range number keeps
     * the default.
     */
    @Deprecated("only for legacy assembled key in Java environment")
    fun getLong(key: String, default_values: Long): Long {
        var default = default_values

        val key = prefix + key

        val raw = mmkv.getString(key, null)
        if (raw != null) {
            try {
                default = when {
                    Long::class.java.isAssignableFrom(Int::class.java) -> raw.toInt() as Long
                    Long::class.java.isAssignableFrom(String::class.java) -> raw as Long
                    Long::class.java.isAssignableFrom(Boolean::class.java) -> when (raw) {
                        "0" -> false as Long
                        "1" -> true as Long
                        else -> raw.toBoolean() as Long
                    }

                    Long::class.java.isAssignableFrom(Float::class.java) -> raw.toFloat() as Long
                    Long::class.java.isAssignableFrom(Long::class.java) -> raw.toLong() as Long
                    else -> gson.fromJson<Long>(
                        raw,
                        object : TypeToken<Long>() {

                        }.type
                    ) ?: default
                }
            } catch (exception: Exception) {
                // an unparsable stored value keeps the default
            }
        }

        return default
    }

    /**
     * Only the Long check holds, so the value is stored as decimal text that getLong or get<Long>
     * can read.
     */
    @Deprecated("only for legacy assembled key in Java environment")
    fun putLong(key: String, value: Long) {
        val key = prefix + key

        try {
            when {
                Long::class.java.isAssignableFrom(Int::class.java) -> mmkv.putString(
                    key,
                    value.toString()
                )

                Long::class.java.isAssignableFrom(String::class.java) -> mmkv.putString(
                    key,
                    value.toString()
                )

                Long::class.java.isAssignableFrom(Boolean::class.java) -> mmkv.putString(
                    key,
                    value.toString()
                )

                Long::class.java.isAssignableFrom(Float::class.java) -> mmkv.putString(
                    key,
                    value.toString()
                )

                Long::class.java.isAssignableFrom(Long::class.java) -> mmkv.putString(
                    key,
                    value.toString()
                )

                else -> mmkv.putString(key, gson.toJson(value))
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * Only the String check holds, so the text is stored verbatim rather than JSON-quoted, and
     * getString returns it unchanged.
     */
    @Deprecated("only for legacy assembled key in Java environment")
    fun putString2(key: String, value: String) {
        val key = prefix + key

        try {
            when {
                String::class.java.isAssignableFrom(Int::class.java) -> mmkv.putString(
                    key,
                    value
                )

                String::class.java.isAssignableFrom(String::class.java) -> mmkv.putString(
                    key,
                    value
                )

                String::class.java.isAssignableFrom(Boolean::class.java) -> mmkv.putString(
                    key,
                    value
                )

                String::class.java.isAssignableFrom(Float::class.java) -> mmkv.putString(
                    key,
                    value
                )

                String::class.java.isAssignableFrom(Long::class.java) -> mmkv.putString(
                    key,
                    value
                )

                else -> mmkv.putString(key, gson.toJson(value))
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }


}
