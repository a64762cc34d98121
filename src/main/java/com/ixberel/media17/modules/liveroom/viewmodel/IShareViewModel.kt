package com.ixberel.media17.modules.liveroom.viewmodel

/**
 * Declares no members, so implementing it adds no obligations.
 */
interface IShareViewModel {

}
