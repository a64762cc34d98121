package com.ixberel.media17.modules.armysubs.ui.binding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * A function object that inflates a ViewBinding with the activity's layout inflater. Both lateinit
 * fields must be set before invoke, otherwise reading them throws.
 */
class InflateViewBinding : () -> ViewBinding {

    lateinit var inflater: (LayoutInflater) -> ViewBinding
    lateinit var activity: AppCompatActivity

    override fun invoke(): ViewBinding {
        return inflater(activity.layoutInflater)
    }
}
