/*
 * Pager adapter that serves fragments from a list by position, reporting the list size as the page
 * count.
 */
package com.exception.android.dmcore.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.exception.android.dmcore.util.CollectionUtil;

import java.util.List;

public class GeneralFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> fragmentList;

    public GeneralFragmentPagerAdapter(FragmentManager fm, List<T> fragmentList) {
        super(fm);
        this.fragmentList = CollectionUtil.safe(fragmentList);
    }

    @Override
    public T getItem(int position) {
        // A position outside 0 to getCount() - 1 throws from the list lookup.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
