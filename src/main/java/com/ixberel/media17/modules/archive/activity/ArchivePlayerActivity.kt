/*
 * Shows full-screen playback of one archive in a ViewPager2. Intent extras are stored in fields
 * and the archive id is passed to the archive view model to load; its observers then fill the
 * pager with the loaded metadata, open a profile and close when the archive is empty, or close
 * with a result code on error. onCreate reads extras before registering observers and building the
 * adapter, and onNewIntent only re-reads extras, reusing the existing observers and pager.
 */
package com.ixberel.media17.modules.archive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivityArchivePlayerBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.archive.adapter.ArchivePagerAdapter
import com.ixberel.media17.modules.archive.viewmodel.ArchivePlayerActivityViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.scope.Scope

class ArchivePlayerActivity : BaseBindingActivity<ActivityArchivePlayerBinding>(),
    AndroidScopeComponent {
    override val scope: Scope by activityScope()
    override val bindingInflater: (LayoutInflater) -> ActivityArchivePlayerBinding =
        ActivityArchivePlayerBinding::inflate
    /**
     * Resolved lazily on first use, which is the loadArchiveInfo call in readIntentExtras during
     * onCreate.
     */
    private val archiveViewModel: ArchivePlayerActivityViewModel by lazy { getViewModel() }
    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    private lateinit var liveRoomViewModel: LiveIjkRoomViewModel
    /**
     * These three are overwritten on every intent and become null when an extra is missing or the
     * intent is null.
     */
    private var archiveId: String? = null
    private var ownerId: String? = null
    private var roomId: String? = null
    private var pagerAdapter: ArchivePagerAdapter? = null

    companion object {
        const val KEY_ARCHIVE_ID = "KEY_ARCHIVE_ID"
        const val KEY_OWNER_ID = "KEY_OWNER_ID"
        const val KEY_ROOM_ID = "KEY_ROOM_ID"
        const val KEY_FROM = "KEY_FROM"

        /**
         * The optional ids default to empty strings; with both owner and room empty, the
         * empty-archive handler opens nothing and only finishes.
         */
        fun createIntent(
            context: Context,
            archiveId: String,
            ownerId: String? = "",
            roomId: String? = "",
            from: String? = ""
        ): Intent {
            return Intent(context, ArchivePlayerActivity::class.java).apply {
                putExtra(KEY_ARCHIVE_ID, archiveId)
                putExtra(KEY_ROOM_ID, roomId)
                putExtra(KEY_OWNER_ID, ownerId)
                putExtra(KEY_FROM, from)
            }
        }

        fun start(
            context: Context,
            archiveId: String,
            ownerId: String? = "",
            roomId: String? = "",
            from: String? = ""
        ) {
            context.startActivity(
                createIntent(
                    context = context,
                    archiveId = archiveId,
                    ownerId = ownerId,
                    roomId = roomId,
                    from = from
                )
            )
        }
    }

    /**
     * Loads the archive as soon as extras are read, so observers see whichever archive came last.
     * The KEY_FROM extra is handed to setArchiveId.
     */
    private fun readIntentExtras(intent: Intent?) {
        archiveId = intent?.getStringExtra(KEY_ARCHIVE_ID)
        ownerId = intent?.getStringExtra(KEY_OWNER_ID)
        roomId = intent?.getStringExtra(KEY_ROOM_ID)
        archiveViewModel.loadArchiveInfo(archiveId)
        archiveViewModel.setArchiveId(intent?.getStringExtra(KEY_FROM))
    }

    private fun initPager() {
        pagerAdapter = ArchivePagerAdapter(this)
        binding.viewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                }
            })
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            adapter = pagerAdapter
        }
    }

    private fun observeViewModel() {
        // Every metadata emission replaces the pager contents with a single page. The safe call
        // drops the update if the adapter does not exist yet.
        archiveViewModel.getMetadata().observe(this, observerKt { metadata ->
            pagerAdapter?.replaceArchives(listOf(metadata))
        })

        // No archive to play: fall back to the owner's profile, else the room's
        archiveViewModel.getEmptyEvent().observe(this, observerKt {
            // Copied to a local so the null check smart-casts, since the field is a mutable var.
            val owner = ownerId
            if (!owner.isNullOrEmpty()) {
                AppLogic.getInstance().openUserProfile(
                    this,
                    GoToUserProfileData(owner, GoToUserProfileData.IdType.USERID),
                    "archive"
                )
            } else {
                val room = roomId
                if (!room.isNullOrEmpty()) {
                    AppLogic.getInstance().openUserProfile(
                        this,
                        GoToUserProfileData(room, GoToUserProfileData.IdType.ROOMID),
                        "archive"
                    )
                }
            }
            // Runs in every branch, so the activity closes even when neither id is available.
            finish()
        })
        archiveViewModel.getErrorEvent().observe(this, observerKt { error ->
            if(error is ApiErrorHandler.NetworkBusy){
                // NetworkBusy gives result 106; every other error gives 104.
                setResult(106)
            }else{
                setResult(104)
            }
            finish()
        })

    }

    override fun onBackPressed() {
        // Each current fragment is offered the back press first. The default behaviour runs only
        // if none of them consumes it.
        val childFragments = supportFragmentManager.fragments
        if (dispatchBackPressToFragments(childFragments)) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveRoomViewModel = getViewModel()
        // Window flags are set before setContentView, so the layout is first shown full screen
        // with the screen kept on.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(binding.root)
        // Extras must be read before observers are registered, so the load has already started
        // when they attach.
        readIntentExtras(intent)
        observeViewModel()
        initPager()
    }

    /**
     * getIntent() is not updated here, so the new extras are read only from this parameter.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        readIntentExtras(intent)
    }
}
