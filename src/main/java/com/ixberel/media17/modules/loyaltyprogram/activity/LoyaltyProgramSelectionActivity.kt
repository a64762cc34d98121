/*
 * Shows the user's active badges in a list and lets them choose one badge to use or drop the one
 * in use. onCreate sets the layout, wires the back button and then builds the list.
 * setupRecycleView reads the active badges from SelfLoyaltyProgramDataStore and hands them to
 * BadgeSelectionAdapter; if any badge is new, it sends a read call on the IO dispatcher. Tapping a
 * row sends an update request through ApiClient. On success the adapter changes the isUsing flags
 * on the shared list items, records the selection in the data store and redraws every row.
 */
package com.ixberel.media17.modules.loyaltyprogram.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loyaltyprogram.LoyaltyProgramRepository
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore
import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils

import org.koin.android.ext.android.inject

@Deprecated("Use UserStyleActivity instead")
@GenericLogEventPage(page = "Profile_AchievementRecord.PickTitle")
class LoyaltyProgramSelectionActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin, so the repository is only created when a new badge triggers
     * sendRead.
     */
    private val repositoryLazy = inject<LoyaltyProgramRepository>()
    private lateinit var backButton: ImageButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BadgeSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must contain button_back and recycler_view, which are looked up by id right
        // after.
        setContentView(R.layout.activity_style_usage_rule)
        setupBackButton()
        setupRecycleView()
    }

    private fun setupBackButton() {
        findViewById<ImageButton>(R.id.button_back)
            .also {
                // The method reference adapts onBackClicked to an OnClickListener; the clicked
                // view is ignored.
                it.setOnClickListener(this::onBackClicked)
            }
            .also { backButton = it }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun setupRecycleView() {
        // Read once here. The adapter keeps this same list and later changes its items' isUsing
        // flags in place.
        val badgeList = SelfLoyaltyProgramDataStore.getInstance().getActiveBadges()

        findViewById<RecyclerView>(R.id.recycler_view)
            .also {
                // When apiClient is null, a tap still sends the log event but makes no update
                // request.
                adapter = BadgeSelectionAdapter(apiClient)
                adapter.setBadgeList(badgeList)
                it.adapter = adapter
                it.addItemDecoration(
                    SimpleItemDecoration(
                        12.intDpToPixels(),
                        10.intDpToPixels()
                    )
                )
                it.layoutManager = LinearLayoutManager(it.context)
            }
            .also { recyclerView = it }

        // The read call is only made when at least one badge is flagged new; it runs in launchIO,
        // off the main thread.
        if (badgeList.any { it.isNew }) {
            launchIO {
                repositoryLazy.value.sendRead()
            }
        }
    }

    class BadgeSelectionAdapter(
        private val apiClient: ApiClient?
    ) : RecyclerView.Adapter<BadgeSelectionAdapter.BadgeSelectionViewHolder>() {

        /**
         * Stays null until setBadgeList is called.
         */
        private var badgeList: List<BadgeViewModel>? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BadgeSelectionViewHolder {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_badge_selection_view, parent, false)
                .let { BadgeSelectionViewHolder(it) }
        }

        override fun getItemCount(): Int {
            return ArrayUtils.collectionSize(badgeList)
        }

        override fun onBindViewHolder(holder: BadgeSelectionViewHolder, position: Int) {
            // A null list or an out-of-range position returns without binding.
            val badge = badgeList?.getOrNull(position) ?: return

            holder.badgeImageView?.also {
                with(LoadImageExt) { it.loadUrl(
                    url = badge.enableIconUrl,
                    errorResId = R.drawable.placeholder_default_avatar
                ) }
            }

            holder.badgeNameTextView?.also {
                it.text = I18nTokenUtils.toSpanned(badge.badgeName)
            }

            holder.eventDescTextView?.also {
                handleDescription(it, badge)
            }

            // One listener is shared by the card and the check button, so tapping either one
            // toggles the badge.
            val onClickListener = View.OnClickListener @DeprecatedGenericLogEvent {
                GenericLogEventTag.TagBuilder("badge_item_clicked")
                    .prefix("current")
                    .traceApiName("updateLoyaltyBadge")
                    .action(
                        when (true == badge.isUsing) {
                            true -> "remove"
                            false -> "add"
                        }
                    ).build()
                    .sendViewLogEvent(it)

                // An empty badge id removes the badge currently in use.
                val targetBadgeId = if (!badge.isUsing) {
                    // Example: tapping an unused badge with id "b1" sends "b1", while tapping the
                    // badge in use sends "". An unused badge with a null id also sends "", and on
                    // success it is handled as a removal.
                    badge.badgeId ?: ""
                } else ""

                apiClient?.updateLoyaltyBadge(
                    targetBadgeId,
                    object : ResponseCallback<Any> {
                        override fun onSuccess(result: Any?) {
                            // The branch is chosen by the id that was sent, not by re-reading
                            // isUsing, so the success path matches the request that was made.
                            if (targetBadgeId.isEmpty()) {
                                badge.isUsing = false
                                SelfLoyaltyProgramDataStore.getInstance().selectBadge("")
                            } else {
                                // Marks every item whose id equals the chosen badge's id and
                                // clears isUsing on all the others.
                                markUsingBadge(badge)
                                SelfLoyaltyProgramDataStore.getInstance().selectBadge(badge.badgeId)
                            }
                            // The whole list is redrawn because both the newly chosen row and the
                            // row that was in use change.
                            notifyDataSetChanged()
                        }

                        override fun onFailure(error: ResponseError?) {
                            // The toast is shown on the application's current activity, with text
                            // taken from the holder's context. If there is no current activity,
                            // nothing is shown. Local state is left unchanged on failure.
                            Story17Application.getCurrentActivity()?.apply {
                                ToastCompat.makeFromText(
                                    this,
                                    holder.context.getText(R.string.api_connet_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                )
            }

            holder.checkImageButton?.also {
                // The check icon tells whether the badge is in use.
                it.setImageResource(
                    when (true == badge.isUsing) {
                        true -> R.drawable.btn_style_use
                        false -> R.drawable.btn_style_unuse
                    }
                )
                it.setOnClickListener(onClickListener)
            }

            holder.badgeRootCardView?.also {
                it.setOnClickListener(onClickListener)
                it.setCardElevation(2f.floatDpToPixels())
                // A 2 dp stroke outlines the badge in use; other cards have no stroke.
                it.strokeWidth = when (true == badge.isUsing) {
                    true -> 2.intDpToPixels()
                    false -> 0
                }
            }

            holder.tagNew?.also {
                // The new tag appears only when the badge is new and its type is 6; any other type
                // hides it even when it is new.
                it.visibility = when (true == badge.isNew && 6 == badge.type) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }

        private fun handleDescription(descriptionView: TextView, badge: BadgeViewModel) {
            val description = I18nTokenUtils.toSpanned(badge.description)

            // An empty spanned description hides the view, so empty descriptions take up no space.
            if (TextUtils.isEmpty(description)) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.visibility = View.VISIBLE
            }
            descriptionView.text = description
        }

        /**
         * Stores the reference without copying it and sends no notify call, so it must run before
         * the adapter is attached, as setupRecycleView does.
         */
        fun setBadgeList(modelList: List<BadgeViewModel>) {
            this.badgeList = modelList
        }

        private fun markUsingBadge(model: BadgeViewModel) {
            badgeList?.forEach {
                // Example: in a list of ids a, b, c, choosing b leaves only b with isUsing true.
                it.isUsing = it.badgeId == model.badgeId
            }
        }

        class BadgeSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Cached so the failure callback can load the error string after the bind has
             * finished.
             */
            val context: Context = itemView.context
            /**
             * Every view is nullable, and the bind step skips any that the inflated layout lacks.
             */
            val badgeRootCardView: MaterialCardView? = itemView.findViewById(R.id.card_view)
            val badgeImageView: ImageView? =
                itemView.findViewById(R.id.imageView_badge_img_badgeselectionitem)
            val badgeNameTextView: TextView? =
                itemView.findViewById(R.id.textView_badge_content_badgeselectionitem)
            val eventDescTextView: TextView? =
                itemView.findViewById(R.id.textView_badge_detail_content_badgeselectionitem)
            val checkImageButton: ImageButton? =
                itemView.findViewById(R.id.imageButton_badge_select_badgeselectionitem)
            val tagContainer: FrameLayout? =
                itemView.findViewById(R.id.frameLayout_badgetag_badge_badgeselectionitem)
            val tagNew: TextView? = itemView.findViewById(R.id.textView_newbadge_badgeitem)
        }
    }

}
