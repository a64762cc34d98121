/*
 * Shows a paged tutorial dialog with dot indicators and a done button, taking its pages from the
 * device setting's sign-up tutorial list. onCreateView inflates the layout, reads the list and
 * binds the views; onStart then builds a new adapter over that list and wires up the pager, the
 * tab dots and the page listener. The done button appears only on the last page, which the
 * page-change listener tracks. Tapping it turns off the user setting for showing the tutorial and
 * then dismisses the dialog. Each page's title and footer are treated as string resource names
 * when such a resource exists, and are otherwise shown as literal text.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixberel.media17.R
import com.ixberel.media17.model.SignUpTutorialModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.WrapContentHeightViewPager
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class SignUpTutorialDialogFragment : BaseDialogFragment() {

    private lateinit var rootView: ViewGroup
    private lateinit var viewPager : WrapContentHeightViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var doneButton: ImageView
    private var tutorialModels: List<SignUpTutorialModel>? = null
    /**
     * This is one shared instance, so each start can remove and re-add it without stacking copies.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(pos: Int) {
            // With three pages only position 2 shows the button; INVISIBLE keeps its layout space
            // so the page doesn't shift.
            val visibility = if (pos == tutorialModels!!.size -1) View.VISIBLE else View.INVISIBLE
            doneButton.visibility = visibility
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() : SignUpTutorialDialogFragment {
            return SignUpTutorialDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131951627)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.signup_tutorial_dialog_layout, container, false) as ViewGroup
        // The list is read once per view creation, and the adapter built in onStart uses this
        // list.
        tutorialModels = Setting.deviceSetting.signUpTutorials
        bindViews()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so each start installs a fresh adapter and re-registers the
        // page-change listener.
        setupPager()
    }

    private fun bindViews() {
        viewPager = rootView.findViewById(R.id.tutorialPager)
        tabLayout = rootView.findViewById(R.id.tutorialDots)
        doneButton = rootView.findViewById(R.id.tutorialDoneBtn)
    }

    private fun setupPager() {

        val adapter = TutorialPagerAdapter(tutorialModels)

        doneButton.setOnClickListener {
            try {
                // This only acts while the fragment is attached; any exception from saving the
                // setting or dismissing is ignored.
                if(this.isAdded){
                    val userSetting = Setting.userSetting
                    userSetting.setShowSignUpTutorial(false)
                    dismiss()
                }
            } catch (e : Exception) {

            }
        }

        viewPager.adapter = adapter
        // This sets the initial state, since the listener only fires on later page changes; an
        // empty list gives -1, which no page index matches, so the button stays hidden.
        doneButton.visibility = if (viewPager.currentItem == ArrayUtils.collectionSize(tutorialModels) - 1) View.VISIBLE else View.INVISIBLE
        // Passing false turns off automatic tab refresh on adapter data changes; the tabs are
        // rebuilt here because each start installs a new adapter.
        tabLayout.setupWithViewPager(viewPager, false)

        // Removing first keeps exactly one registration after repeated starts.
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)

        // Returning false leaves touch handling to the pager, so swiping still works.
        viewPager.setOnTouchListener { _, event ->
            event.action
            false
        }
    }

    class TutorialPagerAdapter(private val models: List<SignUpTutorialModel>?) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The object is the view returned by instantiateItem, and the cast requires the page
            // layout's root to be a RelativeLayout.
            container.removeView(`object` as RelativeLayout)
        }

        override fun getCount(): Int {
            return ArrayUtils.collectionSize(models)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)
            val view = inflater.inflate(R.layout.signup_tutorial_view_layout, container, false)

            val title: TextView = view.findViewById(R.id.tutorialContentTitle)
            val footer: TextView = view.findViewById(R.id.tutorialContentFooter)
            val imageUrl: ImageView = view.findViewById(R.id.tutorialContentUrl)

            val model = models!![position]

            // The title is looked up in R.string by field name; a matching resource name shows
            // that resource's text, while plain text finds no field and is shown as is.
            val titleRes = getResIdByName(model.title, R.string::class.java)
            val footerRes = getResIdByName(model.footer, R.string::class.java)
            val url = model.url

            if (titleRes != 0) {
                title.setText(titleRes)
            } else {
                title.text = model.title
            }

            if (footerRes != 0) {
                footer.setText(footerRes)
            } else {
                footer.text = model.footer
            }

            // A null or empty url leaves the image as the layout defines it.
            if (url != null && url != "") {
                LoadImageExt.instance.loadUrlWithPlaceholderOnly(imageUrl, url, R.drawable.default_limg)
            }

            container.addView(view, 0)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a view to its page.
            return view === obj
        }

        // Looks up a resource id by field name; 0 when it doesn't exist
        private fun getResIdByName(name: String?, clz: Class<*>): Int {
            return try {
                // A null name, or a name with no such field, throws and falls through to 0; getInt
                // ignores its argument for static fields such as those in R.string.
                val field = clz.getDeclaredField(name)
                field.getInt(field)
            } catch (e: Exception) {
                0
            }
        }
    }

}
