/*
 * Holds Gson-mapped PK custom settings: default duration and topics, duration and topic options,
 * and a topic cap. Both option classes are adapter data with view type 0 and carry a mutable UI
 * field.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.I18TokenModel

data class PkCustomSettingData(
  @SerializedName("defaultGameDurationSecond")
  val defaultGameDurationSecond: Int = 0,
  @SerializedName("defaultTopics")
  val defaultTopics: Set<String> = emptySet(),
  @SerializedName("gameDurationOptions")
  val gameDurationOptions: List<GameDurationOption> = emptyList(),
  @SerializedName("maxTopicNum")
  val maxTopicNum: Int = 0,
  @SerializedName("topicOptions")
  val topicOptions: Set<TopicOption> = emptySet()
) {
  data class GameDurationOption(
    @SerializedName("gameDuration")
    val gameDuration: Int = 0,
    @SerializedName("max")
    val max: Int? = null,
    @SerializedName("min")
    val min: Int? = null,
    @SerializedName("name")
    val name: I18TokenModel
  ) : AdapterData {
    override fun viewHolderType(): Int {
            return 0
        }

    /**
     * Because it is declared outside the constructor, data-class equality ignores it. It starts at
     * 0, not null.
     */
    var userCustomizeDuration: Int? = 0
  }

  data class TopicOption(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: I18TokenModel
  ) : AdapterData {
    override fun viewHolderType(): Int {
            return 0
        }

    /**
     * Selection state, also outside equals and hashCode, so checking a topic leaves its place in
     * the topicOptions set unchanged.
     */
    var isChecked = false
  }
}
