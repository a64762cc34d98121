/*
 * Pagination response type that returns the next page as a string cursor.
 */
package com.fenvolor.core.ui.view.pagination

interface CursorPaginationResponse : IPaginationResponse<String>
