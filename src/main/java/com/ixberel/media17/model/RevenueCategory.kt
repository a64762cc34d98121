/*
 * Enumerates revenue categories; Revenues maps its integer category onto these by ordinal.
 */
package com.ixberel.media17.model

enum class RevenueCategory {
    NONE,
    REVENUE,
    Q17,
    Army,
}
