/*
 * Holds one carousel cell action's id, text and click callback.
 */
package zendesk.ui.android.conversation.carousel

data class CarouselCellAction internal constructor(
    val id: String,
    val text: String,
    val clickListener: (CarouselCellAction) -> Unit,
)
