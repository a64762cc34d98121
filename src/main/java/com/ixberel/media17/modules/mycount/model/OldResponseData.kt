/*
 * Wraps one page of items with the cursor for the next page.
 */
package com.ixberel.media17.modules.mycount.model

data class OldResponseData<T>(
        val data: List<T>,
        val nextCursor: String
)
