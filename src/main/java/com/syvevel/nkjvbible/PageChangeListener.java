/*
 * Implements ViewPager's page-change callbacks with empty bodies, so page selection, scrolling and
 * scroll-state changes trigger no action.
 */
package com.syvevel.nkjvbible;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
