/*
 * Stand-in for the Banner library (com.youth.banner, not served by Maven Central): told which page
 * of the banner was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
