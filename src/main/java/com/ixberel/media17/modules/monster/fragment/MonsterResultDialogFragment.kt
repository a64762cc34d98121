/*
 * Shows a full-screen result dialog built from a MonsterInfoModel passed to newInstance.
 * onCreateView inflates the layout, binds the views and then fills them in init. init dismisses at
 * once when the model or its display info is null. Confirm closes the dialog, and dismiss also
 * clears the images that were loaded.
 */
package com.ixberel.media17.modules.monster.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogMonsterResultBinding
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class MonsterResultDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var nameView: TextView
    private lateinit var thumbnailView: ImageView
    private lateinit var tokenView: TextView
    private lateinit var winnerIconView: ImageView
    private lateinit var confirmButton: View
    private lateinit var decorLeftView: ImageView
    private lateinit var decorRightView: ImageView

    private var monsterInfo: MonsterInfoModel? = null

    companion object {
        @JvmStatic
        fun newInstance(monsterInfo: MonsterInfoModel?): MonsterResultDialogFragment {
            val fragment = MonsterResultDialogFragment()
            // The model is kept only in this field; init reads it and dismisses when it is null.
            fragment.monsterInfo = monsterInfo
            return fragment
        }
    }

    private fun bindViews(view: View) {
        nameView = view.findViewById(R.id.tv_monster_name)
        thumbnailView = view.findViewById(R.id.iv_monster_thumbnail)
        tokenView = view.findViewById(R.id.tv_token_value)
        winnerIconView = view.findViewById(R.id.iv_winner_icon)
        confirmButton = view.findViewById(R.id.btn_confirm)
        decorLeftView = view.findViewById(R.id.iv_left_decor)
        decorRightView = view.findViewById(R.id.iv_right_decor)
    }

    /**
     * Must run after bindViews, since every view used here is lateinit.
     */
    private fun init() {
        confirmButton.setOnClickListener(this)

        // A null model and a null displayInfo both end here, so the !! reads below are reached
        // only with a model present.
        val info = monsterInfo?.displayInfo
        if (info == null) {
            dismiss()
            return
        }

        if (!TextUtils.isEmpty(monsterInfo!!.winnerPageiconURL)) {
            winnerIconView.load(monsterInfo!!.winnerPageiconURL)
        }

        decorLeftView.load(R.drawable.img_monster_decor_left)
        decorRightView.load(R.drawable.img_monster_decor_right)

        // For a picture value p the key becomes THUMBNAIL_p, which the CDN lookup turns into the
        // image URL.
        val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + info.picture)
        thumbnailView.load(thumbnailUrl, R.drawable.img_mir_profile, R.drawable.img_mir_profile)

        // An empty display name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(info.displayName)) {
            nameView.text = info.displayName
        }

        val token = monsterInfo!!.token
        if (token != null) {
            // The text comes from the token's i18n key filled with its params; a null token leaves
            // the view untouched.
            tokenView.text = AppLogic.getInstance().getI18nString(token.key, token.getParams())
        }
    }

    override fun onClick(v: View) {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Reading an unset lateinit throws, so the catch also covers a dismiss before the views
        // are bound.
        try {
            decorLeftView.setBackground(null)
            decorRightView.setBackground(null)
            winnerIconView.setImageBitmap(null)
            thumbnailView.setImageBitmap(null)
        } catch (e: Exception) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the frameless full-screen style applies before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog fragment attaches the returned root itself;
        // binding and init then run in that order.
        val binding = DialogMonsterResultBinding.inflate(inflater, container, false)
        val view: View = binding.root
        bindViews(view)
        init()

        return view
    }

}
