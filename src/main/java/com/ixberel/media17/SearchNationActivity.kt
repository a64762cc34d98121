/*
 * Shows a searchable list of countries read from a bundled JSON asset and hands the chosen country
 * back to the caller. onCreate parses the asset into three parallel arrays (localized name,
 * country key, calling code), copies them into three parallel filtered lists, and binds those
 * lists to the ListView through NationAdapter. Each edit of the search field rebuilds the filtered
 * lists with a case-insensitive substring match against all three values. Tapping a row saves the
 * choice to user settings, sets it as the activity result, posts a notification and closes the
 * screen.
 */
package com.ixberel.media17

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.FileUtils
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

@Deprecated("")
@GenericLogEventPage(page = "RecoverPassword_Phone.Country")
class SearchNationActivity : BaseActivity() {
    /**
     * Parallel arrays in the asset's entry order, so index i in each one refers to the same
     * country; they are filled only in onCreate.
     */
    private lateinit var local_names: Array<String>
    private lateinit var country_names: Array<String>
    private lateinit var country_codes: Array<String>
    private lateinit var search_edit: EditText
    private lateinit var country_list: ListView
    private lateinit var inflater: LayoutInflater
    private lateinit var adapter: NationAdapter
    private val activity = this@SearchNationActivity
    /**
     * Maps between the asset's "country" value and its "countryCode" in both directions; a
     * repeated key keeps the value from the last entry that has it.
     */
    private val nameToCode = HashMap<String, String>()
    private val codeToName = HashMap<String, String>()
    /**
     * Rows currently shown. NationAdapter reads all three lists by the same position, so they are
     * always cleared and refilled together before notifyDataSetChanged.
     */
    private val filteredLocalNames = ArrayList<String>()
    private val filteredCountries = ArrayList<String>()
    private val filteredCodes = ArrayList<String>()

