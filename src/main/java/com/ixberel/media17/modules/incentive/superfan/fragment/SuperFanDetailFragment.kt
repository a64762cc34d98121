/*
 * Shows the level-up entries for one instruction page type, built from config data that an
 * activity-scoped view model loads. newInstance stores the type's ordinal in the arguments, and
 * onViewCreated reads it back, attaches the adapter and starts observing. Every resume requests
 * data with the cache allowed. The observer shows the list when the load succeeded and a type was
 * resolved; otherwise it shows an error view whose tap reloads without the cache.
 */
package com.ixberel.media17.modules.incentive.superfan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSuperFanLevelUpBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.components.sheet.InstructionPageType
import com.ixberel.media17.modules.incentive.superfan.adapter.SuperFanLevelUpAdapter
import com.ixberel.media17.modules.incentive.superfan.viewmodel.AboutFanViewModel

class SuperFanDetailFragment :
      BaseBindingFragment<FragmentSuperFanLevelUpBinding>() {

      /**
       * Stays null when there are no arguments or when fromOrdinal yields null, and then even a
       * successful result leads to the error view.
       */
      private var pageType: InstructionPageType? = null

      /**
       * Scoped to the host activity, so other fragments of that activity share the same result and
       * loads.
       */
      private val viewModel: AboutFanViewModel by activityViewModels()

      private val adapter: SuperFanLevelUpAdapter by lazy {
            SuperFanLevelUpAdapter()
      }

      override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSuperFanLevelUpBinding =
            FragmentSuperFanLevelUpBinding::inflate

      /**
       * The key must match the one written in newInstance; if arguments exist but lack the key,
       * getInt returns 0, so ordinal 0 is looked up.
       */
      private fun readPageType() {
            arguments?.let {
                  pageType = InstructionPageType.fromOrdinal(
                        it.getInt(
                              "bundle_page_type"
                        )
                  )
            }
      }

      private fun initLayout() {
            binding?.rvLevelUpList?.adapter = adapter
      }

      private fun initObserver() {
            // result.first is the success flag and result.second is passed to getHolders; a
            // missing context skips the update.
            viewModel.result.observe(viewLifecycleOwner) { result ->
                  val context = this.context ?: return@observe

                  if (result.first) {
                        if (pageType != null) {
                              binding?.errorStateBinding?.root?.setVisible(false)
                              binding?.rvLevelUpList?.setVisible(true)
                              // pageType is a mutable property, so the null check does not
                              // smart-cast it, hence the explicit assertion.
                              val holders = pageType!!.getHolders(context, result.second)
                              adapter.submitList(holders)
                        } else {
                              showErrorView()
                        }
                  } else {
                        showErrorView()
                  }
            }
      }

      private fun showErrorView() {
            binding?.rvLevelUpList?.setVisible(false)
            binding?.errorStateBinding?.root?.setVisible(true)
            // Retrying bypasses the cache, unlike the request made in onResume.
            binding?.errorStateBinding?.textView1?.clicks {
                  it.setVisible(true)
                  viewModel.loadConfigData(useCache = false)
            }
      }

      override fun onResume() {
            super.onResume()
            viewModel.loadConfigData(useCache = true)
      }

      override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            readPageType()
            initLayout()
            initObserver()
      }

      companion object {
            /**
             * A type with ordinal 2 is stored as 2 under the key that readPageType reads.
             */
            fun newInstance(type: InstructionPageType): SuperFanDetailFragment {
                  val fragment = SuperFanDetailFragment()
                  val bundle = Bundle()
                  bundle.putInt("bundle_page_type", type.ordinal)
                  fragment.arguments = bundle
                  return fragment
            }
      }
}
