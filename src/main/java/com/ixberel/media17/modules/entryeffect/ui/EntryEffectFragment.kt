/*
 * Shows the entry-effect role settings as a vertical list that can be reordered by dragging, and
 * hands the saving and loading of those settings to an EntryEffectPresenterImpl. The presenter is
 * created in onViewCreated with the current room id and talks back through the view object from
 * createPresenterView. That view fills the adapter, sets up the recycler view and picks the
 * call-to-action button. Taps and drag ends go from the adapter listener and drag callback to the
 * presenter's saveSettings. Results are reported outward through itemClickListener.
 */
package com.ixberel.media17.modules.entryeffect.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.activity.SubscriptionActivity
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentEntryEffectBinding
import com.ixberel.media17.modules.entryeffect.EntryEffectPresenterImpl
import com.ixberel.media17.modules.entryeffect.adapter.EntryEffectAdapter
import com.ixberel.media17.modules.entryeffect.interfaces.EntryEffectContract
import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel
import com.ixberel.media17.modules.entryeffect.model.RuleDefinitionModel
import com.ixberel.media17.modules.entryeffect.utils.indexOfArmy
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity
import com.ixberel.media17.modules.setting.Setting
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EntryEffectFragment: BaseFragment(), KoinComponent{

    
    /**
     * Receives the chosen model, with init true when the list first loads and false on a user tap,
     * plus loading-state changes.
     */
    var itemClickListener: EntryEffectItemClickListener ?= null
    /**
     * Assigned only in initPresenter from onViewCreated; onStop, onDestroy, refresh and
     * getRuleDefinition all need it to have run first.
     */
    private lateinit var entryEffectPresenter: EntryEffectContract.EntryEffectPresenter

    /**
     * The ids are compared against a model's or adapter's identity to decide the call-to-action
     * button's visibility, text and click target.
     */
    enum class ActionButtonType(private val id: Int) {
        ARMY(2), PREMIUM(5), V_LEVEL(6);

        fun getId() = id
    }

    companion object {

        @JvmStatic
        fun newInstance(): EntryEffectFragment = EntryEffectFragment()

    }

    /**
     * Lazy so that adapterListener, declared below, is already set when the adapter is first built
     * on first use.
     */
    private val adapterLazy = lazy {
        EntryEffectAdapter(adapterListener)
    }

    private val contextLazy = inject<Context>()

    /**
     *  實作RecyclerView Callback
     */
    private val adapterListener =  object :
        EntryEffectAdapter.EntryEffectAdapterListener {

        // Shows the "none" toast and returns when isRoleSettingsEmpty is false, the position is
        // invalid, or the model's modelLocalType is 1. Otherwise it selects the item, updates the
        // button and reports the model with init false. The model is read before those checks run.
        override fun onPrimaryClick(position: Int) {
            val selectedModel = getEffectAdapter().getRoleSettings()[position]
            if (!getEffectAdapter().isRoleSettingsEmpty || !getEffectAdapter().isValidPosition(
                    position
                ) || selectedModel.modelLocalType == 1) {

                showToast(getString(R.string.entryeffect_status_none))
                return
            }

            getEffectAdapter().selectItem(position)
            updateCallToAction(
                selectedModel.identity,
                selectedModel.toggle,
                selectedModel.isEnable
            )

            itemClickListener?.onItemClick(selectedModel, false)
        }

        // Goes ahead only when isRoleSettingsEmpty is true, the position is valid and
        // modelLocalType is not 1. A disabled model is ignored without a toast. logRoleEvent calls
        // toggleItem before the whole list is passed to saveSettings with this position.
        override fun onSecondaryClick(position: Int) {
            val selectedModel = getEffectAdapter().getRoleSetting(position)
            if (getEffectAdapter().isRoleSettingsEmpty && getEffectAdapter().isValidPosition(
                    position
                ) && selectedModel.modelLocalType != 1) {

                if(!selectedModel.isEnable) return

                logRoleEvent(position)
                entryEffectPresenter.saveSettings(getEffectAdapter().getRoleSettings(), position)
            } else {
                showToast(getString(R.string.entryeffect_status_none))
            }
        }
    }

    /**
     * Allows up and down drags only; the zero swipe flags mean onSwiped is never triggered.
     */
    private val dragCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
      override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Saving once when the drag goes idle, with position -1, stores the final order without
        // saving on every intermediate move.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
          // user is done draging the item
          entryEffectPresenter.saveSettings(getEffectAdapter().getRoleSettings(), -1)
        }
      }

      override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition

        // The move counts only when the adapter accepts it; the same result tells ItemTouchHelper
        // whether the view should follow.
        val result = getEffectAdapter().moveItem(fromPosition, toPosition)

        if (result) {
          // This reads the moved item, now at toPosition after moveItem has run. If the lookup throws,
          // the log is skipped and the drag carries on.
          runCatching {
            getEffectAdapter().getRoleSetting(toPosition).identity.toString()
          }.getOrNull()?.let {
            GenericLogEventTag.TagBuilder("entry_effect_item")
              .keyword("button_entryAnimation.order_change")
              .prefix("current")
              .component(ComponentType.ENTRY_ANIMATION.value, it)
              .build().trackTag()
          }
        }
        return result
      }

      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    private fun showEmptyView() {
        binding.emptyState.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * Ids that match none of the three types do nothing.
     */
    private fun onActionButtonClick(type: Int) {

        if (type == ActionButtonType.ARMY.getId()) {
            GenericLogEventTag.TagBuilder("ARMY_callToAction").prefix("StyleManagement.EntryAnimation")
                .build().trackTag()
            // Shown in childFragmentManager, so the dialog is tied to this fragment.
            DialogLogic.getInstance().showArmyInstructionDialog(childFragmentManager)
        } else if (type == ActionButtonType.PREMIUM.getId()) {

            GenericLogEventTag.TagBuilder("PREMIUM_callToAction").prefix("StyleManagement.EntryAnimation")
                .build().trackTag()

            Intent().apply {
                setClass(requireContext(), SubscriptionActivity::class.java)
                requireContext().startActivity(this)
            }

        } else if (type == ActionButtonType.V_LEVEL.getId()) {

            GenericLogEventTag.TagBuilder("V_LEVEL_callToAction").prefix("StyleManagement.EntryAnimation")
                .build().trackTag()


            Intent().apply {
                setClass(requireContext(), MLevelInstructionActivity::class.java)
                // Asks MLevelInstructionActivity for its modal exit mode.
                putExtra("bundle_key_exit_mode", "exit_mode_modal")
                requireContext().startActivity(this)
            }
        }
    }

    private fun getEffectAdapter(): EntryEffectAdapter = adapterLazy.value

    /**
     * 依列表中的位置更新底部CTA action
     * @param list 選項列表
     */
    private fun applySelection(list: List<RoleSettingModel>) {
        // indexOfArmy gives the index of the model that drives the button. Only when list.size is
        // smaller than that index does this return early.
        val armyPosition = list.indexOfArmy()
        if (list.size < armyPosition) return

        val armyModel = list[armyPosition]
        updateCallToAction(armyModel.identity, armyModel.toggle, armyModel.isEnable)
    }

    /**
     *  初始化魔術設置表現層
     */

    private fun initPresenter(roomId: String) {
        val view = createPresenterView()
        // apiClient is passed through as the presenter's API access.
        this.entryEffectPresenter = EntryEffectPresenterImpl(roomId, view, apiClient)
    }

    /**
     * 表現層實現魔術設置介面
     */
    private fun createPresenterView(): EntryEffectContract.EntryEffectView {
        return object : EntryEffectContract.EntryEffectView {

            /**
             * isPurchased is forwarded as the loading-changed flag. After a non-empty load the
             * adapter's selectedModel is reported with init true.
             */
            override fun showRoleSettings(isPurchased: Boolean, list: List<RoleSettingModel>?) {
                itemClickListener?.onLoadingChanged(isPurchased)
                binding.progressBar.visibility = View.GONE
                // With no list (no room, or no settings loaded) or an empty one, the recycler view
                // gets no adapter and only the empty state is shown.
                if (list.isNullOrEmpty()) {
                    showEmptyView()
                    return
                }

                // The adapter must be filled before setupRecyclerView, because the scroll there
                // uses its selectedPosition.
                getEffectAdapter().setRoleSettings(list)
                setupRecyclerView()
                applySelection(list)
                itemClickListener?.onItemClick(getEffectAdapter().selectedModel, true)
            }

            override fun showEmpty() {
                itemClickListener?.onLoadingChanged(false)
                showToast(getString(2131893590))
            }

            /**
             * Clears loading and logs the role event for the index the presenter reports as
             * selected, which calls toggleItem on it.
             */
            override fun showSelectedIndex(selectedPosition: Int) {
                itemClickListener?.onLoadingChanged(false)
                logRoleEvent(selectedPosition)
            }

            /**
             * Lets the presenter skip view updates once the fragment is detached.
             */
            override fun isActive(): Boolean = isAdded

        }
    }

    /**
     *  載入魔術設置清單
     */
    private fun setupRecyclerView() {
        // Runs again on every non-empty load, so the layout manager, adapter and a new
        // ItemTouchHelper are attached each time.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = getEffectAdapter()
        binding.recyclerView.setHasFixedSize(true)
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        // Brings the selected item into view, inset from the top by the margin_middle dimension.
        layoutManager.scrollToPositionWithOffset(
            getEffectAdapter().selectedPosition,
            resources.getDimensionPixelOffset(R.dimen.margin_middle)
        )
    }

    @SuppressLint("ResourceAsColor")
    private fun showToast(message: String) {
        // Toasts are shown only while the fragment is attached and has a context, so late
        // presenter callbacks do not touch a missing activity.
        if (isAdded && context != null) {
            activity?.let {
                val myInflater = it.layoutInflater
                val view = myInflater.inflate(R.layout.warn_toast, null)
                val myToast = ToastCompat.makeCustomView(it, view, Toast.LENGTH_SHORT)
                myToast.setGravity(Gravity.BOTTOM, 0, 0)
                // If the layout lacks the message TextView, no toast is shown.
                val textView = view.findViewById<TextView>(R.id.message) ?: return
                textView.text = message
                myToast.show()
            }
        }
    }

    private fun onCallToActionClick(view: View) {
        // The target comes from the adapter's getIdentity, not from the button's text.
        onActionButtonClick(getEffectAdapter().getIdentity())
        return
    }

    private fun logRoleEvent(position: Int) {
        // toggleItem's return value picks the tag: 1 logs baller_on, and anything else logs
        // baller_off. An out-of-range position makes the component text "null" through getOrNull.
        val toggle = getEffectAdapter().toggleItem(position)
        GenericLogEventUtils.logEvent(requireContext(), GenericLogEventTag.TagBuilder(
            if(toggle == 1) "baller_on" else "baller_off").prefix("StyleManagement.EntryAnimation").component(ComponentType.ROLE.value, "${getEffectAdapter().getRoleSettings().getOrNull(
            position)?.identity}").build())
    }

    /**
     * With identity -1, toggle -1 or an enabled model, only V_LEVEL (6) shows the button. For
     * example, identity 2 with enable true hides it. Otherwise 2, 5 and 6 each show it with their
     * own text. For example, identity 5, toggle 0 and enable false shows the premium text, and
     * identity 3 hides it with empty text.
     */
    private fun updateCallToAction(identity: Int, toggle: Int, enable: Boolean) {
        if (identity == -1 || toggle == -1 || enable) {
            binding.callToActionBtn.isVisible = ActionButtonType.V_LEVEL.getId() == identity
            binding.callToActionBtn.text = getString(R.string.v_level_tab)
            return
        }

        binding.callToActionBtn.isVisible = ActionButtonType.ARMY.getId() == identity ||
                ActionButtonType.PREMIUM.getId() == identity ||
                ActionButtonType.V_LEVEL.getId() == identity
        binding.callToActionBtn.text =
            if(identity == ActionButtonType.ARMY.getId()) getString(R.string.calltoaction_i_am_army)
                else if(identity == ActionButtonType.PREMIUM.getId()) getString(R.string.calltoaction_i_am_premium)
                    else if (identity == ActionButtonType.V_LEVEL.getId()) getString(R.string.v_level_tab)
                        else ""
    }

    private lateinit var binding: FragmentEntryEffectBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment framework adds the returned root.
        binding = FragmentEntryEffectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        entryEffectPresenter.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        entryEffectPresenter.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The room id is read once at view creation; refresh does not pick up a changed room.
        initPresenter(Setting.getInstance().roomId)
        // Starts the presenter, whose results come back through the view's callbacks above.
        entryEffectPresenter.onStart()
        binding.callToActionBtn.setOnClickListener(this::onCallToActionClick)
    }

    fun refresh() {
        // Handled by the presenter; any UI update arrives through the view callbacks.
        entryEffectPresenter.resetSettings()
    }

    fun getRuleDefinition(): RuleDefinitionModel? {
        // Read straight from the presenter.
        return entryEffectPresenter.ruleDefinition
    }


    /**
     * Implemented by the host to follow item selection and loading state.
     */
    interface EntryEffectItemClickListener {
        fun onItemClick(model: RoleSettingModel?, init: Boolean)
        fun onLoadingChanged(stopLoading: Boolean)
    }

}
