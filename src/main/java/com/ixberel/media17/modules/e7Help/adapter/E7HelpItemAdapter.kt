/*
 * Shows a paged RecyclerView of notification messages, choosing one of five row layouts from each
 * model's layoutType and binding it. Rows are only ever added, through appendItems, and binding
 * any of the last three positions asks the host for more. Generic rows collapse long text to four
 * lines, and the expanded choice is stored on the model so it survives rebinds. Links inside
 * message text go to FeedTagActionHandlerWrapper. That wrapper either starts a group-call
 * invitation through the injected repository, opens an in-app web page, or hands the URL to the
 * system.
 */
package com.ixberel.media17.modules.e7Help.adapter

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.E7HelperItemMarketplaceBinding
import com.ixberel.media17.databinding.E7HelperItemOnliveBinding
import com.ixberel.media17.databinding.E7HelperItemViolationBinding
import com.ixberel.media17.databinding.ItemE7RevenueBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.e7Help.model.E7HelpModel
import com.ixberel.media17.modules.e7Help.model.NotificationMessageLogData
import com.ixberel.media17.modules.e7Help.viewholder.E7MarketplaceViewHolder
import com.ixberel.media17.modules.e7Help.viewholder.E7RevenueViewHolder
import com.ixberel.media17.modules.e7Help.viewholder.E7ViolationViewHolder
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.fragment.live.usecase.groupcall.AcceptGroupCallInvitationUseCase
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.view.FeedTagTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The activity launches intents and hosts coroutines; mode is only passed through to each link
 * handler, and the two listeners get pagination and click callbacks.
 */
