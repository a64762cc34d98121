/*
 * Pairs a brand and a model and compares them case-insensitively; hashCode lowercases the same
 * way, so equal instances hash alike.
 */
package com.ixberel.media17.model

import java.util.Locale

data class DeviceModel(
    val brand: String?,
    val model: String?
) {

    override fun equals(other: Any?): Boolean {
        // If either side has a null brand or model, equality falls back to identity, so two
        // instances with all-null fields are unequal unless they are the same object.
        return when {
            other !is DeviceModel -> super.equals(other)
            brand == null -> super.equals(other)
            other.brand == null || model == null || other.model == null -> super.equals(other)
            else -> brand.lowercase(Locale.ROOT) ==
                    other.brand.lowercase(Locale.ROOT) &&
                    model.lowercase(Locale.ROOT) ==
                    other.model.lowercase(Locale.ROOT)
        }
    }

    // Hashes the lowercased values so equal (case-insensitive) models share a hash code
    override fun hashCode(): Int {
        return (brand?.lowercase(Locale.ROOT)?.hashCode() ?: 0) * 31 +
                (model?.lowercase(Locale.ROOT)?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "DeviceModel(brand=$brand, model=$model)"
    }
}
