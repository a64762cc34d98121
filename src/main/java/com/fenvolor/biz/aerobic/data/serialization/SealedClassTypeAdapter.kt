/*
 * Converts values of a sealed hierarchy to and from a one-key JSON object whose key is the
 * concrete subclass's simple name and whose value holds that subclass's fields, which the supplied
 * Gson handles.
 */
package com.fenvolor.biz.aerobic.data.serialization

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass

class SealedClassTypeAdapter<T : Any>(
	private val kClass: KClass<out T>,
	private val gson: Gson = Gson(),
) : TypeAdapter<T>() {

	override fun read(jsonReader: JsonReader): T {
		jsonReader.beginObject()
		val typeName = jsonReader.nextName()
		// Matching uses simple names only, so an unknown key throws and two subclasses sharing a
		// simple name resolve to the first one listed.
		val subClass = kClass.sealedSubclasses.find { it.simpleName == typeName }
			?: throw Exception(
				"$typeName is not found to be a data class of the sealed class" +
					" ${kClass.qualifiedName}"
			)
		val value = gson.fromJson<T>(jsonReader, subClass.javaObjectType)
		jsonReader.endObject()
		// Object subclasses return their singleton rather than the parsed copy.
		return subClass.objectInstance ?: value
	}

	override fun write(writer: JsonWriter, value: T) {
		writer.beginObject()
		val fieldName = value.javaClass.simpleName
		writer.name(fieldName)
		val json = gson.toJson(value)
		writer.jsonValue(json)
		writer.endObject()
	}
}
