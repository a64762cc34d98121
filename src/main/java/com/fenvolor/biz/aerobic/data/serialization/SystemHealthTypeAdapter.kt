/*
 * Serializes SystemHealth through an intermediate ScoreList. Reading parses the list and folds it
 * into a factor-to-score map, and writing expands the map back into list items. The private Gson
 * routes SystemHealthFactor through the sealed-class adapter, so each factor is keyed by its
 * subclass name.
 */
package com.fenvolor.biz.aerobic.data.serialization

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.fenvolor.biz.aerobic.data.dto.ScoreList
import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor

class SystemHealthTypeAdapter : TypeAdapter<SystemHealth>() {
	private val gson = GsonBuilder()
		.registerTypeAdapter(
			SystemHealthFactor::class.java,
			SealedClassTypeAdapter(SystemHealthFactor::class),
		)
		.create()

	override fun read(reader: JsonReader): SystemHealth {
		val scoreList = gson.fromJson<ScoreList>(reader, TypeToken.get(ScoreList::class.java).type)
		// When a factor appears twice, associate keeps the later score.
		val scores = scoreList.scores.associate { it.factor to it.score }
		return SystemHealth(scores)
	}

	override fun write(writer: JsonWriter, value: SystemHealth) {
		val scoreList = ScoreList(
			value.scores.map { (factor, score) -> ScoreList.Item(factor, score) }
		)
		gson.toJson(scoreList, TypeToken.get(ScoreList::class.java).type, writer)
	}
}
