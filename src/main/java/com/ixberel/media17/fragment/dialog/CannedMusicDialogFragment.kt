/*
 * Shows a frameless dialog anchored to the bottom of the screen with a five-column grid of canned
 * sound items, and reports the tapped item's type to a listener. onCreate sets the dialog style,
 * onCreateView inflates the layout and finds the grid, then init adds the five defaults once and
 * attaches the adapter, and onStart stretches the window to full width. The fragment and its inner
 * adapter share musicItems, and grid order follows list order, so items passed to addItem before
 * the view exists come ahead of the defaults.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.CannedMusicBoxBinding
import com.ixberel.media17.databinding.DialogCannedMusicBinding
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * Canned music picker dialog.
 *
 * <p>
 *     This dialog fragment allows user to choose a canned music to be used.
 * </p>
 */
@GenericLogEventPage(
        page = "Livestream_AudioEffect"
)
class CannedMusicDialogFragment : BaseDialogFragment() {

    /**
     * Listener for music selection event.
     */
    internal var listener: CannedMusicListener? = null

    private lateinit var rootView: ViewGroup
    private lateinit var recyclerView: RecyclerView
    /**
     * This hides Fragment's own context property and is assigned only in init, so reading it
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * The adapter reads this list by position, so the insertion order here is the grid's cell
     * order.
     */
    private val musicItems = ArrayList<CannedMusicBoxMemberModel>()
    /**
     * onCreateView can run again on the same instance when the view is recreated, and without this
     * flag the five defaults would be appended a second time.
     */
    private var defaultItemsAdded = false

    private fun bindViews() {
        // rootView must already be inflated, which is why onCreateView calls this before init.
        recyclerView = rootView.findViewById(R.id.canned_music_menu_list)
    }

    /**
     * With only the defaults, the last item lands at position 4, which is the last column of the
     * first row.
     */
    private fun addDefaultItems() {
        this.addItem(context.getString(R.string.live_title_applause), R.drawable.select_canned_music_icon_clapping, CannedMusicType.CLAP)
        this.addItem(context.getString(R.string.live_title_laughter), R.drawable.select_canned_music_icon_laugh, CannedMusicType.LAUGH)
        this.addItem(context.getString(R.string.live_title_cat), R.drawable.select_canned_music_icon_cat, CannedMusicType.CATS)
        this.addItem(context.getString(R.string.live_title_dogs), R.drawable.select_canned_music_icon_dog, CannedMusicType.DOGS)
        this.addItem(context.getString(R.string.live_title_fart), R.drawable.select_canned_music_icon_fart, CannedMusicType.FARTING)
    }

    /**
     * Add canned music item.
     * @param name name of the canned music.
     * @param iconResId icon resource of canned music.
     */
    fun addItem(name: String, iconResId: Int, type: CannedMusicType) {
        // Duplicates are accepted, and the adapter is not notified here.
        val cannedMusicBoxMenuItem = CannedMusicBoxMemberModel(name, iconResId, type)
        musicItems.add(cannedMusicBoxMenuItem)
    }

    private fun init() {
        // This throws if the fragment is not attached to an activity when the view is created.
        context = activity!!
        if (!defaultItemsAdded) {
            addDefaultItems()
            defaultItemsAdded = true
        }

        // The span of 5 must match the modulus in onBindViewHolder, or separators would be hidden
        // in the wrong column.
        recyclerView.layoutManager = GridLayoutManager(activity, 5)
        val lp = recyclerView.layoutParams
        // The height comes from one dimension resource and does not change with the item count;
        // multiplying by 1.0f leaves the value unchanged before it is truncated to Int.
        lp.height = (context.resources.getDimension(R.dimen._85dp) * 1.0f).toInt()
        recyclerView.layoutParams = lp
        recyclerView.adapter = CannedMusicBoxAdapter()
    }

    /**
     * Enumeration of canned music.
     */
    enum class CannedMusicType {
        CLAP,
        LAUGH,
        CATS,
        DOGS,
        FARTING
    }


