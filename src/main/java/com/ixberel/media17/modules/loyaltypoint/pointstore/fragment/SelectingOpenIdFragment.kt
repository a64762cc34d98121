/*
 * Lets the user search for a receiver, list the matches and return the tapped user to the screen
 * that opened this one. Text typed into the search box is debounced and passed to the view model
 * as a search or a reset. The view model's observable streams then fill the adapter and toggle the
 * empty, content, loading and retry views. A tapped row is sent back as a fragment result before
 * the fragment pops itself, and reaching the end of the list asks the view model to load more.
 * onViewCreated sets up the layout before it starts observing.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSelectingOpenIdBinding
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.ReceiverAdapter
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.ReceiverViewHolder
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointSelectingOpenIdViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop.detail.search")
class SelectingOpenIdFragment : BaseBindingFragment<FragmentSelectingOpenIdBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSelectingOpenIdBinding =
        FragmentSelectingOpenIdBinding::inflate

    private val viewModel: LoyaltyPointSelectingOpenIdViewModel by viewModel()
    /**
     * The adapter is built when the fragment is constructed, so its listeners read viewModel and
     * activity only when an event fires, not at creation.
     */
    private val adapter = ReceiverAdapter().apply {
        setOnItemEventListener { _, event ->
            when (event) {
                is ReceiverViewHolder.OnLoyaltyPointReceiverClickEvent -> {
                    logUserPhotoClick()
                    activity?.supportFragmentManager?.apply {
                        val bundle = Bundle().apply {
                            // The same string is both the bundle key and the request key, so the
                            // listener must read the serialized userModel back under that key.
                            putSerializable("REQUEST_KEY_SELECTING_OPEN_ID", event.userModel)
                        }
                        // The result is set before the back stack is popped so the waiting
                        // listener gets it as this screen closes.
                        setFragmentResult("REQUEST_KEY_SELECTING_OPEN_ID", bundle)
                    }
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
        // Fires when binding reaches the end of the list; with itemRealCount of 0 no page is
        // requested, so an empty list does not start paging.
        setOnItemBindEndListener { itemRealCount ->
            if(itemRealCount > 0) {
                viewModel.loadMore()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        observeViewModel()
    }

    private fun initLayout() {
        initActivityBar()
        initRecyclerView()
        initSearchInput()
        initClickListeners()
    }

    private fun initActivityBar() {
        (activity as? LoyaltyPointActivity)?.setTitleRes(R.string.user_id, visibleTicket = false)
    }

    private fun initRecyclerView() {
        binding?.recyclerView?.apply {
            // The qualified name is needed because inside apply a bare adapter would resolve to
            // the RecyclerView's own adapter property.
            setAdapter(this@SelectingOpenIdFragment.adapter)
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }
    }

    private fun initSearchInput() {
        // Emissions wait for 1000 ms of no typing in the view lifecycle scope. Null or empty text
        // hides the clear icon and resets the view model; any other text shows the icon and
        // searches for it.
        binding?.editText?.textChanges(1000L, StreamType.Debounce(viewLifecycleOwner.lifecycleScope)) { s: CharSequence? ->
            if (s.isNullOrEmpty()) {
                binding?.imageView1?.setVisible(false)
                viewModel.reset()
            } else {
                binding?.imageView1?.setVisible(true)
                viewModel.searchUser(s.toString())
            }
        }
    }

    private fun initClickListeners() {
        // The clear icon only resets the view model; the input itself is emptied by the resetEvent
        // observer below.
        binding?.imageView1?.clicks {
            viewModel.reset()
        }
        binding?.textView2?.clicks {
            viewModel.retry()
        }
    }

    private fun observeViewModel() {
        viewModel.receivers.observerKt(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.showEmpty.observerKt(viewLifecycleOwner) {
            binding?.textView1?.setVisible(it)
        }
        viewModel.showContent.observerKt(viewLifecycleOwner) {
            binding?.linearLayout?.setVisible(it)
        }
        viewModel.showLoading.observerKt(viewLifecycleOwner) {
            binding?.progressBar?.setVisible(it)
        }
        // Each reset event blanks the search box, whatever the reset came from.
        viewModel.resetEvent.observerKt(viewLifecycleOwner) {
            binding?.editText?.setText("")
        }
        viewModel.showRetry.observerKt(viewLifecycleOwner) {
            binding?.relativeLayout?.setVisible(it)
        }
    }

    private fun logUserPhotoClick() {
        // The keyword depends on viewModel.isSearching at click time: one fixed string while a
        // search is active, another otherwise.
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("button_user.photo")
                .prefix("Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop.detail.search")
                .keyword(
                    if (viewModel.isSearching) {
                        "20295b72-943f-415c-943c-63cf000a12b4"
                    } else {
                        "d63a95ae-45cc-4e7d-ba6d-5c4f7b8512fd"
                    }
                ).build()
        )
    }

    companion object
}
