/*
 * Predicate that is true when a title equals the target CharSequence.
 */
package com.ixberel.media17.fragment.main

private class TitleMatcher(
    private val target: CharSequence
) : (CharSequence) -> Boolean {
    override fun invoke(p1: CharSequence): Boolean {
        return p1 == target
    }
}
