/*
 * Hosts a ClipCommentFragment in a single-container layout, handing it the arguments this activity
 * was launched with.
 */
package com.ixberel.media17.modules.comment2.activity

import android.os.Bundle
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.databinding.ActivitySingleBinding
import com.ixberel.media17.modules.comment2.args.ClipCommentActivityArgs
import com.ixberel.media17.modules.comment2.fragment.ClipCommentFragment

class ClipCommentActivity : BaseActivity() {
    private val argsCreator = BundleArgsCreator(ClipCommentActivityArgs::class.java)
    private val args: ClipCommentActivityArgs by argsCreator

    lateinit var binding: ActivitySingleBinding

    /**
     * Back closes the whole activity instead of popping the fragment's back stack entry added in
     * onCreate.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState != null) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(
            R.id.fragment_container,
            ClipCommentFragment().also { it.setArgs(args) },
            "ClipCommentFragment"
        )
        fragmentTransaction.addToBackStack(null)
        // Commits even if state has already been saved, then runs the transaction at once so the
        // fragment exists when onCreate returns.
        fragmentTransaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    companion object {}
}
