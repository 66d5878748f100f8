/*
 * Lets a pager report its page count and an icon resource for each index.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
    
}
