/*
 * FragmentPagerAdapter whose pages are the fragments added through addFragment, each with the
 * title added alongside it.
 */
package com.ixberel.media17.modules.limitedgoods.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public GoodsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments and titles are appended together, so index i of each list belongs to the same
     * page.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * An index past the end returns null, while a negative index throws from List.get.
     */
    public Fragment getFragmentAt(int position) {
        if (position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles every page title is ""; otherwise the index is used as given.
        return titles.size() == 0 ? "" : titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.size() == 0 ? null : fragments.get(position);
    }
}
