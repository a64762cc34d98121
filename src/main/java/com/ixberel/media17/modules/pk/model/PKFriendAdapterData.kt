/*
 * View-type codes that friend-list adapter items return from viewHolderType.
 */
package com.ixberel.media17.modules.pk.model

const val PK_FRIEND_EMPTY_HOLDER_TYPE = 0
const val PK_FRIEND_HINT_HOLDER_TYPE = 1
const val PK_FRIEND_TITLE_HOLDER_TYPE = 2
const val PK_FRIEND_PERSON_HOLDER_TYPE = 3
