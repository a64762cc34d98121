/*
 * Shows a clip's comments inside a bottom-sheet layout and reuses the shared comment-screen logic
 * from BaseCommentFragment. The clip ID from the launch arguments becomes sourceId, and the
 * comment count is shown.
 */
package com.ixberel.media17.modules.comment2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.databinding.FragmentCommentBottomSheetBinding
import com.ixberel.media17.modules.comment2.args.ClipCommentActivityArgs
import com.ixberel.media17.modules.comment2.viewmodel.ClipCommentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Clip_fullview.comment")
class ClipCommentFragment : BaseCommentFragment() {

    override val viewModel: ClipCommentViewModel by viewModel()

    private val args: ClipCommentActivityArgs by BundleArgsCreator(ClipCommentActivityArgs::class.java)
    /**
     * lazy delays reading args until sourceId is first used.
     */
    override val sourceId by lazy {
        args.clipID
    }
    override val isCountShown: Boolean = true

    lateinit var sheetBinding: FragmentCommentBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates without attaching, because the returned root is attached by the framework.
        sheetBinding = FragmentCommentBottomSheetBinding.inflate(
            inflater,
            container,
            false
        )
        // Points the inherited binding at the nested comment layout, so the base class works on
        // the views shown inside the sheet.
        binding = sheetBinding.commentLayout
        return sheetBinding.root
    }
}
