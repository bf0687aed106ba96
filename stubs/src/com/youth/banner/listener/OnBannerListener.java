/*
 * Stand-in for the tap listener of the com.youth.banner carousel library (served by no registry we reach).
 * Written from this app's callers only: the position is 0-based (HomeFragment opens a page on position 2, the third image).
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
