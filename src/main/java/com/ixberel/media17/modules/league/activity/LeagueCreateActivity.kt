package com.ixberel.media17.modules.league.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.gson.Gson
import com.ixberel.media17.R
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.league.model.LeagueInfoModel

/**
 * Creates a league (name, description), or edits the one passed as JSON under
 * "BUNDLE_LEAGUE_INFO". A created league's id goes back to the caller under "BUNDLE_LEAGUE_ID"
 * with RESULT_OK; an edit keeps the league's picture.
 */
class LeagueCreateActivity : BaseActivity() {

    private var leagueInfo: LeagueInfoModel? = null
    private lateinit var nameInput: EditText
    private lateinit var descriptionInput: EditText
    private lateinit var submitButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leagueInfo = intent.getStringExtra("BUNDLE_LEAGUE_INFO")?.let {
            runCatching { Gson().fromJson(it, LeagueInfoModel::class.java) }.getOrNull()
        }

        nameInput = EditText(this).apply { setText(leagueInfo?.name.orEmpty()) }
        descriptionInput = EditText(this).apply { setText(leagueInfo?.description.orEmpty()) }
        submitButton = Button(this).apply {
            setText(R.string.league_create_3)
            setOnClickListener { submit() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameInput)
            addView(descriptionInput)
            addView(submitButton)
        })
    }

    private fun submit() {
        val name = nameInput.text.toString().trim()
        if (name.isEmpty()) return
        val description = descriptionInput.text.toString().trim()
        submitButton.isEnabled = false
        val callback = object : ResponseCallback<LeagueInfoModel> {
            override fun onSuccess(result: LeagueInfoModel?) {
                val data = Intent()
                result?.getID()?.let { data.putExtra("BUNDLE_LEAGUE_ID", it) }
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            override fun onFailure(responseError: ResponseError) {
                submitButton.isEnabled = true
            }
        }
        val info = leagueInfo
        if (info == null) {
            ApiClient.getInstance().createLeague(name, description, "", callback)
        } else {
            ApiClient.getInstance().patchLeagueInfo(info.getID(), name, description, info.picture, null, callback)
        }
    }
}
