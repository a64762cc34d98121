/*
 * One shared RevenuesDetail instance with no data, usable as a marker entry.
 */
package com.ixberel.media17.model

object ItemDivider: RevenuesDetail
