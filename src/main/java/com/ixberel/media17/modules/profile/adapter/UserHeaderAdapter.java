/*
 * Serves pages from a list of fragments that grows through addFragment, and getItem returns those
 * stored instances. A page's position is the fragment's current place in that list. Saved pager
 * state keeps no per-fragment states.
 */
package com.ixberel.media17.modules.profile.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class UserHeaderAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    public UserHeaderAdapter(@NonNull FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list yields POSITION_NONE, so the pager drops its page; one
        // still present reports its current index.
        int index = fragments.indexOf(object);
        if(index == -1){
            return PagerAdapter.POSITION_NONE;
        } else {
            return index;
        }
    }

    @Override
    public Parcelable saveState() {
        Parcelable parcelable = super.saveState();
        // Nulling the states array means page fragments are not restored from their saved state
        // along with the pager.
        if (parcelable != null && parcelable instanceof Bundle) {
            ((Bundle) parcelable).putParcelableArray("states", null);
        }
        return parcelable;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public void addFragment(Fragment fragment){
        // The pager sees the new count only after the caller calls notifyDataSetChanged.
        this.fragments.add(fragment);
    }
}
