/*
 * Binds a list of tasks into RecyclerView rows, each showing a localized title and description, a
 * progress count and bar, reward text and icon, and an action button. Localized text comes from
 * AppLogic's i18n lookup, using the key and params carried on each task. The action button has
 * three looks: already rewarded (disabled, progress hidden), finished (claim gift), or the task's
 * own call-to-action text. In the last two cases a click is forwarded to the optional claim
 * listener. Besides the list and the listener, the only state the adapter touches is the selected
 * flag it sets on a finished task when it is clicked.
 */
package com.ixberel.media17.modules.newusertask.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.newusertask.model.Task
import com.ixberel.media17.utils.ArrayUtils

class TaskAdapter(
    private val tasks: List<Task>,
    private val claimListener: onClaimButtonClickListener?
) :
    RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {

    /**
     * The count is taken from the list given at construction, because nothing in the adapter adds
     * to or removes from it.
     */
    override fun getItemCount(): Int = ArrayUtils.sizeOf(tasks)

    @SuppressLint
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // This context is used only to resolve the string resources for the action button below.
        val context = holder.getViewContext()
        val task = tasks[position] ?: return

        task.name?.apply {
            val title = AppLogic.getInstance().getI18nString(key, params)
            // An empty lookup result is shown as an empty string rather than falling back to the
            // key.
            holder.titleView.text = if (TextUtils.isEmpty(title)) "" else title
        }

        task.description?.apply {
            val description = AppLogic.getInstance().getI18nString(key, params)
            holder.descriptionView.text = if (TextUtils.isEmpty(description)) "" else description
        }

        val currentProgress = task.currentProgress
        val threshold = task.threshold
        // For example, progress 3 with threshold 5 shows "3/5".
        holder.progressText.text = "$currentProgress/$threshold"

        // Max is set before progress because ProgressBar clamps progress to the current max. A
        // recycled bar with max 3 would otherwise cut a new progress of 5 down to 3.
        holder.progressBar.max = threshold
        holder.progressBar.progress = currentProgress

        val isFinished = task.isFinished
        val isRewarded = task.isRewarded

        task.reward?.rewardDescription?.apply {
            holder.rewardText.text = AppLogic.getInstance().getI18nString(key, params)
        }

        var url = task.reward?.rewardTypeIconURL
        // Only reward type 1 has its icon path passed through the CDN resolver. Other types use
        // the URL exactly as given.
        if (task.reward?.rewardType == 1) {
            url = Singleton.getInstance().getCdnUrl(task.reward.rewardTypeIconURL)
        }
        // Until the icon loads, or if the URL is null, the default image is shown.
        holder.loadUrlWithPlaceholderOnly(holder.rewardIcon, url, R.drawable.img_default)

        // Both branches set visibility and enabled state explicitly because holders are reused
        // across positions. No click listener is set in the rewarded branch; the container is
        // disabled instead.
        if (isRewarded) {
            holder.progressBar.visibility = View.GONE
            holder.progressText.visibility = View.GONE
            holder.actionContainer.isEnabled = false
            holder.actionText.isEnabled = false
            holder.actionText.text = context.getString(R.string.new_user_task_already_obtain)
            holder.actionContainer.setBackgroundResource(R.drawable.task_bg_black_20_do)
        } else {
            holder.progressBar.visibility = View.VISIBLE
            holder.progressText.visibility = View.VISIBLE
            holder.actionContainer.isEnabled = true
            holder.actionText.isEnabled = true
            if (isFinished) {
                holder.actionText.text = context.getString(R.string.new_user_task_obtain_gift)
                holder.actionContainer.setBackgroundResource(R.drawable.bg_black35_gradient_90r)
            } else {
                task.callToAction?.description?.also {
                    holder.actionText.text = AppLogic.getInstance().getI18nString(it.key, it.params)
                    holder.actionContainer.setBackgroundResource(R.drawable.bg_white30_gradient_120r)
                }
            }

            // A new listener is attached on every bind, so it captures this row's task and holder.
            holder.actionContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (holder.actionContainer.isSelected) {
                        return
                    }

                    // This check reads the task's current finished flag. The isFinished passed to
                    // the listener below is the value read when the row was bound.
                    if (task.isFinished) {
                        task.isSelected = true
                        holder.actionContainer.setBackgroundResource(R.drawable.task_bg_black_20_do)
                    }

                    claimListener?.onClaim(view, isFinished, task)
                }
            })
        }
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder(R.layout.item_new_user_task, parent)
    }

    class TaskViewHolder(view: View) : AbstractViewHolder(view) {

        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches the item view
         * itself.
         */
        constructor(
            @LayoutRes layoutId: Int,
            parent: ViewGroup
        ) :
            this(
                LayoutInflater.from(parent.context).inflate(
                    layoutId,
                    parent,
                    false
                )
            )

        private val context: Context = itemView.context

        fun getViewContext(): Context {
            return this.context
        }

        /**
         * The child views are looked up once, when the holder is built, and reused on every bind.
         */
        val titleView: TextView = itemView.findViewById(R.id.new_user_task_title)
        val descriptionView: TextView = itemView.findViewById(R.id.new_user_task_description)
        val progressBar: ProgressBar = itemView.findViewById(R.id.new_user_task_luck_progress_bar)
        val progressText: TextView = itemView.findViewById(R.id.new_user_task_progress_text)
        val actionContainer: LinearLayout = itemView.findViewById(R.id.new_user_task_action_container)
        val actionText: TextView = itemView.findViewById(R.id.new_user_task_action_text)
        val rewardText: TextView = itemView.findViewById(R.id.new_user_task_reward_text)
        val rewardIcon: ImageView = itemView.findViewById(R.id.new_user_task_reward_icon)
    }

    /**
     * As a fun interface, it lets callers pass a lambda as the claim listener.
     */
    fun interface onClaimButtonClickListener {
        fun onClaim(view: View, isFinished: Boolean, task: Task)
    }
}
