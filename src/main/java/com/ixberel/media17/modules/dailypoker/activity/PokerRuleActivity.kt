/*
 * Shows the rules screen: on creation it reads a JSON list of i18n token models from stored app
 * values and adds each as a rule line. The rule section is shown only when at least one rule was
 * parsed. The close button finishes the screen with a custom exit animation.
 */
package com.ixberel.media17.modules.dailypoker.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.common.ui.RuleLayout
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.utils.I18nTokenUtils

class PokerRuleActivity : BaseActivity(){
    private lateinit var closeButton: ImageView
    private lateinit var ruleLayout: RuleLayout
    private lateinit var ruleText: TextView

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(2131492908)
        initViews()
        init()
    }

    fun initViews(){
        closeButton = findViewById(R.id.daily_poker_my_possession_close)
        ruleLayout = findViewById(R.id.daily_poker_rule_layout)
        ruleText = findViewById(R.id.daily_poker_detail_rule)
    }

    /**
     * An absent key yields the empty default, leaving the section hidden. Each entry is rendered
     * as styled text and then flattened with toString before being added, so any styling is
     * dropped; a two-element array adds two rules in order.
     */
    fun initRuleString() {
        val ruleJson = DatabaseLogic.getInstance().getAppValue("DAILY_POKER_RULE_STRING", "")
        if (!TextUtils.isEmpty(ruleJson)) {
            val gson = Gson()
            val type = object : TypeToken<List<I18TokenModel>>() {}.type
            val rules = gson.fromJson<List<I18TokenModel>>(ruleJson, type)
            if (rules.size > 0) {
                var i = 0
                val length = rules.size
                while (i < length) {
                    val rule = I18nTokenUtils.toSpanned(rules[i])
                    ruleLayout.addRule(rule.toString())
                    i++
                }
                ruleText.visibility = View.VISIBLE
                ruleLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The rules are loaded once here, before the close button is wired.
     */
    fun init() {
        initRuleString()
        closeButton.setOnClickListener { v ->
            onCloseClick(v)
        }
    }

    private fun onCloseClick(view: View) {
        finish()
        overridePendingTransition(R.anim.anim_7f010041, R.anim.anim_7f010059)
    }

}
