/*
 * Pairs a character row with the transformation row that shares its model column, which Room loads
 * through @Embedded and @Relation. toVLiverModel converts the character and attaches the
 * transformation, which may be null.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable

import androidx.room.Embedded
import androidx.room.Relation
import androidx.room.TypeConverters

import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel

import kotlinx.android.parcel.Parcelize

@Parcelize
@TypeConverters
data class VLiverCharacterAndTransformationModel(
        @Embedded
        val character: VLiverCharacterModel,
        @Relation(parentColumn = "model", entityColumn = "model")
        val transformation: VLiverTransformationModel?
): Parcelable {

    fun toVLiverModel(): VLiverModel {
        val model = character.toVLiverModel()
        model.transformationModel = transformation
        return model
    }
}
