/*
 * Room entity holding one sign-up setting as a key and value pair.
 */
package com.ixberel.media17.modules.common.model.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class SignUpSetting(@PrimaryKey var key: String, var value: String)
