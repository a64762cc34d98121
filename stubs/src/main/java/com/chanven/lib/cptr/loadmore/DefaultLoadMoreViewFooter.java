// Stand-in for chanven CommonPullToRefresh (not served): the load-more footer the app hands to
// PtrFrameLayout.setFooterView. The app never turns load-more on, so the footer holds nothing.
package com.chanven.lib.cptr.loadmore;

public class DefaultLoadMoreViewFooter {
}
