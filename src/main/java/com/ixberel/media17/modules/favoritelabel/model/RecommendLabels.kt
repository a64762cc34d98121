/*
 * Wraps an optional recommendation config with a deprecated integer group; both default when
 * omitted.
 */
package com.ixberel.media17.modules.favoritelabel.model

data class RecommendLabels(
    @Deprecated("ref: https://docs.example/document/recommend-labels")
    val abtestGroup: Int = 0,
    val recommend: FavoriteRecommendModel? = null,
)
