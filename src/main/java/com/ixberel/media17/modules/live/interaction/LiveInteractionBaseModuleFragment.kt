/*
 * Base class for live interaction fragments that host pluggable view elements as child fragments.
 * Subclasses supply a factory and implement initViewElements, which calls the register methods.
 * Each registration commits a child transaction and records the fragment in elementMap under its
 * type's tag. On an orientation layout change, all elements are released and initViewElements runs
 * again, so the child fragments and the map are rebuilt together.
 */
package com.ixberel.media17.modules.live.interaction

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.base.ui.view.IViewElementFactory
import com.ixberel.media17.base.ui.view.IViewElementType
import com.ixberel.media17.fragment.live.LiveInteractionFragment

abstract class LiveInteractionBaseModuleFragment : LiveInteractionFragment() {

    /**
     * Keys are view element type tags. Registering the same tag again overwrites the entry,
     * leaving the newest fragment in the map.
     */
    protected var elementMap: MutableMap<String, BaseViewElementFragment<*>> = mutableMapOf()

    abstract val viewElementFactory: IViewElementFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun needReInflaterWhenRotate(newConfig: Configuration): Boolean {
        // Asks for re-inflation only when the orientation differs from the stored one, not for
        // other configuration changes.
        return currentOrientation != newConfig.orientation
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        reInflater
    }

    override fun changeOrientationLayout() {
        super.changeOrientationLayout()
        releaseViewElements()
        initViewElements()
    }

    /**
     * Looks the fragment up in the child fragment manager by tag rather than in elementMap, and
     * leaves the map unchanged.
     */
    private fun unRegisterViewElement(tag: String) {
        childFragmentManager.findFragmentByTag(tag)?.let {
            unRegisterViewElement(it)
        }
    }

    override fun createInitView() {
        super.createInitView()
    }

    abstract fun initViewElements()

    /**
     * 動態註冊 ViewElement
     */
    protected fun registerViewElement(
        @IdRes resId: Int,
        viewType: IViewElementType
    ) {
        // The density scale ratio is set before the fragment is added. Only container-based
        // registration applies it.
        val fragment = viewElementFactory.createFragment(viewType).also {
            it.setDensityScaleRatio(densityScaleRatio)
        }
        registerViewElement(resId, fragment, viewType.tag)
    }

    protected fun registerViewElementWithoutContainer(viewType: IViewElementType) {
        registerViewElementWithoutContainer(
            viewElementFactory.createFragment(viewType),
            viewType.tag
        )
    }

    protected fun releaseViewElements() {
        // Removes each tracked fragment, then empties the map, so the next initViewElements starts
        // from nothing.
        elementMap.forEach { unRegisterViewElement(it.value) }
        elementMap.clear()
    }

    protected fun unregisterViewElement(viewElementType: IViewElementType) {
        // A tag that isn't tracked returns without starting any transaction.
        val releaseFragment = elementMap[viewElementType.tag] ?: return
        unRegisterViewElement(releaseFragment)
        elementMap.remove(viewElementType.tag)
    }

    private fun registerViewElementWithoutContainer(
        fragment: BaseViewElementFragment<*>,
        tag: String
    ) {
        // add with no container id attaches the fragment without placing a view in the layout.
        childFragmentManager.beginTransaction().add(fragment, tag).commit()
        elementMap[tag] = fragment
    }

    private fun unRegisterViewElement(fragment: Fragment) {
        childFragmentManager.beginTransaction().remove(fragment).commit()
    }

    private fun registerViewElement(
        @IdRes resId: Int,
        fragment: BaseViewElementFragment<*>,
        tag: String
    ) {
        // replace removes whatever fragment is in the resId container before adding this one.
        // commit is applied asynchronously.
        childFragmentManager.beginTransaction().replace(resId, fragment, tag)
            .commit()
        elementMap[tag] = fragment
    }
}
