/*
 * Lists the PK rules in a vertical RecyclerView, taking them from the rules of the PKConfiguration
 * singleton's pkConfig when the view is created.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.pk.adapter.RulesAdapter
import com.ixberel.media17.modules.pk.utils.PKConfiguration

class PKMatchHelpFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pk_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.pk_help_rv)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The RecyclerView's own size does not depend on its adapter contents here, so changes to
        // the rule items need not trigger a relayout of the list.
        recycler.setHasFixedSize(true)
        // The rules are taken from the configuration at this moment, once for each view that is
        // created.
        recycler.adapter = RulesAdapter(PKConfiguration.instance.pkConfig.rules)
    }

    companion object {
        fun newInstance() = PKMatchHelpFragment()
    }
}
