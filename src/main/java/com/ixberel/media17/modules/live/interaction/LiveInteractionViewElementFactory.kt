/*
 * Builds the fragments that make up the live interaction screen, one per screen region and
 * orientation. A caller passes one of the nested element types to createFragment, which casts it
 * back to the sealed type and runs that type's creator lambda to get a fragment. Each element
 * object pairs a tag string with such a lambda, so adding a region means adding one object here
 * and no change to the factory method.
 */
package com.ixberel.media17.modules.live.interaction

import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.base.ui.view.IViewElementFactory
import com.ixberel.media17.base.ui.view.IViewElementType
import com.ixberel.media17.modules.live.module.bottom.LiveLandscapeBottomModuleFragment
import com.ixberel.media17.modules.live.module.bottom.LivePortraitBottomModuleFragment
import com.ixberel.media17.modules.live.module.center.LiveLandscapeCenterModuleFragment
import com.ixberel.media17.modules.live.module.center.LivePortraitCenterModuleFragment
import com.ixberel.media17.modules.live.module.full.LiveLandscapeFullModuleFragment
import com.ixberel.media17.modules.live.module.full.LivePortraitFullModuleFragment
import com.ixberel.media17.modules.live.module.left.LiveLeftModuleFragment
import com.ixberel.media17.modules.live.module.right.LiveLandscapeRightModuleFragment
import com.ixberel.media17.modules.live.module.right.LivePortraitRightModuleFragment
import com.ixberel.media17.modules.live.module.top.LiveGroupCallTopModuleFragment
import com.ixberel.media17.modules.live.module.top.LiveLandscapeTopModuleFragment
import com.ixberel.media17.modules.live.module.top.LivePortraitTopModuleFragment

/**
 * For screen of live interaction
 */
class LiveInteractionViewElementFactory : IViewElementFactory {

    /**
     * Any IViewElementType that is not one of the nested objects fails the cast with a
     * ClassCastException instead of yielding a default fragment.
     */
    override fun createFragment(type: IViewElementType): BaseViewElementFragment<*> {
        // The creator runs on every call, so asking twice for LivePortraitTopElement yields two
        // separate LivePortraitTopModuleFragment instances.
        return (type as LiveInteractionViewElementType).creator.invoke()
    }

    /**
     * Being sealed, its only subtypes are the singleton objects declared here, and in each of them
     * the tag matches the simple name of the fragment class its creator builds.
     */
    sealed class LiveInteractionViewElementType(
        override val tag: String,
        val creator: () -> BaseViewElementFragment<*>
    ) : IViewElementType {

        /**
         * Creation sits in a lambda so the fragment is built only when the factory asks for it,
         * not when the object is first initialized.
         */
        object LiveLandscapeBottomElement
            : LiveInteractionViewElementType(
            "LiveLandscapeBottomModuleFragment",
            {
                LiveLandscapeBottomModuleFragment()
            }
        )

        object LiveLeftElement
            : LiveInteractionViewElementType(
            "LiveLeftModuleFragment",
            {
                LiveLeftModuleFragment()
            }
        )

        object LiveLandscapeTopElement
            : LiveInteractionViewElementType(
            "LiveLandscapeTopModuleFragment",
            {
                LiveLandscapeTopModuleFragment()
            }
        )

        /**
         * Unlike the other top elements, this one names no orientation and builds the group call
         * top fragment.
         */
        object LiveGroupCallTopElement
            : LiveInteractionViewElementType(
            "LiveGroupCallTopModuleFragment",
            {
                LiveGroupCallTopModuleFragment()
            }
        )

        object LiveLandscapeCenterElement
            : LiveInteractionViewElementType(
            "LiveLandscapeCenterModuleFragment",
            {
                LiveLandscapeCenterModuleFragment()
            }
        )

        object LiveLandscapeFullElement
            : LiveInteractionViewElementType(
            "LiveLandscapeFullModuleFragment",
            {
                LiveLandscapeFullModuleFragment()
            }
        )

        object LiveLandscapeRightElement
            : LiveInteractionViewElementType(
            "LiveLandscapeRightModuleFragment",
            {
                LiveLandscapeRightModuleFragment()
            }
        )

        object LivePortraitTopElement
            : LiveInteractionViewElementType(
            "LivePortraitTopModuleFragment",
            {
                LivePortraitTopModuleFragment()
            }
        )

        object LivePortraitRightElement
            : LiveInteractionViewElementType(
            "LivePortraitRightModuleFragment",
            {
                LivePortraitRightModuleFragment()
            }
        )

        object LivePortraitBottomElement
            : LiveInteractionViewElementType(
            "LivePortraitBottomModuleFragment",
            {
                LivePortraitBottomModuleFragment()
            }
        )

        object LivePortraitCenterElement
            : LiveInteractionViewElementType(
            "LivePortraitCenterModuleFragment",
            {
                LivePortraitCenterModuleFragment()
            }
        )

        /**
         * Landscape and portrait variants exist for the bottom, top, center, full and right
         * regions, while the left region has only LiveLeftElement.
         */
        object LivePortraitFullElement
            : LiveInteractionViewElementType(
            "LivePortraitFullModuleFragment",
            {
                LivePortraitFullModuleFragment()
            }
        )
    }
}
