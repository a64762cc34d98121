/*
 * Pagination request type whose page index is a string cursor.
 */
package com.fenvolor.core.ui.view.pagination

interface CursorPaginationRequest : IPaginationRequest<String>
