/*
 * Generic interface with three type parameters that declares no members.
 */
package com.ixberel.media17.utils.view

interface ViewStateReporter<I,D,L> {
}
