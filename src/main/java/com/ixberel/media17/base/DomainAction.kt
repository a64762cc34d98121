package com.ixberel.media17.base

/**
針對不同領域的Domain Action做繼承
 */
open class DomainAction {


}
