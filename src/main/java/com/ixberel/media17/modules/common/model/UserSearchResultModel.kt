package com.ixberel.media17.modules.common.model

import com.ixberel.media17.model.UserModel

/**
 * One user found by the user search (api getUserSearchResult): the user and which of the user's
 * fields the query matched (a code the search list shows as the result's source).
 */
data class UserSearchResultModel(
    val user: UserModel? = null,
    val matchedField: Int = 0
)
