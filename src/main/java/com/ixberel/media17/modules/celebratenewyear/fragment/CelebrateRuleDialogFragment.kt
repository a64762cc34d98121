/*
 * Shows a frameless dialog with the rules of a celebration collection, built from the model that
 * newInstance stores in the fragment arguments. onCreate reads the model back into collectionInfo.
 * onCreateView inflates the layout, binds the views and then calls init. initViews must run before
 * init because init writes to the lateinit views. init fills the rule lines, title and images, or
 * dismisses the dialog when the model or its rule definition is missing.
 */
package com.ixberel.media17.modules.celebratenewyear.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel
import com.ixberel.media17.modules.common.ui.RuleLayout
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class CelebrateRuleDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Stays null when the arguments lack the model, and init then dismisses the dialog.
     */
    private var collectionInfo: CelebrateCollectionInfoModel? = null
    private lateinit var ruleLayout: RuleLayout
    private lateinit var bgImageView: ImageView
    private lateinit var fadeImageView: ImageView
    private lateinit var titleImageView: ImageView
    private lateinit var titleView: TextView

    /**
     * The back button is the only view given this listener, so any click closes the dialog.
     */
    override fun onClick(v: View?) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds its dialog, so it is set here in
        // onCreate before that happens.
        setStyle(STYLE_NO_FRAME, R.style.NoDisplayDialog)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_celebrate_newyear_rule_dialog, container, false)
        view.findViewById<View>(R.id.backBtn)
                .setOnClickListener(this)
        initViews(view)
        init()
        return view
    }

    private fun initViews(view: View?) {
        // Each !! throws if the id is missing from the inflated layout.
        ruleLayout = view?.findViewById(R.id.ruleLayout)!!
        titleImageView = view?.findViewById(R.id.titleImageView)!!
        titleView = view?.findViewById(R.id.title)!!
        bgImageView = view?.findViewById(R.id.bgImageView)!!
        fadeImageView = view?.findViewById(R.id.fadeImageView)!!
    }

    private fun readArguments() {
        if (arguments!=null){
            // The nullable cast gives null when the key is absent, but throws if the stored value
            // is of another type.
            collectionInfo = arguments!!.getSerializable(ARGS_CELEBRATE_INFO_MODEL) as CelebrateCollectionInfoModel?
        }
    }

    private fun init() {
        // Dismissing here still lets onCreateView return the inflated view.
        if (collectionInfo==null){
            dismiss()
            return
        }
        var fragmentModel = collectionInfo!!.ruleDefinition
        if (fragmentModel==null){
            dismiss()
            return
        }
        var context: Context? = context
        // Rules are added in list order; null entries and tokens whose translated text is empty
        // are skipped by appendDescription.
        fragmentModel.description?.let {
            if (!ArrayUtils.isCollectionEmpty(it)) {
                for (d in it) {
                    appendDescription(context, d)
                }
            }
        }
        // Each image is loaded only when its URL is non-empty; otherwise the view keeps what the
        // layout set.
        if (!TextUtils.isEmpty(fragmentModel.titleUrl)) {
            titleImageView.load(fragmentModel.titleUrl)
        }
        if (fragmentModel.title!=null){
            titleView.setText(I18nTokenUtils.toSpanned(fragmentModel.title!!))
        }
        if (!TextUtils.isEmpty(fragmentModel.bdFadeURL)) {
            fadeImageView.load(fragmentModel.bdFadeURL)
        }
        if (!TextUtils.isEmpty(fragmentModel.bgURL)) {
            bgImageView.load(fragmentModel.bgURL)
        }
    }

    private fun appendDescription(context: Context?, d: I18TokenModel?) {
        if (d == null) {
            return
        }
        // Resolves the token's key and params into a localized string.
        val text = AppLogic.getInstance().getI18nString(d.key, d.params)
        if (TextUtils.isEmpty(text)) {
            return
        }
        ruleLayout.addRule(text)
    }

    companion object {
        private const val ARGS_CELEBRATE_INFO_MODEL = "args_celebrate_info_model"

        @JvmStatic
        fun newInstance(info: CelebrateCollectionInfoModel): CelebrateRuleDialogFragment {
            // The model travels in the arguments Bundle, which Android restores when it recreates
            // the fragment.
            val fragment = CelebrateRuleDialogFragment()
            val args = Bundle()
            args.putSerializable(ARGS_CELEBRATE_INFO_MODEL, info)
            fragment.arguments = args
            return fragment
        }
    }
}
