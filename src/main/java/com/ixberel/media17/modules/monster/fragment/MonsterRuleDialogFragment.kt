/*
 * Fills a full-screen dialog from the MonsterInfoModel handed to newInstance: two icons, a title
 * and one rule line per rule token present, translated through AppLogic. Without that model the
 * dialog dismisses itself.
 */
package com.ixberel.media17.modules.monster.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogMonsterRuleBinding
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * Shows a monster's name, icons and its rule lines (rule1Token to rule4Token); close dismisses it.
 */
class MonsterRuleDialogFragment : BaseDialogFragment() {

    /**
     * Kept in a plain field, not in the arguments bundle, so a fragment rebuilt by the system
     * starts with null here and takes the dismiss branch in onCreateView.
     */
    private var monsterInfo: MonsterInfoModel? = null

    companion object {
        @JvmStatic
        fun newInstance(monsterInfo: MonsterInfoModel?): MonsterRuleDialogFragment {
            val fragment = MonsterRuleDialogFragment()
            fragment.monsterInfo = monsterInfo
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DialogMonsterRuleBinding.inflate(inflater, container, false)
        binding.closeButton.setOnClickListener { dismiss() }

        val info = monsterInfo
        // onCreateView must still return a view, so the empty layout is returned after dismiss.
        if (info == null) {
            dismiss()
            return binding.root
        }

        // With an empty URL the first icon keeps whatever the layout shows.
        if (!TextUtils.isEmpty(info.infoPageiconURL)) {
            binding.firstIcon.load(info.infoPageiconURL)
        }
        info.displayInfo?.let { displayInfo ->
            val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + displayInfo.picture)
            binding.secondIcon.load(thumbnailUrl, R.drawable.img_mir_profile, R.drawable.img_mir_profile)
            if (!TextUtils.isEmpty(displayInfo.displayName)) {
                binding.titleText.text = displayInfo.displayName
            }
        }

        // Missing rule tokens are skipped, so the list holds only the rules the server sent.
        listOf(info.rule1Token, info.rule2Token, info.rule3Token, info.rule4Token).forEach { token ->
            if (token != null) {
                // Each token's key and params are looked up as one translated line and added in
                // order rule1 to rule4.
                binding.rule.addRule(AppLogic.getInstance().getI18nString(token.key, token.getParams()))
            }
        }
        return binding.root
    }
}
