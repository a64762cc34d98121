/*
 * Shows clips full screen in a ViewPager2, starting from clip data that the cache provider hands
 * over for the launch entry point and positioned at that data's clip index. A view model built
 * from the same args and clip data supplies further clips through LiveData, and the activity
 * passes them to the pager adapter. Other view model events move to the next page, remove a
 * deleted clip, open a comment sheet or close the screen. The pager must be set up before the
 * observers are attached, because every observer uses the adapter.
 */
package com.ixberel.media17.modules.clip.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityClipBinding
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.clip.adapter.ClipPagerAdapter
import com.ixberel.media17.modules.clip.args.ClipAction
import com.ixberel.media17.modules.clip.args.ClipActivityArgs
import com.ixberel.media17.modules.clip.args.ClipData
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider
import com.ixberel.media17.modules.clip.viewmodel.ClipActivityViewModel
import com.ixberel.media17.modules.clip.viewmodel.ClipMode
import com.ixberel.media17.modules.comment2.args.ClipCommentActivityArgs
import com.ixberel.media17.modules.comment2.fragment.ClipCommentBottomSheet
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.view.bottomsheet.OnBottomSheetListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.inject

@GenericLogEventPage(page = "Clip_fullview")
class ClipActivityV2 : BaseBindingActivity<ActivityClipBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityClipBinding
        get() = ActivityClipBinding::inflate


    private val argsCreator = BundleArgsCreator(ClipActivityArgs::class.java)

    /**
     * Read through argsCreator as a property delegate; start and startWithAction write the same
     * ClipActivityArgs type into the intent with putArgs.
     */
    val args: ClipActivityArgs by argsCreator

    private val cacheProvider: ClipDataCacheProvider by inject()

    /**
     * Lazy, so the cache is queried once on first use and the adapter and the view model share one
     * instance; if nothing is cached for the entry point, an empty ClipData is used.
     */
    private val clipData: ClipData by lazy {
        cacheProvider.takeClipData(args.entryPoint) ?: ClipData()
    }

    companion object {

        private val TAG = ClipActivityV2::class.java.simpleName

        fun getLogTag(): String {
            return TAG
        }

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity?, entryPoint: ClipEntry) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, ClipActivityV2::class.java).apply {
                putArgs(ClipActivityArgs(entryPoint))
            }
            activity.startActivity(intent)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithAction(activity: Activity?, entryPoint: ClipEntry, action: ClipAction) {
            if (activity == null) {
                return
            }
            val intent =
                Intent(activity, ClipActivityV2::class.java).apply {
                    putArgs(ClipActivityArgs(entryPoint, action))
                }
            activity.startActivity(intent)
        }
    }

    /**
     * Created on first access with args and clipData as constructor parameters.
     */
    private val viewModel: ClipActivityViewModel by viewModel { parametersOf(args, clipData) }

    /**
     * Assigned in setupPager, which onCreate runs before observeViewModel.
     */
    private lateinit var clipPagerAdapter: ClipPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags are applied before super.onCreate, and the pager is built before the
        // observers so clipPagerAdapter is initialised when they fire.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onCreate(savedInstanceState)
        setupPager()
        observeViewModel()
    }

    /**
     * Moves forward only if a next page exists. With 5 clips on page 4, nextPos is 5, which is not
     * below 5, so the pager stays.
     */
    private fun advanceToNextClip() {
        val nextPos = binding.pager.currentItem + 1
        if (nextPos < clipPagerAdapter.itemCount) {
            binding.pager.setCurrentItem(nextPos)
        }
    }

    private fun setupPager() {
        val viewPager2 = binding.pager
        clipPagerAdapter = ClipPagerAdapter(this, args, clipData)
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Landing on the first page sends no swipe tag; any later page does.
                if (position>0) {
                    GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("swipe_next_clip").keyword("button_swipe.up").prefix("current").build()
                    )
                }

                getLogTag()
                val log = "onPageSelected position =$position clips.size = ${clipPagerAdapter.itemCount}"

                // reaching the last page requests the next batch
                if (position == clipPagerAdapter.itemCount - 1) {
                    viewModel.loadMoreClip()
                }

            }


        })
        // Keeps one page on each side of the current one built.
        viewPager2.offscreenPageLimit = 1
        // The initial clips are added before the adapter is attached, then the pager jumps to
        // clipIndex without a scroll animation.
        clipPagerAdapter.addClips(clipData.clipList)
        viewPager2.setAdapter(clipPagerAdapter)
        viewPager2.setCurrentItem(clipData.clipIndex, false)


    }

    private fun observeViewModel() {

        viewModel.clips.observe(this) { list ->

            getLogTag()
            val log = "clipData ${list.joinToString { "${it.clipID}" }}"


            // Each emitted list goes to addClips, followed by a full redraw of the pager.
            clipPagerAdapter.addClips(list)
            clipPagerAdapter.notifyDataSetChanged()
        }

        // A refresh event and a dismiss event both just move to the next clip.
        viewModel.refreshEvent.observe(this) {
            advanceToNextClip()
        }

        viewModel.dismissEvent.observe(this) {
            advanceToNextClip()
        }

        // Requests the first batch once at startup; later batches come from reaching the last
        // page.
        lifecycleScope.launch {
            viewModel.loadMoreClip()
        }

        // Each opened clip gets its own comment sheet.
        viewModel.clipOpened.observe(this) {
            showCommentBottomSheet(it)
        }

        // The deleted clip is removed only while another clip remains to show. With 3 clips on page
        // 2, page 3 does not exist, but page 2 is not the first, so it is removed. With a single
        // clip on page 0, the activity finishes instead.
        viewModel.selectedClip.observe(this) {
            val currentPos = binding.pager.currentItem
            val nextPos = binding.pager.currentItem + 1
            if (nextPos < clipPagerAdapter.itemCount) {
                clipPagerAdapter.removeClip(it)
            } else {
                if (currentPos > 0) {
                    clipPagerAdapter.removeClip(it)
                } else {
                    finish()
                }
            }
        }

        // Any exception while building or showing the toast is ignored, so finish() always runs
        // after an empty event.
        viewModel.emptyEvent.observe(this) {
            try {
                ToastCompat.makeFromText(
                    this, getString(R.string.newuser_error_internet),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
            }
            finish()
        }
    }

    private fun showCommentBottomSheet(clip: ClipModel) {
        // While the sheet exists the view model mode is ClipRepeat. Its onDestroy callback sets
        // the mode back to ClipDefault.
        ClipCommentBottomSheet().apply {
            setArgs(ClipCommentActivityArgs(clip.clipID))
            setBottomSheetListener(object : OnBottomSheetListener {
                override fun onCreated() {
                    viewModel.mode.value = ClipMode.ClipRepeat
                }

                override fun onDestroy() {
                    viewModel.mode.value = ClipMode.ClipDefault
                }
            })
        }.show(supportFragmentManager, "ClipCommentBottomSheet")
    }

}
