/*
 * Serves the fragments of a list owned by the caller to a ViewPager, one page per entry, reading
 * the list by reference.
 */
package com.callano.weather_v6.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One page per city. Pages that the pager destroys are made anew from the current list, so a new
 * list set before setAdapter shows its own fragments.
 */
public class MyWeatherPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentList;

    public MyWeatherPagerAdapter(ArrayList<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the pager sees the new
     * list the next time it asks for getCount or getItem.
     */
    public void setFragmentList(ArrayList<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount(). The list is not copied, so changes the caller makes
        // to it show up here.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
