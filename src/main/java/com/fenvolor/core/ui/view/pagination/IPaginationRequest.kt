package com.fenvolor.core.ui.view.pagination

/**
 * Both fields are var because PaginationController overwrites them on the same request object
 * before every load.
 */
interface IPaginationRequest<T> {
    //Cursor will be as page index for requesting BE
    var pageIndex: T
    var pageSize: Int
}
