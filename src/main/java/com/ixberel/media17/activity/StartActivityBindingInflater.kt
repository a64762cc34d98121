/*
 * A stateless function object that inflates StartActivity's view binding from a given
 * LayoutInflater, for callers expecting a Function1.
 */
package com.ixberel.media17.activity

import android.view.LayoutInflater
import com.ixberel.media17.databinding.StartActivityBinding

internal object StartActivityBindingInflater : Function1<LayoutInflater, StartActivityBinding> {
    override fun invoke(p1: LayoutInflater): StartActivityBinding {
        return StartActivityBinding.inflate(p1)
    }
}
