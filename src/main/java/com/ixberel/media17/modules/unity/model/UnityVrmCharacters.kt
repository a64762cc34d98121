/*
 * Wraps the JSON object whose CharacterModelList key holds the character entries.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmCharacters(
    @SerializedName("CharacterModelList")
    val characterModelList: List<UnityVrmCharacterModel>
)
