/*
 * Hosts a module layout inside a full-size FrameLayout and fills it with view element fragments
 * made by a subclass factory, added as child fragments and kept in a map by tag. onCreateView
 * builds the container and inflates the layout into it, and onViewCreated asks the subclass to
 * register its elements. When reInflater is set, a configuration change removes all elements,
 * empties the container, and repeats inflation and registration.
 */
package com.ixberel.media17.base.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.ixberel.media17.base.ui.view.IViewElementFactory
import com.ixberel.media17.base.ui.view.IViewElementType

abstract class BaseModuleFragment : BaseFragment() {

    private var savedInflater: LayoutInflater? = null

    /**
     * Holds what inflate returns with attachToRoot true, which is the root, so this ends up as
     * containerLayout itself.
     */
    private var inflatedView: ViewGroup? = null

    private var containerLayout: ViewGroup? = null

    /**
     * Registered elements, keyed by tag; registering the same tag a second time overwrites the
     * entry.
     */
    private val viewElements = mutableMapOf<String, BaseViewElementFragment<*>>()

    abstract fun getViewElementFactory(): IViewElementFactory

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initViewElements()

    private fun createContainerLayout(): ViewGroup = FrameLayout(requireContext()).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun inflateLayout(@LayoutRes layoutRes: Int): View {
        inflatedView = layoutInflater.inflate(
            layoutRes,
            containerLayout,
            true // Attach the inflated view to the containerLayout
        ) as ViewGroup
        return inflatedView!!
    }

    private fun releaseViewElements() {
        // Each removal is its own commit, which runs asynchronously, while the map is cleared
        // right away.
        viewElements.forEach { entry -> unRegisterViewElement(entry.value) }
        viewElements.clear()
    }

    private fun unRegisterViewElement(viewElementFragment: Fragment) {
        childFragmentManager.beginTransaction().remove(viewElementFragment).commit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (reInflater) {
            releaseViewElements()
            // Empties the container before re-inflating; otherwise the new layout would be added
            // beside the old one.
            inflatedView?.removeAllViews()
            inflateLayout(getLayoutResId())
            initViewElements()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        savedInflater = inflater
        containerLayout = createContainerLayout()
        inflateLayout(getLayoutResId())
        return containerLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewElements()
    }

    protected fun registerViewElement(@IdRes containerId: Int, viewType: IViewElementType) {
        val viewElement = getViewElementFactory().createFragment(viewType)
        registerViewElement(containerId, viewElement, viewType.tag)
    }

    protected fun registerViewElementWithoutContainer(viewType: IViewElementType) {
        val viewElement = getViewElementFactory().createFragment(viewType)
        registerViewElementWithoutContainer(viewElement, viewType.tag)
    }

    private fun registerViewElement(@IdRes containerId: Int, viewElementFragment: BaseViewElementFragment<*>, tag: String) {
        childFragmentManager.beginTransaction().run {
            // replace removes any fragment already in that container view before adding this one.
            replace(containerId, viewElementFragment, tag)
            commit()
        }
        viewElements[tag] = viewElementFragment
    }

    private fun registerViewElementWithoutContainer(viewElementFragment: BaseViewElementFragment<*>, tag: String) {
        childFragmentManager.beginTransaction().run {
            // Container id 0 adds the fragment without placing its view in any layout.
            add(0, viewElementFragment, tag)
            commit()
        }
        viewElements[tag] = viewElementFragment
    }

}
