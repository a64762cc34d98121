/*
 * Contract type implemented by ArchiveProfileViewModel; it declares no members.
 */
package com.ixberel.media17.fragment.viewmodel

interface IArchiveProfileViewModel {


}
