/*
 * A single promotion entry holding a type, a name and a skipRow count.
 */
package com.ixberel.media17.modules.genrelive.model

data class PromotionConfig(
        val type: String,
        val name: String,
        val skipRow: Int
)