    /**
     * Caches one row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private inner class ViewHolder {
        lateinit var local_name: TextView
        lateinit var country_name: TextView
        lateinit var country_code: TextView
        lateinit var layout: LinearLayout
    }

    /**
     * Styles the title bar with a black background and the country-select title, and shows a back
     * arrow that logs a cancel tag and closes the screen.
     */
    private fun initTitleBar() {
        val intent = Intent()
        val back = findViewById<RelativeLayout>(R.id.back)
        findViewById<TextView>(R.id.title_text).text = getString(R.string.country_select)

        val back_left = findViewById<LinearLayout>(R.id.back_left)
        back_left.visibility = View.VISIBLE

        val back_left_image = findViewById<ImageView>(R.id.left_image)
        back_left_image.setImageResource(R.drawable.nav_intb_off)
        back.setBackgroundColor(Color.BLACK)

        findViewById<TextView>(R.id.title_text).text = getString(R.string.country_select)

        back_left_image.visibility = View.VISIBLE
        back_left_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(v)
                    .keyword("button_cancel")
                    .prefix("RecoverPassword_Phone.Country").build())
                // No setResult call comes before this, so the caller gets the default cancelled
                // result.
                activity.finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_nation_activity)

        initTitleBar()

        search_edit = findViewById(R.id.search_edit)
        // Logs the tag only when the field gains focus, not on each keystroke.
        search_edit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(v)
                    .keyword("button_search.field")
                    .prefix("RecoverPassword_Phone.Country").build())
            }
        }
        country_list = findViewById(R.id.search_nation_list)
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var countries: JSONArray?
        try {
            // The asset must be a JSON array of objects, each with string fields "country" and
            // "countryCode".
            countries = JSONArray(FileUtils.readAssetText("country_code.txt", activity))

            local_names = Array(countries.length()){ "" }
            country_names = Array(countries.length()){ "" }
            country_codes = Array(countries.length()){ "" }

            for (i in 0 until countries.length()) {
                nameToCode[countries.getJSONObject(i).getString("country")] = countries.getJSONObject(i).getString("countryCode")
                codeToName[countries.getJSONObject(i).getString("countryCode")] = countries.getJSONObject(i).getString("country")
                country_codes[i] = countries.getJSONObject(i).getString("countryCode")

                // The "country" value must also be the name of a string resource holding the
                // localized name; when no such resource exists, getIdentifier returns 0 and
                // getString throws Resources.NotFoundException, which the JSONException handler
                // does not catch.
                local_names[i] =
                    resources.getString(this.resources.getIdentifier(countries.getJSONObject(i).getString("country"), "string", this.packageName))
                country_names[i] = countries.getJSONObject(i).getString("country")
            }

        } catch (e: JSONException) {
        }

        // Starts from the full list, so every country is shown before anything is typed.
        filteredLocalNames.clear()
        filteredCountries.clear()
        filteredCodes.clear()
        for (i in country_codes.indices) {
            filteredLocalNames.add(local_names[i])
            filteredCountries.add(country_names[i])
            filteredCodes.add(country_codes[i])
        }

        adapter = NationAdapter()
        country_list.adapter = adapter

        search_edit.addTextChangedListener(object : TextWatcher {
            // Rebuilds the rows on every change. For example, typing "86" keeps each entry whose
            // calling code, country key or localized name contains "86", while clearing the field
            // restores every entry in asset order.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                filteredLocalNames.clear()
                filteredCountries.clear()

                filteredCodes.clear()

                if (s.toString().isNotEmpty()) {
                    for (i in country_codes.indices) {
                        // Both sides are lowercased with the default locale so the match ignores
                        // case, and contains matches the text anywhere in the value.
                        if (local_names[i].lowercase(Locale.getDefault()).contains(s.toString().lowercase(Locale.getDefault()))
                            || country_names[i].lowercase(Locale.getDefault())
                                .contains(s.toString().lowercase(Locale.getDefault()))
                            || country_codes[i].lowercase(Locale.getDefault())
                                .contains(s.toString().lowercase(Locale.getDefault()))
                        ) {
                            filteredLocalNames.add(local_names[i])
                            filteredCountries.add(country_names[i])
                            filteredCodes.add(country_codes[i])
                        }
                    }
                } else {
                    for (i in country_codes.indices) {
                        filteredLocalNames.add(local_names[i])
                        filteredCountries.add(country_names[i])
                        filteredCodes.add(country_codes[i])
                    }
                }
                // Without this call the ListView would keep drawing the old row count and
                // contents.
                adapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val handler = Handler()

        // Hide the soft keyboard shortly after the screen opens
        handler.postDelayed({
            val decorView = window.decorView as ViewGroup
            // Uses the decor view's window token, so the keyboard is hidden for the whole window
            // whichever view holds focus.
            inputMethodManager?.hideSoftInputFromWindow(decorView.windowToken, 0)
        }, 200)
    }

    /**
     * Releasing the back key closes the screen without setting a result, the same as the title-bar
     * arrow; every other key goes to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                activity.finish()
                return true
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * Serves rows from the filtered lists; getCount follows filteredLocalNames, which is why the
     * three lists must stay the same size.
     */
    inner class NationAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return filteredLocalNames.size
        }

        /**
         * Rows read the lists directly by position, so getItem and getItemId are not used for
         * lookup and return fixed values.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

            var convertView = convertView
            var holder = ViewHolder()

            // A new row is inflated only when there is no recycled view; otherwise the cached
            // holder is taken from the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_nation_item, null)
                holder.local_name = convertView.findViewById(R.id.local_name)
                holder.country_name = convertView.findViewById(R.id.country_name)
                holder.country_code = convertView.findViewById(R.id.country_code)
                holder.layout = convertView.findViewById(R.id.layout)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // Set on every bind because recycled rows come back carrying whatever state they had
            // before.
            holder.layout.setBackgroundResource(R.drawable.theme2_item_background)

            holder.local_name.text = filteredLocalNames[position]
            holder.country_name.text = filteredCountries[position]
            holder.country_code.text = filteredCodes[position]

            // The listener is replaced on every bind so it captures this row's current position in
            // the filtered lists.
            holder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(view)
                        .keyword("button_country")
                        .prefix("RecoverPassword_Phone.Country").build())
                    // Saves the calling code, the localized name (passed to setPhoneTwoDigitIso)
                    // and the country key, all taken from the same filtered index.
                    Setting.getUserSetting().setCountryCallingCode(filteredCodes[position])
                    Setting.getUserSetting().setPhoneTwoDigitIso(filteredLocalNames[position])
                    Setting.getUserSetting().setProfileCountry(filteredCountries[position])

                    val intent = Intent()
                    intent.putExtra("INTENT_COUNTRY_CALLING_CODE", filteredCodes[position])
                    intent.putExtra("INTENT_PHONE_TWO_DIGIT_ISO", filteredLocalNames[position])
                    intent.putExtra("INTENT_PROFILE_COUNTRY", filteredCountries[position])
                    // The result code is the class object's hashCode rather than RESULT_OK, so the
                    // caller must check for that same value to read the three extras.
                    setResult(SearchNationActivity::class.java.hashCode(), intent)

                    // Also broadcasts the three values through NotifyProvider, so listeners that
                    // are not waiting for the activity result receive the same choice.
                    NotifyProvider.getInstance()
                        .post(ActivityNotify.newInstance(filteredCodes[position], filteredLocalNames[position], filteredCountries[position]))

                    // Finishes right after the selection is saved, so the result and the
                    // notification are both in place before the screen closes.
                    activity.finish()
                }
            })

            return convertView
        }
    }
}
