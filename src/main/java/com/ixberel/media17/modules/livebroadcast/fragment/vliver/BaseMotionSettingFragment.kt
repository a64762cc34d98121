/*
 * Shows a vertical list of motions for a virtual-liver setting screen and passes row clicks and
 * pin clicks to subclasses through abstract hooks. onViewCreated sets up the RecyclerView and
 * registers one listener for adapter events, then calls setupViewModel. Each view holder binds a
 * row and draws its pin button from the activity-scoped view model's max-pin LiveData. Row events
 * go back through the adapter to the fragment. Once the first row is laid out, it reports its name
 * and pin views, and the fragment chains two tooltips on them while a VLivePreference flag allows
 * it.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import kotlinx.coroutines.launch
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentVliverSettingMotionBinding
import com.ixberel.media17.databinding.ItemVliverMotionBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.common.ui.RelativePopupWindow
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

abstract class BaseMotionSettingFragment : BaseBindingFragment<FragmentVliverSettingMotionBinding>() {
    /**
     * Scoped to the hosting activity, so this fragment shares one view model instance with the
     * activity's other fragments.
     */
    protected val vLiverSettingViewModel by activityViewModels<LiveBroadcastVLiverSettingViewModel>()
    /**
     * Built on first access and held by the fragment rather than the view, so a recreated view
     * reuses the same adapter.
     */
    protected val motionAdapter by lazy { MotionSettingAdapter(viewModel = vLiverSettingViewModel) }

    companion object {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVliverSettingMotionBinding =
        FragmentVliverSettingMotionBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When binding is null, none of the list setup runs, but setupViewModel below is still
        // called.
        binding?.motionList?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            motionAdapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                    when(event) {
                        is MotionSettingAdapter.MotionOnBindEvent -> {
                            // Runs in the fragment's lifecycleScope, so it is cancelled along with
                            // the fragment's lifecycle.
                            lifecycleScope.launch {
                                // Tooltips for the first row are shown only once
                                if (VLivePreference.showVLiverMotionExpressionToolTips) {
                                    // The flag is cleared before the popups open, so later bind
                                    // events for the first row skip this branch.
                                    VLivePreference.showVLiverMotionExpressionToolTips = false
                                    showFirstPopup(
                                        motionNameView = event.motion_name_view,
                                        motionPinView = event.motion_pin_view
                                    )
                                }
                            }
                        }
                        is MotionSettingAdapter.MotionClickEvent -> onMotionClick(event)
                        is MotionSettingAdapter.MotionPinClickEvent -> onMotionPinClick(event)
                    }
                }
            })
            adapter = motionAdapter

            // The RecyclerView's own size does not change when items are added or removed.
            setHasFixedSize(true)
            val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.bg_line_gray)?.let { divider.setDrawable(it) }
            addItemDecoration(divider)
        }
        // Called after the adapter is attached, so any data the subclass pushes there reaches a
        // list that is already wired up.
        setupViewModel()
    }

    abstract fun onMotionClick(event: MotionSettingAdapter.MotionClickEvent)
    abstract fun onMotionPinClick(event: MotionSettingAdapter.MotionPinClickEvent)
    abstract fun setupViewModel()

    /**
     * Measuring with AT_MOST gives a wrap-content size capped by the screen: on a 1080 px wide
     * screen the width is capped at 1080 * 5 / 6 = 900 px. The result is then copied into width
     * and height.
     */
    private fun createPopupWindow(@LayoutRes layoutId: Int) = RelativePopupWindow(context).apply {
        contentView = LayoutInflater.from(context).inflate(layoutId, null)

        contentView.measure(
            View.MeasureSpec.makeMeasureSpec((resources.displayMetrics.widthPixels * 5 / 6), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
        )
        width = contentView.measuredWidth
        height = contentView.measuredHeight
        // Together with the non-null background below, these settings let a touch outside the
        // popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // A value of 0 makes PopupWindow show and hide with no animation.
        setAnimationStyle(0)
    }

    // Shows the motion tooltip, then the pin tooltip once the first one is dismissed
    private fun showFirstPopup(motionNameView: View, motionPinView: View) {
        val firstPopup = createPopupWindow(R.layout.popup_vliver_motion_setting)
        // The pin tooltip opens on any dismissal of the first popup, whether by timeout or by an
        // outside touch.
        firstPopup.setOnDismissListener {
            createPopupWindow(R.layout.popup_vliver_motion_pin)
                .showAutoDismiss(motionPinView, 1, 4, 5000L)
        }
        firstPopup.showAutoDismiss(motionNameView, 1, 3, 5000L)
    }

    class MotionSettingAdapter(private val viewModel: LiveBroadcastVLiverSettingViewModel) : BaseAdapter<VLiverMotionModel>() {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return VLiverMotionViewHolder(
                binding = ItemVliverMotionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                viewModel = viewModel
            )
        }

        /**
         * Returns payload 1 when only the pin flag differs; otherwise the base adapter's payload
         * is used.
         */
        override fun getChangePayload(oldItem: VLiverMotionModel, newItem: VLiverMotionModel): Any? {
            if (oldItem.pined != newItem.pined)
                return 1
            return super.getChangePayload(oldItem, newItem)
        }

        /**
         * Identity uses both the name and the pin state, so two rows with the same name but
         * different pin states count as different items.
         */
        override fun areItemsTheSame(oldItem: VLiverMotionModel, newItem: VLiverMotionModel): Boolean {
            return oldItem.motionName == newItem.motionName
                    && oldItem.pined == newItem.pined
        }

        override fun areContentsTheSame(
            oldItem: VLiverMotionModel,
            newItem: VLiverMotionModel
        ): Boolean {
            // Only the name is compared, so changes to other fields do not mark the row's contents
            // as changed.
            return oldItem.motionName == newItem.motionName
        }

        data class MotionClickEvent(val data: VLiverMotionModel): BaseAdapter.AdapterEvent()
        data class MotionPinClickEvent(val data: VLiverMotionModel): BaseAdapter.AdapterEvent()
        data class MotionOnBindEvent(val motion_name_view: View, val motion_pin_view: View): BaseAdapter.AdapterEvent()
    }

    class VLiverMotionViewHolder(
        val binding: ItemVliverMotionBinding,
        val viewModel: LiveBroadcastVLiverSettingViewModel,
    ): BaseAdapter.AdapterDataViewHolder<VLiverMotionModel>(binding.root) {

        override fun onBindData(data: VLiverMotionModel) {
            // Only the row at adapter position 0 reports its views for the tooltips.
            if (adapterPosition == 0) {
                // The first row reports its views once they have been laid out
                binding.root.apply {
                    // If the row is already laid out with no pending layout, the event fires at
                    // once; otherwise it waits for the next layout pass.
                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        dispatchEvent(MotionSettingAdapter.MotionOnBindEvent(binding.textViewMotionName, binding.imageButtonMotionPin))
                    } else {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                // The listener removes itself first, so each bind that takes this
                                // path dispatches the event only once.
                                view.removeOnLayoutChangeListener(this)
                                dispatchEvent(MotionSettingAdapter.MotionOnBindEvent(binding.textViewMotionName, binding.imageButtonMotionPin))
                            }
                        })
                    }
                }
            }
            binding.apply {
                textViewMotionName.text = data.motionName
                // Before the LiveData has a value, the row is drawn as not having reached the
                // maximum.
                setPinBackground(data.pined, viewModel.isMotionPinReachToMaxLiveData.value ?: false)
                // Each update redraws the icon using the pin state captured when this row was
                // bound.
                viewModel.isMotionPinReachToMaxLiveData.observe(this@VLiverMotionViewHolder) { reachMax ->
                    setPinBackground(data.pined, reachMax)
                }
                textViewMotionName.clicks { dispatchEvent(MotionSettingAdapter.MotionClickEvent(data)) }
                layoutPin.clicks {
                    // A pin click goes through only when the max flag is explicitly false, or when
                    // the row is already pinned (unpinning). While the value is null, unpinned
                    // rows ignore the click.
                    if (viewModel.isMotionPinReachToMaxLiveData.value == false || data.pined)
                        dispatchEvent(MotionSettingAdapter.MotionPinClickEvent(data))
                }
            }
        }

        private fun setPinBackground(pined: Boolean, reachMax: Boolean) {
            // The pinned state wins: a pinned row shows the remove icon even when the maximum is
            // reached, and the max icon appears only on unpinned rows.
            binding.imageButtonMotionPin.setBackgroundResource(when {
                pined -> R.drawable.ic_vliver_motiion_remove
                reachMax -> R.drawable.ic_vliver_motiion_max_add
                else -> R.drawable.ic_vliver_motiion_add
            })
        }
    }

}
