package com.fenvolor.core.ui.view.pagination

/**
 * A null pageIndex() is treated the same as reaching endCursor.
 */
interface IPaginationResponse<T> {
    //Cursor will be as page index for requesting BE
    fun pageIndex(): T?
}
