/*
 * Full-screen viewer for a single profile photo whose URL comes from the "photo_path" argument, as
 * sent by UserProfileDefaultFragment. After the view is created, it binds the views, reads the
 * argument, and then loads the image scaled to fit inside the view. The back button closes the
 * hosting activity.
 */
package com.ixberel.media17.modules.profile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.loadimage.CustomScaleType

@GenericLogEventPage(page = "Profile_ProfilePhoto")
class UserProfilePhototFragment : BaseFragment() {
    private lateinit var photoView: ImageView
    private lateinit var backButton: ImageButton
    private var photoPath: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Must run before init, because init loads photoPath.
        readArguments()
        init()
    }

    private fun initViews(view: View) {
        photoView = view.findViewById(R.id.imageView)
        backButton = view.findViewById(R.id.backButton)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Finishes the whole hosting activity instead of popping only this fragment.
                activity!!.finish()
            }
        })
    }

    private fun readArguments() {
        // Throws if the fragment was created without arguments; a missing "photo_path" key leaves
        // photoPath null.
        val args = arguments!!
        photoPath = args.getString("photo_path")
    }

    private fun init() {
        photoView.load(photoPath, null, null, CustomScaleType.CenterInside)
    }
}
