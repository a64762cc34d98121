/*
 * Forwards each call on a proxied interface to ProcessProvider through ContentResolver.call. The
 * method is sent as its index in serviceType.declaredMethods, along with the canonical name, the
 * arguments and the tag. All four lateinit fields must be set before the first call.
 */
package com.fenvolor.core.utils.processor

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ProxyProcessor: InvocationHandler {
    lateinit var serviceType: Class<*>
    lateinit var tag: String
    lateinit var resolver: ContentResolver
    lateinit var authority: String

    private fun indexOfMethod(m: Method?): Int {
        val methods = serviceType.declaredMethods
        methods.forEachIndexed { index, it ->
            if(m == it) return index
        }
        // Returns -1 when m is not declared by serviceType itself, for example an inherited
        // method.
        return -1
    }

    override fun invoke(proxy: Any?, m: Method?, args: Array<out Any>?): Any? {
        val bundle = Bundle()
        val name = serviceType.canonicalName
        val methodIndex = indexOfMethod(m)
        val parcelable = ProcessProvider.ProxyParcelable(name, methodIndex, args, tag)
        bundle.putParcelable(ProcessProvider.ProxyParcelable.key, parcelable)
        val u = Uri.parse("content://$authority")
        // The method name is empty because the provider ignores it; authority must match the
        // provider's.
        val result = resolver.call(u, "", null, bundle)
        result?.classLoader = ProcessProvider.ProxyResultParcelable::class.java.classLoader
        // Returns null when no Bundle came back: void method, null result or rejected request.
        return result?.getParcelable<ProcessProvider.ProxyResultParcelable>(ProcessProvider.ProxyResultParcelable.key)?.result
    }
}
