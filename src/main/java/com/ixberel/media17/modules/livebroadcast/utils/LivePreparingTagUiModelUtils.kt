/*
 * Builds the TagUiModel chips for the live-preparing screen: a hashtag row, plus one chip each for
 * the army, event, follow-only and private-message settings. Each builder picks either an active
 * chip, whose uiType 1 carries user text in dataString, or a prompt chip, whose uiType 2 shows a
 * string resource. Callers reach the methods through the shared instance from getOrCreate. The
 * class holds no other state, so results depend only on the arguments.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.R
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.livebroadcast.model.TagUiModel

class LivePreparingTagUiModelUtils {

    companion object {

        private var instance: LivePreparingTagUiModelUtils? = null

        /**
         * The first call creates the instance under a lock; every later call returns that same
         * object.
         */
        @JvmStatic
        fun getOrCreate(): LivePreparingTagUiModelUtils = instance ?: synchronized(this) {
            instance ?: LivePreparingTagUiModelUtils().also { instance = it }
        }
    }

    /**
     * Each hashtag's text gets a "#" prefix, so "music" becomes "#music"; a null list gives an
     * empty list.
     */
    private fun tagsFromHashtags(hashtags: List<HashtagModel>?): List<TagUiModel> =
        hashtags?.map {
            TagUiModel(
                1,
                uiStringColor = R.color.colorFFFFFF,
                uiBackground = 2131234969,
                dataString = "#${it.text}"
            )
        } ?: emptyList()

    /**
     * An empty hashtag list shows the shuffle icon and text; otherwise the chip shows the edit
     * icon and text.
     */
    private fun hashtagAddTag(isEmpty: Boolean): TagUiModel =
        TagUiModel(
            uiType = 2,
            uiIcon = if (isEmpty) R.drawable.ic_livepreparing_hashtag_shuffle else R.drawable.ic_livepreparing_hashtag_on,
            uiString = if (isEmpty) R.string.livepreparing_shuffle_hashtag else R.string.livepreparing_edit_hashtag,
            uiBackground = R.drawable.ic_livepreparing_right
        )

    private fun emptyHashtagTag(): TagUiModel =
        TagUiModel(uiType = 0, uiString = R.string.livepreparing_hashtag_empty)

    /**
     * The add or shuffle chip always comes first, then either one placeholder or one chip per
     * hashtag: zero hashtags give two items, three give four.
     */
    fun buildTagList(source: ArrayList<HashtagModel>): ArrayList<TagUiModel> {
        val list = ArrayList<TagUiModel>()
        list.add(hashtagAddTag(source.isEmpty()))
        if (source.isEmpty()) list.add(emptyHashtagTag()) else list.addAll(tagsFromHashtags(source))
        return list
    }

    @JvmOverloads
    fun armyTag(
        isArmyPrivate: Boolean = false,
        isEventArmyPrivate: Boolean = false
    ): TagUiModel =
        when {
            // Only both flags together give the selected arrow and white text; isEventArmyPrivate
            // alone falls through to the default chip.
            isArmyPrivate && isEventArmyPrivate -> TagUiModel(
                2,
                index = LivePreparingCustomSettingsPosition.ARMY_ONLY.position,
                uiIcon = R.drawable.gift_arrow_down_selected,
                uiString = R.string.livesetting_private_title_army,
                uiStringColor = R.color.colorFFFFFF,
                uiBackground = 2131234969
            )
            isArmyPrivate -> TagUiModel(
                2,
                index = LivePreparingCustomSettingsPosition.ARMY_ONLY.position,
                uiIcon = R.drawable.gift_arrow_down,
                uiString = R.string.livesetting_private_title_army,
                uiStringColor = R.color.color31E4FF,
                uiBackground = R.drawable.ic_livepreparing_right
            )
            else -> TagUiModel(
                2,
                index = LivePreparingCustomSettingsPosition.ARMY_ONLY.position,
                uiIcon = R.drawable.gift_arrow_down,
                uiString = R.string.livesetting_private_title_army,
                uiStringColor = 2131100988,
                uiBackground = 2131234960
            )
        }

    @JvmOverloads
    fun eventTag(
        eventName: String = ""
    ): TagUiModel =
        when {
            // A named event shows its name with a delete icon; an empty name shows the
            // create-event prompt.
            eventName.isNotEmpty() -> TagUiModel(
                1,
                index = LivePreparingCustomSettingsPosition.CREATE_EVENT.position,
                uiIcon = R.drawable.ic_livepreparing_delete,
                uiStringColor = R.color.colorFFFFFF,
                uiBackground = 2131234969,
                dataString = eventName
            )
            else -> TagUiModel(
                2,
                index = LivePreparingCustomSettingsPosition.CREATE_EVENT.position,
                uiIcon = R.drawable.ic_livepreparing_contest,
                uiString = R.string.livepreparing_event_create,
                uiStringColor = R.color.color31E4FF,
                uiBackground = R.drawable.ic_livepreparing_right
            )
        }

    /**
     * Follow-only shows the given message as its text; otherwise the message is ignored and the
     * prompt is shown.
     */
    @JvmOverloads
    fun followTag(
        isFollowOnly: Boolean,
        message: String
    ): TagUiModel =
        if (isFollowOnly) TagUiModel(1, index = LivePreparingCustomSettingsPosition.FOLLOW_ONLY.position, uiIcon = 2131232801, uiStringColor = R.color.colorFFFFFF, uiBackground = 2131234969, dataString = message)
        else TagUiModel(2, index = LivePreparingCustomSettingsPosition.FOLLOW_ONLY.position, uiIcon = R.drawable.ic_livepreparing_follow_on, uiString = R.string.livepreparing_follow_light, uiStringColor = R.color.color31E4FF, uiBackground = R.drawable.ic_livepreparing_right)

    /**
     * The active chip needs both the flag and a non-empty message; enabled with an empty message
     * still shows the off state.
     */
    @JvmOverloads
    fun privateMessageTag(
        isEnabled: Boolean = false,
        message: String = ""
    ): TagUiModel =
        if (isEnabled && message.isNotEmpty()) TagUiModel(1, index = LivePreparingCustomSettingsPosition.PRIVATE_MESSAGE.position, uiIcon = R.drawable.ic_livepreparing_privatemessage, uiStringColor = R.color.colorFFFFFF, uiBackground = 2131234969, dataString = message)
        else TagUiModel(2, index = LivePreparingCustomSettingsPosition.PRIVATE_MESSAGE.position, uiIcon = R.drawable.ic_livepreparing_privatemessage_off, uiString = R.string.livepreparing_private_message, uiStringColor = R.color.color31E4FF, uiBackground = R.drawable.ic_livepreparing_right)
}
