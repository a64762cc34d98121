/*
 * Keeps processor objects keyed by interface canonical name plus tag. Lookup returns the object
 * cast to T, or null when the key is absent.
 */
package com.fenvolor.core.utils.processor

object ProcessorManager {

    // 所有 api 以 key: {处理器类所在全类名}{处理器 tag} 保存对象
    private val registry = mutableMapOf<String, Any>()

    private val aliasRegistry = mutableMapOf<String, Any>()

    fun <T> lookup(clazz: Class<T>, tag: String): T? {
        val interfaceName = clazz.canonicalName + tag
        return if(registry.containsKey(interfaceName)) {
            // The cast is unchecked, so ProcessProvider checks the type with isInstance.
            return registry[interfaceName] as T?
        }
        else null
    }

}
