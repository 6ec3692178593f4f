/*
 * Empty RelativeLayout subclass with no behavior of its own; its three constructors only pass
 * their arguments on, so it can be created from code or from XML.
 */
package com.baidu.nuomi.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ListViewHeader extends RelativeLayout
{

    public ListViewHeader(Context context)
    {
        super(context);
    }

    public ListViewHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListViewHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
