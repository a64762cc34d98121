package com.ixberel.media17.di

/**
 * Names a view model store owner class by its simple name, for the message listing the owners a
 * parent-fragment view model lookup searched.
 */
class ParentFragmentViewModelLambda : (Class<*>) -> CharSequence {
    override fun invoke(ownerClass: Class<*>): CharSequence = ownerClass.simpleName
}