    /**
     * Set the listener.
     * @param listener listener to be set.
     */
    fun setListener(listener: CannedMusicListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the platform dialog frame, so only the custom theme and layout
        // are drawn.
        this.setStyle(STYLE_NO_FRAME, R.style.MultiConnectSelectorDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = DialogCannedMusicBinding.inflate(inflater, container, false).root
        bindViews()
        init()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // dialog is non-null only when the fragment is shown as a dialog, so embedding it as a
        // plain fragment would throw here.
        val dialog: Dialog = dialog!!
        // Full width with wrap height, combined with bottom gravity, makes the dialog sit as a
        // strip along the bottom edge.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
    }

    interface CannedMusicListener {
        /**
         * Both parameters are nullable, but the adapter always passes the fragment and a non-null
         * type.
         */
        fun onMusicSelected(dialogFragment: BaseDialogFragment?, type: CannedMusicType?)
    }

    /**
     * Member of canned music box.
     *
     * @param name name of the member.
     * @param iconRes icon resource of the member.
     * @param type member type.
     */
    inner class CannedMusicBoxMemberModel(val name: String, val iconRes: Int, val type: CannedMusicType)

    /**
     * Canned music box adapter.
     */
    inner class CannedMusicBoxAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CannedMusicBoxHolder(CannedMusicBoxBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false).root)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast cannot fail, because onCreateViewHolder creates only CannedMusicBoxHolder.
            val holder = holder as CannedMusicBoxHolder
            val model = musicItems[position]
            holder.icon.setImageResource(model.iconRes)
            holder.label.text = model.name
            // This hides the separator after the last cell of each row. For example, position 4
            // gives 5 % 5 == 0, so it is hidden, while position 3 gives 4, so it stays visible.
            if ((position + 1) % 5 == 0) {
                holder.separator.visibility = View.GONE
            } else {
                holder.separator.visibility = View.VISIBLE
            }
            // The listener is read when the tap happens, so a listener set after binding is still
            // used, and a tap does nothing while it is null.
            holder.itemLayout.setOnClickListener {
                listener?.let {
                    // The item is disabled only while the callback runs synchronously and is
                    // re-enabled when it returns.
                    holder.itemLayout.isEnabled = false
                    // Each branch forwards the model's own type, and all five enum values are
                    // covered.
                    if (model.type == CannedMusicType.CLAP) {
                        listener!!.onMusicSelected(this@CannedMusicDialogFragment, CannedMusicType.CLAP)
                    } else if (model.type == CannedMusicType.LAUGH) {
                        listener!!.onMusicSelected(this@CannedMusicDialogFragment, CannedMusicType.LAUGH)
                    } else if (model.type == CannedMusicType.CATS) {
                        listener!!.onMusicSelected(this@CannedMusicDialogFragment, CannedMusicType.CATS)
                    } else if (model.type == CannedMusicType.DOGS) {
                        listener!!.onMusicSelected(this@CannedMusicDialogFragment, CannedMusicType.DOGS)
                    } else if (model.type == CannedMusicType.FARTING) {
                        listener!!.onMusicSelected(this@CannedMusicDialogFragment, CannedMusicType.FARTING)
                    }
                    holder.itemLayout.isEnabled = true
                }
            }
        }

        override fun getItemCount(): Int {
            // The live list size is returned, so getItemCount reflects later addItem calls.
            return musicItems.size
        }

        /**
         * View holder of menu item.
         */
        inner class CannedMusicBoxHolder(item: View) : RecyclerView.ViewHolder(item) {

            /**
             * Each holder looks up its views once, when it is created, and reuses them on every
             * rebind.
             */
            val itemLayout: LinearLayout = itemView.findViewById(R.id.canned_music_menu_item)

            val icon: ImageView = itemView.findViewById(R.id.canned_music_menu_item_icon)

            val label: TextView = itemView.findViewById(R.id.canned_music_menu_item_label)

            val separator: View = itemView.findViewById(R.id.canned_music_menu_item_separator)
        }
    }
}
