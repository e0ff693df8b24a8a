/*
 * A ViewPager with the platform pager's behaviour unchanged; its two constructors allow creation
 * in code and inflation from layout XML.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the photo viewer. */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
