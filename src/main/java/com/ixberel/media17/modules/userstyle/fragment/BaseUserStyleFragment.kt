/*
 * Open base fragment for user style screens, combining BaseFragment with FragmentAction.
 */
package com.ixberel.media17.modules.userstyle.fragment

import com.ixberel.media17.base.ui.fragment.BaseFragment

open class BaseUserStyleFragment : BaseFragment(), FragmentAction
