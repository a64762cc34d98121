/*
 * Shows a list of tasks with their progress and rewards, and hands loading and claiming to a
 * presenter that reports back through the view methods here. onCreate reads the exit mode from the
 * intent, builds the presenter, finds the views and creates one mutable task list that both the
 * activity and the adapter hold, then asks the presenter to load. The presenter's callbacks switch
 * between the placeholder and the list, append tasks and refresh the adapter. A claim tap marks
 * the task selected in the adapter and forwards it to presenter.claimReward, and onRewardClaimed
 * redraws the list.
 */
package com.ixberel.media17.modules.newusertask.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.newusertask.NewUserTaskActivityPresenterImpl
import com.ixberel.media17.modules.newusertask.interfaces.NewUserTaskContract
import com.ixberel.media17.modules.newusertask.model.Task
import com.ixberel.media17.utils.ArrayUtils

@Deprecated("")
class NewUserTaskActivity : BaseActivity(), NewUserTaskContract.NewUserTaskActivityView {
    /**
     * Only the exact string "exit_mode_modal" changes the closing animation; any other value,
     * including the default, slides out to the right.
     */
    @ExitMode private var exitMode: String = "exit_mode_slide"
    private lateinit var backButton: ImageButton
    private lateinit var taskList: RecyclerView
    private lateinit var loadingBar: ProgressBar
    private lateinit var placeholderView: FrameLayout
    private var taskAdapter: TaskAdapter? = null
    /**
     * The adapter keeps a reference to this same list instance, so it must be filled in place and
     * never reassigned once the adapter exists.
     */
    private lateinit var tasks: MutableList<Task>
    private lateinit var presenter: NewUserTaskContract.NewUserTaskActivityPresenter

    /**
     * Covers the list with the placeholder; dismissDialog reverses both visibility changes.
     */
    override fun showLoading() {
        placeholderView.visibility = View.VISIBLE
        taskList.visibility = View.GONE
    }

    /**
     * Hides only the progress bar; the placeholder and list visibility are left for dismissDialog
     * to change.
     */
    override fun hideLoading() {
        loadingBar.visibility = View.GONE
    }

    override fun showEmptyState() {
        loadingBar.visibility = View.GONE
    }

