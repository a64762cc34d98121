/*
 * Inflates the authentication screen's view binding by passing the inflater, the optional parent
 * and the attach flag unchanged to the generated inflate method.
 */
package com.ixberel.media17.modules.authentication.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentAuthenticateBinding

internal object AuthenticationFragmentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentAuthenticateBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentAuthenticateBinding {
        return FragmentAuthenticateBinding.inflate(p1, p2, p3)
    }
}
