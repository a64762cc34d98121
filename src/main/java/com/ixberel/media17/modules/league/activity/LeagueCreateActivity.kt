/*
 * Builds the form in code in onCreate and picks create or edit mode by whether league JSON parsed
 * from the intent. The picture name in the picture field is shared by three places: the picker
 * callback writes it, showPicture displays it, and submit sends it. submit validates the fields,
 * disables the button, and calls createLeague or patchLeagueInfo. Success finishes with RESULT_OK;
 * failure only re-enables the button.
 */
package com.ixberel.media17.modules.league.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.ui.view.ToastCompat
import com.google.gson.Gson
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.league.model.LeagueInfoModel

/**
 * Creates a league (name, description, picture), or edits the one passed as JSON under
 * "BUNDLE_LEAGUE_INFO". The picture is picked, cropped and uploaded (with its thumbnail) through
 * [pickImage]; nothing is sent without a name and a picture. A created league's id goes back to the
 * caller under "BUNDLE_LEAGUE_ID" with RESULT_OK.
 */
class LeagueCreateActivity : BaseActivity() {

    private var leagueInfo: LeagueInfoModel? = null
    private lateinit var nameInput: EditText
    private lateinit var descriptionInput: EditText
    private lateinit var submitButton: Button
    private lateinit var pictureView: ImageView
    private var picture = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing or unparsable JSON leaves leagueInfo null, so the activity opens in create mode
        // instead of crashing.
        leagueInfo = intent.getStringExtra("BUNDLE_LEAGUE_INFO")?.let {
            runCatching { Gson().fromJson(it, LeagueInfoModel::class.java) }.getOrNull()
        }

        val create = leagueInfo == null
        // In edit mode the league's current picture is kept, so the league can be saved without
        // uploading a new one.
        picture = leagueInfo?.picture.orEmpty()
        // showPicture runs on the new view inside apply, before pictureView is assigned.
        pictureView = ImageView(this).apply { showPicture() }
        val pictureButton = Button(this).apply {
            setText(R.string.str_upload_photo_dialog_title)
            // onPicture is declared below but is a property, so it is already initialized during
            // construction, before onCreate runs.
            setOnClickListener { pickImage(true, true, true, onPicture) }
        }
        nameInput = EditText(this).apply {
            setText(leagueInfo?.name.orEmpty())
            setHint(R.string.league_create_name_hint)
        }
        descriptionInput = EditText(this).apply {
            setText(leagueInfo?.description.orEmpty())
            setHint(R.string.league_create_description_hint)
        }
        submitButton = Button(this).apply {
            // Create mode uses league_create_7 for both the button and the title; edit mode uses
            // done for the button.
            setText(if (create) R.string.league_create_7 else R.string.done)
            setOnClickListener { submit() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@LeagueCreateActivity).apply {
                setText(if (create) R.string.league_create_7 else R.string.leagueUser_MyLeaguesPage_DetailPage_Title)
            })
            addView(pictureView, LinearLayout.LayoutParams(96.intDpToPixels(), 96.intDpToPixels()))
            addView(pictureButton)
            addView(nameInput)
            addView(descriptionInput)
            addView(submitButton)
        })
    }

    /** The uploaded picture's name (its thumbnail is "THUMBNAIL_" + it) becomes the league's picture. */
    private val onPicture = object : ImagePickerDialogCallback {
        override fun onImagePickerResult(selected: Boolean, uploaded: Boolean, path: String?) {
            // A cancelled pick, a failed upload or an empty path keeps the previous picture.
            if (uploaded && !path.isNullOrEmpty()) {
                picture = path
                pictureView.showPicture()
            }
        }
    }

    private fun ImageView.showPicture() {
        // An empty name shows the placeholder. Otherwise the thumbnail's CDN URL is loaded, with
        // the placeholder passed to load.
        if (picture.isEmpty()) setImageResource(R.drawable.image_placeholder_theme)
        else load(Singleton.getInstance().getCdnUrl("THUMBNAIL_$picture"), R.drawable.image_placeholder_theme)
    }

    private fun submit() {
        // The name is trimmed, so whitespace-only input counts as empty and is rejected.
        val name = nameInput.text.toString().trim()
        if (name.isEmpty() || picture.isEmpty()) {
            ToastCompat.makeText(this, getString(R.string.str_013_error_fields), Toast.LENGTH_SHORT).show()
            return
        }
        val description = descriptionInput.text.toString().trim()
        // Stays disabled until the request fails; on success the activity finishes, which prevents
        // a second submit.
        submitButton.isEnabled = false
        val callback = object : ResponseCallback<LeagueInfoModel> {
            override fun onSuccess(result: LeagueInfoModel?) {
                val data = Intent()
                // If the result or its id is null, the result is still RESULT_OK but carries no
                // "BUNDLE_LEAGUE_ID" extra.
                result?.getID()?.let { data.putExtra("BUNDLE_LEAGUE_ID", it) }
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            override fun onFailure(responseError: ResponseError) {
                // A failure only re-enables the button; no message is shown here.
                submitButton.isEnabled = true
            }
        }
        val info = leagueInfo
        if (info == null) {
            ApiClient.getInstance().createLeague(name, description, picture, callback)
        } else {
            // Edit mode patches the league by its existing id, passing null for the fifth
            // argument.
            ApiClient.getInstance().patchLeagueInfo(info.getID(), name, description, picture, null, callback)
        }
    }
}
