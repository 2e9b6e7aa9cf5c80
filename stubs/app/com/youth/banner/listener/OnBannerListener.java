package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's (1.4) click listener.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
