/*
 * Value key built from a name, an interface class and an implementation class. Two keys are equal
 * only when all three match, and hashCode mixes the same three fields, so the key works in
 * hash-based maps.
 */
package com.ixberel.media17.di.fragmentviewmodel

import kotlin.reflect.KClass

class SharedViewModelKey(
    private val name: String,
    private val vmInterface: KClass<*>,
    private val vmClass: KClass<*>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedViewModelKey) return false
        if (name != other.name) return false
        if (vmInterface != other.vmInterface) return false
        if (vmClass != other.vmClass) return false

        return true
    }

    /**
     * Multiplying by 31 before each add makes the order of the fields affect the hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + vmInterface.hashCode()
        result = 31 * result + vmClass.hashCode()
        return result
    }

    override fun toString(): String {
        return "SharedViewModelKey(name=$name, vmInterface=$vmInterface, vmClass=$vmClass)"
    }

}
