/*
 * Hosts a PostCommentFragment for one post. start builds the launch intent carrying a
 * PostCommentActivityArgs with the post ID. onCreate reads those args back through the argsCreator
 * delegate and passes them to the fragment, adding it only on a fresh start.
 */
package com.ixberel.media17.modules.comment2.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.databinding.ActivitySingleBinding
import com.ixberel.media17.modules.comment2.args.PostCommentActivityArgs
import com.ixberel.media17.modules.comment2.fragment.PostCommentFragment

class PostCommentActivity : BaseActivity() {
    private val argsCreator = BundleArgsCreator(PostCommentActivityArgs::class.java)
    private val args: PostCommentActivityArgs by argsCreator

    lateinit var binding: ActivitySingleBinding

    /**
     * Finishes directly, skipping the back stack entry the fragment was added with.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivitySingleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When state is being restored, the fragment manager brings back the existing fragment, so
        // a second add is skipped.
        if (savedInstanceState != null) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(
            R.id.fragment_container,
            PostCommentFragment().also { it.setArgs(args) },
            "PostCommentFragment"
        )

        fragmentTransaction.addToBackStack(null)
        // Allows the commit after state is saved, and the following call executes it immediately
        // so the fragment is attached before onCreate ends.
        fragmentTransaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    companion object {
        /**
         * Does nothing when activity is null; the args put on the intent are the same type that
         * the args delegate of this class reads back.
         */
        fun start (activity: Activity?, postID: String) {
            activity?.let { safeActivity ->
                val intent = Intent(safeActivity, PostCommentActivity::class.java)
                intent.putArgs(PostCommentActivityArgs(postID))
                safeActivity.startActivity(intent)
            }
        }
    }
}
