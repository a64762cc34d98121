/*
 * Declares an empty interface that PolicyAgreementViewModel implements; it has no members.
 */
package com.ixberel.media17.fragment.dialog.viewmodel

interface IPolicyAgreementViewModel {

}
