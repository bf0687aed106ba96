/*
 * Stand-in for the older tap listener of the com.youth.banner carousel library (served by no registry we reach).
 * Written from this app's callers only (BannerTestActivity shows the number to the user): the position is 1-based.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
