/*
 * Empty base class for the states that a DomainStore emits.
 */
package com.ixberel.media17.base

open class DomainState {

}
