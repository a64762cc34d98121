/*
 * Wraps the generated binding's static inflate call in a Kotlin three-argument function object, so
 * code that expects a (LayoutInflater, ViewGroup?, Boolean) -> binding function can take the
 * shared companion instance.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentArchivePlayerBinding

class ArchivePlayerFragmentBindingInflater1 : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentArchivePlayerBinding>{
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentArchivePlayerBinding {
        return FragmentArchivePlayerBinding.inflate(inflater,parent,attachToParent)
    }

    /**
     * Function3 entry point that just delegates to inflate, so calling the object as a function
     * and calling inflate give the same binding.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentArchivePlayerBinding {
        return inflate(inflater, parent, attachToParent)
    }

    companion object {
        @JvmField
        val inflater = ArchivePlayerFragmentBindingInflater1()
    }
}
