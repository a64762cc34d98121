/*
 * Full-screen dialog that explains the go-kart feature. Tapping the first image closes it, and the
 * second image is chosen from the device language: Japanese and Chinese each get their own image,
 * and every other language gets the English one.
 */
package com.ixberel.media17.modules.live.component.gokart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogGoKartFaqBinding
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.Locale

@GenericLogEventPage(isRootPage = true, page = "Livestream_Gokart_Viewer.How")
class GoKartFaqDialogFragment : BaseDialogFragment() {

    //region Companion
    companion object {

        @JvmStatic
        fun newInstance() = GoKartFaqDialogFragment()
    }
    //endregion


    private lateinit var binding: DialogGoKartFaqBinding


    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for it to take effect. It
        // removes the frame and applies the full-screen theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept for onViewCreated. Because it is lateinit, using it before this runs
        // throws.
        return DialogGoKartFaqBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.firstImage.setOnClickListener { onCloseClicked(it) }

        // Only the language code is compared, so every Chinese region shows the same image, and
        // any other language falls back to English.
        when (Locale.getDefault().language) {
            "ja" -> binding.secondImage.setImageResource(R.drawable.gokart_gift_intro_jp)
            "zh" -> binding.secondImage.setImageResource(R.drawable.gokart_gift_intro_tw)
            else -> binding.secondImage.setImageResource(R.drawable.gokart_gift_intro_en)
        }
    }

    //endregion

    private fun onCloseClicked(view: View) {
        // The clicked view is ignored, so any close tap just dismisses the dialog.
        dismiss()
    }

}
