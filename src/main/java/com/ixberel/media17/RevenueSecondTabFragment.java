package com.ixberel.media17;

import com.ixberel.media17.base.ui.fragment.BaseFragment;

/**
 * Page 2 of RevenueDateActivity's three revenue-data tabs. What the page lists can't be read from
 * the activity (nothing opens it), so the page is an empty fragment.
 */
public class RevenueSecondTabFragment extends BaseFragment {
}
