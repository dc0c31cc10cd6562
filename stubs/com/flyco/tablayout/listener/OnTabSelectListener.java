/*
 * Stand-in for the tab strip library's listener (its support-library build is not served).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
