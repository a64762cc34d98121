/*
 * Hosts the streamer growth screen. It inflates the layout and creates a
 * StreamerGrowthInfoViewModel scoped to this activity, built from a repository over the base
 * class's apiClient.
 */
package com.ixberel.media17.modules.streamerinfotask

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.streamerinfotask.repository.StreamerTaskGrowthRepositoryImpl
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModel
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModelFactory

class StreamerGrowthInfoActivity : BaseActivity() {

    /**
     * Lazy, so apiClient is first read in onCreate, when the factory is needed.
     */
    private val repository by lazy { StreamerTaskGrowthRepositoryImpl(apiClient) }
    private val viewModelFactory by lazy { StreamerGrowthInfoViewModelFactory(repository) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_streamer_growth_info)
        // The returned instance is discarded. The call stores the view model in this activity's
        // ViewModelStore, so fragments that ask ViewModelProvider(requireActivity()) receive this
        // same instance.
        ViewModelProvider(this, viewModelFactory).get(StreamerGrowthInfoViewModel::class.java)
    }

}