    /**
     * The prompt appears only when system notifications are off for this app; the reward count is
     * passed into it along with a fixed source tag.
     */
    override fun showRewardCount(reward: Int) {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DialogLogic.getInstance().showNotificationDisabledPrompt(this, reward, "newbie_mission_count")
        }
    }

    override fun onRewardClaimed() {
        taskAdapter?.notifyDataSetChanged()
    }

    /**
     * The exit animation is set after super.finish so that it applies to this activity's closing
     * transition.
     */
    override fun finish() {
        super.finish()
        if ("exit_mode_modal" == exitMode) {
            overridePendingTransition(R.anim.no_modify, R.anim.anim_slide_out_up)
        } else {
            overridePendingTransition(R.anim.no_modify, R.anim.anim_slide_out_right)
        }
    }

    override fun dismissDialog() {
        placeholderView.visibility = View.GONE
        taskList.visibility = View.VISIBLE
    }

    /**
     * Appends rather than replaces, so each call adds to the tasks already listed.
     */
    override fun showTasks(tasks: List<Task>) {
        this.tasks.addAll(tasks)
        taskAdapter?.notifyDataSetChanged()
    }

    override fun showToast(msg: String) {
        val adjustDialog = layoutInflater.inflate(R.layout.toast_common, findViewById<ViewGroup>(R.id.toast_layout_root))
        adjustDialog.findViewById<TextView>(R.id.message).text = msg
        ToastCompat.makeCustomView(this@NewUserTaskActivity, adjustDialog, Toast.LENGTH_SHORT).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_task)


        val bundle = intent.extras
        // The key is checked first; if it is present but holds no string, the slide default is
        // used.
        if (bundle != null && bundle.containsKey("bundle_key_exit_mode")) {
            exitMode = bundle.getString("bundle_key_exit_mode", "exit_mode_slide")
        }

        presenter = NewUserTaskActivityPresenterImpl(this@NewUserTaskActivity, this@NewUserTaskActivity, apiClient)
        backButton = findViewById(R.id.back_button)
        taskList = findViewById(R.id.recycler_view)
        loadingBar = findViewById(R.id.loading_progress)
        placeholderView = findViewById(R.id.layout_placeholder)

        backButton.setOnClickListener {
            onBackPressed()
        }

        // The list is created before the adapter because the adapter is given this instance and
        // reads from it on every bind.
        tasks = mutableListOf()
        taskAdapter = TaskAdapter(tasks, object : TaskAdapter.onClaimButtonClickListener {
            override fun onClaim(view: View, task: Task) {
                presenter.claimReward(task)
            }
        })

        taskList.layoutManager = LinearLayoutManager(this@NewUserTaskActivity)
        taskList.adapter = taskAdapter
        // Loading starts last, once the adapter is attached, so showTasks can fill the list and
        // refresh a ready adapter.
        presenter.loadTasks()
    }

    class TaskAdapter(private val tasks: List<Task>?, private val listener: onClaimButtonClickListener?) :
        RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {
        override fun getItemCount(): Int {
            return ArrayUtils.collectionSize(tasks)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
            return TaskViewHolder(R.layout.view_item_new_user_task, parent)
        }

        override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
            val context = holder.context
            val task = tasks!![position] ?: return

            // The title comes from the i18n lookup with the token's key and params; an empty
            // result is shown as blank, and when the task has no name the text is not set here.
            val titleI18Token = task.name
            if (titleI18Token != null) {
                val title = AppLogic.getInstance().getI18nString(titleI18Token.key, titleI18Token.params)
                holder.titleText.text = if (TextUtils.isEmpty(title)) "" else title
            }

            val descriptionI18Token = task.description
            if (descriptionI18Token != null) {
                val description = AppLogic.getInstance().getI18nString(descriptionI18Token.key, descriptionI18Token.params)
                holder.descriptionText.text = if (TextUtils.isEmpty(description)) "" else description
            }

            val progress = task.currentProgress
            val threshold = task.threshold
            // With progress 3 and threshold 5 the label reads "3/5" and the bar is filled 3 out of
            // a max of 5.
            holder.progressText.text = "$progress/$threshold"
            holder.progressBar.max = threshold
            holder.progressBar.progress = progress

            // A display reward with an amount above zero is shown with the unit string; an amount
            // of 0 or a missing display reward falls back to the point value, so amount 0 and
            // point 20 shows the task_reward text with 20.
            val reward = task.reward
            if (reward != null) {
                val displayReward = reward.displayReward
                if (displayReward != null && displayReward.amount > 0) {
                    holder.rewardText.text = context.getString(R.string.common_integer_with_unit, displayReward.amount.toString())
                } else {
                    holder.rewardText.text = context.getString(R.string.task_reward, reward.point.toString())
                }
            }

            // Rewarded tasks hide their progress, disable the claim views and show the done label,
            // and they get no click listener in this branch.
            if (task.isRewarded) {
                holder.progressBar.visibility = View.GONE
                holder.progressText.visibility = View.GONE
                holder.claimContainer.isEnabled = false
                holder.rewardText.isEnabled = false
                holder.actionText.isEnabled = false
                holder.actionText.text = context.getString(R.string.task_done)
            } else {
                holder.progressBar.visibility = View.VISIBLE
                holder.progressText.visibility = View.VISIBLE
                holder.claimContainer.isEnabled = true
                holder.rewardText.isEnabled = true
                holder.actionText.isEnabled = true
                holder.actionText.text = context.getString(R.string.task_claim)

                val isFinished = task.isFinished
                // Selected means the claim cannot be taken yet, so an unfinished task starts
                // selected. Each rebind sets this again from isFinished, not from task.isSelected.
                holder.claimContainer.isSelected = !isFinished

                holder.claimContainer.setOnClickListener { v ->
                    // A selected container is not claimable (unfinished or already being claimed)
                    if (holder.claimContainer.isSelected) {
                        return@setOnClickListener
                    }
                    // The task and the container are marked selected before the listener runs, so
                    // further taps on this row return early until the row is bound again.
                    task.isSelected = true
                    holder.claimContainer.isSelected = task.isSelected

                    listener?.onClaim(v, task)
                }
            }
        }

        /**
         * Keeps each row's child views so binding does not look them up again.
         */
        class TaskViewHolder : RecyclerView.ViewHolder {
            val context: Context
            val titleText: TextView
            val descriptionText: TextView
            val progressBar: ProgressBar
            val progressText: TextView
            val claimContainer: LinearLayout
            val rewardText: TextView
            val actionText: TextView

            constructor(itemView: View) : super(itemView) {
                context = itemView.context
                titleText = itemView.findViewById(R.id.title)
                descriptionText = itemView.findViewById(R.id.description)
                progressBar = itemView.findViewById(R.id.loading_progress)
                progressText = itemView.findViewById(R.id.progress)
                claimContainer = itemView.findViewById(R.id.claim_container)
                rewardText = itemView.findViewById(R.id.reward_count)
                actionText = itemView.findViewById(R.id.action_text)
            }

            /**
             * Inflates with attachToRoot false, because RecyclerView adds the row to the parent
             * itself.
             */
            constructor(@LayoutRes itemLayoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))
        }

        /**
         * Called with the tapped view and its task when a claimable row is tapped.
         */
        interface onClaimButtonClickListener {
            fun onClaim(view: View, task: Task)
        }
    }

    /**
     * Has no members and is used only to mark the exitMode field.
     */
    annotation class ExitMode
}