class E7HelpItemAdapter(
    private val activity: FragmentActivity,
    private val mode: Int,
    private val listener: E7HelpPaganationInterface,
    private val itemListener: E7HelpItemListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * These view-type values are compared against E7HelpModel.layoutType; any other value gets the
     * generic E7HelpItemViewHolder.
     */
    companion object {
        private const val TAG = "E7HelpItemAdapter"

        private const val TYPE_ONLIVE = 1
        private const val TYPE_REVENUE = 2
        private const val TYPE_MARKETPLACE = 3
        private const val TYPE_VIOLATION = 4
    }

    /**
     * Backing list for every row; in this class it only grows, through appendItems.
     */
    private val items: MutableList<E7HelpModel> = mutableListOf()

    /**
     * Line limit for collapsed text in generic rows; updateExpandState clamps to it and shows the
     * expand control only when the measured text is longer.
     */
    private val collapsedMaxLines = 4

    /**
     * Resolved lazily through Koin on first use, then shared by every link handler the adapter
     * creates.
     */
    private val groupCallRepository: IGroupCallRepository by inject()

    /**
     * onItemClicked fires from on-live rows with their model; onActionClicked fires from the
     * action view of generic rows.
     */
    interface E7HelpItemListener {
        fun onItemClicked(model: E7HelpModel)
        fun onActionClicked()
    }

    /**
     * Generic row holder, used for every layoutType without its own holder; views are looked up
     * once by id when the holder is built.
     */
    class E7HelpItemViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val tagView: TextView = itemView.findViewById(R.id.tv_tag)
        val attachmentImage: ImageView = itemView.findViewById(R.id.iv_image)
        val pictureView: ImageView = itemView.findViewById(R.id.iv_picture)
        val actionView: TextView = itemView.findViewById(R.id.tv_action)
        val contentView: FeedTagTextView = itemView.findViewById(R.id.tv_content)
        val expandView: TextView = itemView.findViewById(R.id.tv_expand)
    }

    /**
     * onLoadMore is called from onBindViewHolder whenever one of the last three positions is
     * bound.
     */
    interface E7HelpPaganationInterface {
        fun onLoadMore()
    }

    /**
     * Fills a generic row: sender avatar and name, time, an optional colored tag, an attachment
     * area that depends on the type, and collapsible text with link handling.
     */
    private fun bindItemViewHolder(viewHolder: E7HelpItemViewHolder, model: E7HelpModel, position: Int) {
        LoadImageExt.instance.loadUrlWithPlaceholder(
            viewHolder.avatarView,
            Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.sender?.picture),
            R.drawable.ic_default_avatar_user)
        viewHolder.nameView.text = model.sender?.displayName.orEmpty()
        viewHolder.timeView.text = DateUtils.formatChatTime(viewHolder.timeView.context, model.timestamp)

        // The tag shows only when it has both a token and a non-empty color; otherwise it is
        // removed from layout with GONE.
        if (model.tag?.token != null && !TextUtils.isEmpty(model.tag?.color)) {
            val width = activity.resources.getDimensionPixelOffset(R.dimen.textSize1)
            val border = activity.resources.getDimensionPixelOffset(R.dimen.dp1)

            viewHolder.tagView.text = AppLogic.getInstance().getI18nString(model.tag!!.token!!.key, model.tag!!.token!!.params)
            // The same color string sets the drawable's border here and the text color below, so
            // the tag's outline and text match.
            viewHolder.tagView.background = Singleton.getInstance().createGradientDrawable(
                width,
                "#00000000",
                "#00000000",
                border,
                model.tag!!.color)
            viewHolder.tagView.setTextColor(Color.parseColor(model.tag!!.color))
            viewHolder.tagView.visibility = View.VISIBLE
        } else {
            viewHolder.tagView.visibility = View.GONE
        }

        // For type 16, the attachment view always shows the image_error drawable, and the picture
        // view appears on top only when a picture URL exists. Other types hide the picture view
        // and show the URL in the attachment view, with img_gift as its placeholder.
        if (model.type == 16) {
            LoadImageExt.loadResourceFull(viewHolder.attachmentImage, R.drawable.image_error)

            viewHolder.pictureView.setVisible(!model.picture.isNullOrEmpty())
            viewHolder.attachmentImage.setVisible(true)

            if (!model.picture.isNullOrEmpty()) {
                LoadImageExt.instance.loadUrlWithPlaceholderOnly(viewHolder.pictureView, model.picture, null)
            }

        } else {
            viewHolder.pictureView.setVisible(false)
            if (!TextUtils.isEmpty(model.picture)) {
                LoadImageExt.instance.loadUrlWithPlaceholderOnly(viewHolder.attachmentImage, model.picture, R.drawable.img_gift)
                viewHolder.attachmentImage.setVisible(true)
            } else {
                viewHolder.attachmentImage.setVisible(false)
            }
        }

        // Content text, expand state and the action click are only set when the model has text.
        if (model.text != null) {
            viewHolder.contentView.text = model.text
            viewHolder.contentView.applyTagLinks(FeedTagActionHandlerWrapper(activity, mode, groupCallRepository, model))

            // lineCount stays 0 until the TextView has been laid out, so the expand check is
            // posted to run after layout, when the real line count is known.
            viewHolder.contentView.post {
                updateExpandState(model, viewHolder, this, position)
            }
            viewHolder.actionView.clicks {
                itemListener.onActionClicked()
            }
        }
    }

    /**
     * Decides between full and clamped text. Expanded models show every line with no expand
     * control. Otherwise, text measured at 6 lines is clamped to 4 and the expand control appears
     * while the action view is hidden. Text of 4 lines or fewer shows as is. The action view is
     * visible only for type 16 when no expand control is showing.
     */
    private fun updateExpandState(
        model: E7HelpModel,
        viewHolder: E7HelpItemViewHolder,
        adapter: E7HelpItemAdapter,
        position: Int
    ) {
        if (model.alreadyExpanded) {
            viewHolder.contentView.maxLines = Int.MAX_VALUE
            viewHolder.expandView.visibility = View.GONE
            viewHolder.actionView.setVisible(model.type == 16)
        } else {
            if (viewHolder.contentView.lineCount > adapter.collapsedMaxLines) {
                viewHolder.expandView.visibility = View.VISIBLE
                viewHolder.actionView.setVisible(false)
                viewHolder.contentView.maxLines = adapter.collapsedMaxLines
                viewHolder.expandView.setOnClickListener {
                    onMoreClicked(model, position)
                }
            } else {
                viewHolder.expandView.visibility = View.GONE
                viewHolder.actionView.setVisible(model.type == 16)
            }
        }
    }

    /**
     * Logs the click, marks the model expanded and rebinds the row, so the next updateExpandState
     * takes the expanded branch.
     */
    private fun onMoreClicked(model: E7HelpModel, position: Int) {

        GenericLogEventUtils.logEvent(
            activity,
            GenericLogEventTag.TagBuilder("messageMoreClicked")
                .prefix("Notification")
                .keyword("9f75d1c9-ccb7-4e50-9301-53e4ede5d809")
                .component(ComponentType.NOTIFICATION_CATEGORY.value, model.id)
                .build(),
        )

        // The flag lives on the model rather than the holder, so a recycled or rebound row still
        // shows the text expanded.
        model.alreadyExpanded = true
        notifyItemChanged(position)
    }

    /**
     * Row holder for on-live entries, built from the generated view binding.
     */
    class OnLiveViewHolder(val binding: E7HelperItemOnliveBinding) : AbstractViewHolder(binding.root)

    /**
     * The avatar is loaded only when the sender has a picture. The live badge shows only when the
     * sender's onliveInfo has a non-empty liveStreamID. Tapping the container forwards the model
     * to itemListener.
     */
    private fun bindOnLiveViewHolder(holder: OnLiveViewHolder, model: E7HelpModel) {
        holder.binding.apply {
            // user image
            if (!model.sender?.picture.isNullOrEmpty()) {
                LoadImageExt.run {
                    iconView.loadUrlCircleDefaults(
                        Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.sender?.picture),
                        R.drawable.ic_default_avatar_group
                    )
                }
            }

            // id
            subtitleText.text = model.sender?.openID

            // onLive badge
            badgeIcon.setVisible(!model.sender?.onliveInfo?.liveStreamID.isNullOrEmpty())

            // content
            titleText.text = model.text

            container.clicks { itemListener.onItemClicked(model) }
        }
    }

    /**
     * Row count is simply the size of the backing list.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Each model picks its own layout; onCreateViewHolder turns this value into a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].layoutType
    }

    /**
     * Appends after the current end and reports only the new range. With 10 rows and 5 new ones,
     * positions 10 to 14 are inserted.
     */
    fun appendItems(list: List<E7HelpModel>) {
        val lastIndex = itemCount
        this.items.addAll(list)
        notifyItemRangeInserted(lastIndex, list.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With 20 rows, binding position 17, 18 or 19 requests the next page. The check runs on
        // every such bind, before the model lookup.
        if (position >= itemCount - 3) {
            listener.onLoadMore()
        }

        // An out-of-range position binds nothing.
        val model = items.getOrNull(position) ?: return

        // Binding is chosen by holder class, not view type. The marketplace and violation holders
        // get a fresh link handler on each bind, tied to that row's model.
        when (holder) {
            is OnLiveViewHolder -> {
                bindOnLiveViewHolder(holder, model)
            }

            is E7HelpItemViewHolder -> {
                bindItemViewHolder(holder, model, position)
            }

            is E7RevenueViewHolder -> {
                holder.bind(model)
            }

            is E7MarketplaceViewHolder -> {
                holder.bind(model, FeedTagActionHandlerWrapper(activity, mode, groupCallRepository, model))
            }

            is E7ViolationViewHolder -> {
                holder.bind(model, FeedTagActionHandlerWrapper(activity, mode, groupCallRepository, model))
            }
        }
    }

    /**
     * Values 1 to 4 build binding-based holders, and anything else inflates item_e7help for the
     * generic holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_ONLIVE -> OnLiveViewHolder(
            E7HelperItemOnliveBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        TYPE_REVENUE -> E7RevenueViewHolder(
            ItemE7RevenueBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        TYPE_MARKETPLACE -> E7MarketplaceViewHolder(
            E7HelperItemMarketplaceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        TYPE_VIOLATION -> E7ViolationViewHolder(
            E7HelperItemViolationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        else -> E7HelpItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_e7help,
                parent,
                false
            )
        )
    }

    /**
     * Handles taps on spans inside message text for one model. Only links do anything; the
     * mention, email and hashtag callbacks are empty.
     */
    class FeedTagActionHandlerWrapper(
        private val activity: FragmentActivity,
        private val mode: Int,
        private val groupCallRepo: IGroupCallRepository,
        private val model: E7HelpModel
    ) : FeedTagActionHandler {

        /**
         * Records the message id, whether the link led to a group call, and the URL, serialized
         * through NotificationMessageLogData.
         */
        private fun logHyperlinkClick(url: String, isNotificationGroupCall: Boolean) {
            logGenericEvent(
                GenericLogEventTag.TagBuilder("hyperlinkClicked")
                    .prefix("Notification")
                    .keyword("0d45fabc-111c-4665-9d02-a22c893403ee")
                    .component(
                        ComponentType.NOTIFICATION_CATEGORY.value,
                        NotificationMessageLogData(
                            msg = model.id,
                            isGroupChat = isNotificationGroupCall,
                            url = url
                        ).convertToLogString()
                    )
                    .build(),
            )
        }

        override fun onMentionClick(mention: String) {
        }

        override fun onEmailClick(email: String) {
        }

        override fun onHashtagClick(hashtag: String) {
        }

        /**
         * A non-empty groupCallID on the model takes priority over the URL itself. Otherwise, URLs
         * containing "webview" open HtmlActivity, and all others go to an ACTION_VIEW intent.
         */
        override fun onLinkClick(url: String) {
            try {
                val groupCallID = model.groupCallID
                if (!groupCallID.isNullOrEmpty()) {
                    // When group calls are unavailable, the tap does nothing: no log entry and no
                    // fallback to opening the URL.
                    if (GroupCallUtils.isGroupCallAvailable().not()) {
                        return
                    }
                    // The auth token is read off the main thread, then the flow switches to Main
                    // for logging and activity work. Because it runs in the activity's
                    // lifecycleScope, the work is cancelled if the activity is destroyed.
                    activity.lifecycleScope.launch(Dispatchers.Default) {
                        val authToken = Setting.userSetting.authToken
                        withContext(Dispatchers.Main) {
                            logHyperlinkClick(url, true)
                            // Only activities that implement the invitation observer can take part
                            // in the flow; any other host gets a warning log and nothing happens.
                            val observer = activity as? AcceptGroupCallInvitationUseCase.IAcceptInvitationObserver
                            if (observer == null) {
                                LogDog.instance.withTag(TAG)
                                    .warn("not implement AcceptGroupCallInvitationUseCase! activity:$activity")
                                return@withContext
                            }
                            // The observer receives the use case before respondToInvitation
                            // starts, following the order given by the comments below.
                            val agciuc = AcceptGroupCallInvitationUseCase(groupCallRepo)
                            // add agciuc to activity component
                            observer.onInvitationAccepted(agciuc)
                            //start use case
                            agciuc.respondToInvitation(activity, groupCallID, authToken)
                        }
                    }
                    // Stops group-call links from also being opened as URLs.
                    return
                }
                // For the web view path, "/webview" is removed from the URL, so "a/webview/b"
                // becomes "a/b". The link title is passed as an empty string.
                if (url.contains("webview")) {
                    logHyperlinkClick(url, false)
                    val webview = Intent()
                    webview.setClass(activity, HtmlActivity::class.java)
                    webview.putExtra("linkUrl", url.replace("/webview", ""))
                    webview.putExtra("linkTitle", "")
                    activity.startActivity(webview)
                } else {
                    logHyperlinkClick(url, false)
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                }

            } catch (e: Exception) {
                // Only the synchronous part of this method is covered here, such as startActivity
                // throwing when nothing can handle the URI. The coroutine body runs later, outside
                // this try.
                LogDog.instance.logThrowable(e)
                // The toast gets its own try, so a failure while showing the error is logged and
                // not thrown back into the tap handler.
                try {
                    ToastCompat.makeFromText(
                        activity,
                        activity.getString(R.string.open_uri_error), Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
