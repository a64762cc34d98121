/*
 * Shows the end-of-session screen for a remote-control interaction, filling the avatar, title and
 * open ID from the LiveModel handed in through bindLiveModel. onActivityCreated looks up the views
 * and then reads userInfo once, so bindLiveModel has to run before it for the user data to appear.
 * The close button finishes the hosting activity.
 */
package com.ixberel.media17.modules.remotecontrol.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel

class RemoteControlEndFragment : LiveEndBaseFragment() {
    private lateinit var titleView: TextView
    private lateinit var openIdView: TextView
    private lateinit var avatarView: ImageView
    private lateinit var closeView: ImageView

    private var liveStreamId: Int = 0
    private var userId: String? = null
    private var liveModel: LiveModel? = null
    private var userInfo: UserModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_live_end_audio_vidio, container, false)
    }

    private fun initViews() {
        // The view from onCreateView already exists here, because initViews is only called from
        // onActivityCreated.
        titleView = view!!.findViewById(R.id.title)
        avatarView = view!!.findViewById(R.id.iv_avatar)
        openIdView = view!!.findViewById(R.id.tv_level)
        closeView = view!!.findViewById(R.id.iv_close)
    }

    private fun init() {
        // Without user info the open ID is cleared, while the title and avatar keep whatever the
        // layout provides.
        if (userInfo == null) {
            openIdView.text = ""
        } else {
            // The thumbnail address is built by prefixing "THUMBNAIL_" to the picture name and
            // resolving it through the CDN.
            val thumbnail = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userInfo!!.picture)
            avatarView.loadCircle(thumbnail, R.drawable.ic_default_avatar)

            titleView.setText(R.string.remote_control_interaction_end_title)
            openIdView.text = userInfo!!.openID
        }
        closeView.setOnClickListener { activity?.finish() }
    }

    override fun bindLiveModel(liveModel: LiveModel?) {
        // A null model is ignored, so any previously bound values stay in place.
        if (liveModel != null) {
            this.liveModel = liveModel
            this.liveStreamId = liveModel.liveStreamID
            this.userId = this.liveModel?.userID
            this.userInfo = this.liveModel?.userInfo
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        init()
    }
}
