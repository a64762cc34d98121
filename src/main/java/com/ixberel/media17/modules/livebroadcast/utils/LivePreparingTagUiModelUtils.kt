package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.R
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.livebroadcast.model.TagUiModel

class LivePreparingTagUiModelUtils {

    companion object {

        private var instance: LivePreparingTagUiModelUtils? = null

        /**
         * Returns one shared instance, created on the first call.
         */
        @JvmStatic
        fun getOrCreate(): LivePreparingTagUiModelUtils = instance ?: synchronized(this) {
            instance ?: LivePreparingTagUiModelUtils().also { instance = it }
        }
    }

    /**
     * A null list gives no tags. Each text gets a leading "#", so "music" becomes "#music".
     */
    private fun tagsFromHashtags(hashtags: List<HashtagModel>?): List<TagUiModel> =
        hashtags?.map {
            TagUiModel(
                1,
                dotColor = R.color.colorFFFFFF,
                rightIcon = 2131234969,
                text = "#${it.text}"
            )
        } ?: emptyList()

    /**
     * Header chip: with no hashtags it offers shuffle, otherwise edit.
     */
    private fun hashtagAddTag(isEmpty: Boolean): TagUiModel =
        TagUiModel(
            style = 2,
            leftIcon = if (isEmpty) R.drawable.ic_livepreparing_hashtag_shuffle else R.drawable.ic_livepreparing_hashtag_on,
            titleRes = if (isEmpty) R.string.livepreparing_shuffle_hashtag else R.string.livepreparing_edit_hashtag,
            rightIcon = R.drawable.ic_livepreparing_right
        )

    private fun emptyHashtagTag(): TagUiModel =
        TagUiModel(style = 0, titleRes = R.string.livepreparing_hashtag_empty)

    /**
     * The header always comes first, followed by either the empty-state row or one row per
     * hashtag, so the result always has at least two entries.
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
            // The selected arrow needs both flags. isEventArmyPrivate alone falls through to the
            // default style.
            isArmyPrivate && isEventArmyPrivate -> TagUiModel(
                2,
                model = LivePreparingCustomSettingsPosition.ARMY_ONLY.position,
                leftIcon = R.drawable.gift_arrow_down_selected,
                titleRes = R.string.livesetting_private_title_army,
                dotColor = R.color.colorFFFFFF,
                rightIcon = 2131234969
            )
            isArmyPrivate -> TagUiModel(
                2,
                model = LivePreparingCustomSettingsPosition.ARMY_ONLY.position,
                leftIcon = R.drawable.gift_arrow_down,
                titleRes = R.string.livesetting_private_title_army,
                dotColor = R.color.color31E4FF,
                rightIcon = R.drawable.ic_livepreparing_right
            )
            else -> TagUiModel(
                2,
                model = LivePreparingCustomSettingsPosition.ARMY_ONLY.position,
                leftIcon = R.drawable.gift_arrow_down,
                titleRes = R.string.livesetting_private_title_army,
                dotColor = 2131100988,
                rightIcon = 2131234960
            )
        }

    @JvmOverloads
    fun eventTag(
        eventName: String = ""
    ): TagUiModel =
        when {
            // A non-empty name is shown with a delete icon. An empty name shows the create prompt.
            eventName.isNotEmpty() -> TagUiModel(
                1,
                model = LivePreparingCustomSettingsPosition.CREATE_EVENT.position,
                leftIcon = R.drawable.ic_livepreparing_delete,
                dotColor = R.color.colorFFFFFF,
                rightIcon = 2131234969,
                text = eventName
            )
            else -> TagUiModel(
                2,
                model = LivePreparingCustomSettingsPosition.CREATE_EVENT.position,
                leftIcon = R.drawable.ic_livepreparing_contest,
                titleRes = R.string.livepreparing_event_create,
                dotColor = R.color.color31E4FF,
                rightIcon = R.drawable.ic_livepreparing_right
            )
        }

    @JvmOverloads
    fun followTag(
        isFollowOnly: Boolean,
        message: String
    ): TagUiModel =
        if (isFollowOnly) TagUiModel(1, model = LivePreparingCustomSettingsPosition.FOLLOW_ONLY.position, leftIcon = 2131232801, dotColor = R.color.colorFFFFFF, rightIcon = 2131234969, text = message)
        else TagUiModel(2, model = LivePreparingCustomSettingsPosition.FOLLOW_ONLY.position, leftIcon = R.drawable.ic_livepreparing_follow_on, titleRes = R.string.livepreparing_follow_light, dotColor = R.color.color31E4FF, rightIcon = R.drawable.ic_livepreparing_right)

    @JvmOverloads
    fun privateMessageTag(
        isEnabled: Boolean = false,
        message: String = ""
    ): TagUiModel =
        if (isEnabled && message.isNotEmpty()) TagUiModel(1, model = LivePreparingCustomSettingsPosition.PRIVATE_MESSAGE.position, leftIcon = R.drawable.ic_livepreparing_privatemessage, dotColor = R.color.colorFFFFFF, rightIcon = 2131234969, text = message)
        else TagUiModel(2, model = LivePreparingCustomSettingsPosition.PRIVATE_MESSAGE.position, leftIcon = R.drawable.ic_livepreparing_privatemessage_off, titleRes = R.string.livepreparing_private_message, dotColor = R.color.color31E4FF, rightIcon = R.drawable.ic_livepreparing_right)
}
