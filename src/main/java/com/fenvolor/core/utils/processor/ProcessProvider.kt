/*
 * Lets another process call methods on registered interface implementations through
 * ContentProvider.call. A caller puts a ProxyParcelable into a Bundle: the interface's class name,
 * a method index, the arguments and a tag. call() finds the target with ProcessorManager.lookup,
 * invokes the method by reflection and wraps any non-null return value in a ProxyResultParcelable.
 * Both sides read and write the Bundle entries under the keys the companion objects expose, so
 * ProxyProcessor and this provider must use the same keys. Every other ContentProvider operation
 * throws UnsupportedOperationException.
 */
package com.fenvolor.core.utils.processor

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.lang.reflect.Method
import java.lang.reflect.Modifier

class ProcessProvider: ContentProvider() {

    /**
     * @param tag 处理器的tag
     */
    class ProxyParcelable(val className: String?, val methodIndex: Int, val args: Array<out Any?>?, val tag: String?): Parcelable {

        /**
         * Reads the fields in the order writeToParcel writes them (string, int, array, string), so
         * changing one order without the other misaligns every later field. The args are read with
         * this class's class loader.
         */
        constructor(parcel: Parcel): this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readArray(ProxyParcelable::class.java.classLoader),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(className)
            parcel.writeInt(methodIndex)
            // Each element goes through Parcel's value writing, so an argument of a type Parcel
            // cannot write makes this call throw.
            parcel.writeArray(args)
            parcel.writeString(tag)
        }

        override fun describeContents(): Int = 0

        companion object {
            private const val KEY: String = "PROXY_PARCELABLE"
            /**
             * ProxyProcessor stores the request under this key, and call() reads it back from the
             * same key.
             */
            val key get() = KEY

            @JvmField
            val CREATOR: Parcelable.Creator<ProxyParcelable> = object : Parcelable.Creator<ProxyParcelable> {
                override fun createFromParcel(parcel: Parcel): ProxyParcelable = ProxyParcelable(parcel)

                override fun newArray(size: Int): Array<ProxyParcelable?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries one return value back to the caller; the no-argument constructor leaves result null,
     * and writeValue limits result to types Parcel can write.
     */
    class ProxyResultParcelable(): Parcelable {
        var result: Any? = null
            private set

        constructor(result: Any): this() {
            this.result = result
        }

        constructor(source: Parcel): this() {
            result = source.readValue(ProxyResultParcelable::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(result)
        }

        override fun describeContents(): Int = 0

        companion object {
            private const val KEY: String = "PROXY_RESULT_PARCELABLE"
            val key get() = KEY

            @JvmField
            val CREATOR: Parcelable.Creator<ProxyResultParcelable> = object : Parcelable.Creator<ProxyResultParcelable> {
                override fun createFromParcel(parcel: Parcel): ProxyResultParcelable = ProxyResultParcelable(parcel)

                override fun newArray(size: Int): Array<ProxyResultParcelable?> = arrayOfNulls(size)
            }
        }
    }


    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // The Bundle needs a loader that knows ProxyParcelable before it can unparcel the request.
        extras?.classLoader = ProxyParcelable::class.java.classLoader
        val p = extras?.getParcelable<ProxyParcelable>(ProxyParcelable.key)
        val className = p?.className
        val tag = p?.tag

        // A missing request, a null or empty class name, or a null tag gives a null Bundle, which
        // the proxy side turns into a null return value.
        if (p == null || className.isNullOrEmpty() || tag == null) return null
        // Loads the class without running its static initializers; an unknown name throws
        // ClassNotFoundException out of call().
        val cls = Class.forName(className, false, ProcessProvider::class.java.classLoader)
        // Only interface names are served; a concrete class name yields null.
        if (!cls.isInterface) return null
        // The registry key is the canonical name plus the tag, and isInstance below confirms the
        // stored object really implements cls.
        val obj: Any = ProcessorManager.lookup(cls, tag) ?: return null
        if (!cls.isInstance(obj)) return null
        // The index is a position in cls.declaredMethods, matching what ProxyProcessor computed;
        // an index of -1 or past the end makes the array access throw.
        val m = findMethod(className, p.methodIndex)
        if (Modifier.isStatic(m.modifiers)) return null
        // Null args become an empty spread so no-argument methods still match; exceptions from the
        // target arrive wrapped in InvocationTargetException.
        val results = m.invoke(obj, *(p.args ?: emptyArray()))
        val bundle =
            if (m.returnType != Void.TYPE && results != null) Bundle().apply {
                val p = ProxyResultParcelable(results)
                putParcelable(ProxyResultParcelable.key, p)
            }
            else null

        return bundle
    }

    /**
     * Nothing is set up at startup; all work happens in call().
     */
    override fun onCreate() = false

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        throw UnsupportedOperationException()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }

    /**
     * Loads the class again by name and indexes its declared methods.
     */
    private fun findMethod(cls: String, methodIndex: Int): Method {
        val temp = Class.forName(cls)
        return temp.declaredMethods[methodIndex]
    }
}
