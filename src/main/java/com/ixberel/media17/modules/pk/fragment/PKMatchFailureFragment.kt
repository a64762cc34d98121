/*
 * Shows a PK match failure screen whose retry button calls retryToPK on the activity-shared
 * PKStreamerDialogViewModel. The view model, not this fragment, decides what is shown after a
 * retry.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PKMatchFailureFragment : BaseFragment() {
    /**
     * sharedViewModel resolves the instance from the host activity, so the retry reaches the same
     * view model the other PK fragments observe.
     */
    private val viewModel: PKStreamerDialogViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pk_match_failure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is found in the newly inflated view each time a view is created, so the
        // listener is attached again after the view is rebuilt.
        view.findViewById<TextView>(R.id.btnRetry).setOnClickListener {
            onRetryClicked(it)
        }
    }

    private fun onRetryClicked(view: View) {
        viewModel.retryToPK()
    }

    companion object {
        fun newInstance() = PKMatchFailureFragment()
    }
}
