/*
 * Fades ViewPager pages according to their distance from the centre position.
 */
package com.teldebex.prt.tools;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPagerTransformer implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(View item, float position) {

        if (position <= -1.0F || position >= 1.0F)
        {
            item.setAlpha(0.0F);
        }
        else if (position == 0.0F)
        {
            item.setAlpha(1.0F);
        }
        else
        {
            // Opacity falls linearly with offset: a page at 0.25 or -0.25 gets alpha 0.75.
            item.setAlpha(1.0F - Math.abs(position));
        }
    }
}
