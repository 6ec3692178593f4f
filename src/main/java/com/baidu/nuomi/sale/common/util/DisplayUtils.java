/*
 * Screen measurement and dp-to-pixel helpers. The window-based getters cast the context to an
 * Activity and read its decor view or visible display frame. They return fixed defaults (800 for
 * content height, 480 for width and height) only when a NullPointerException occurs; a
 * non-Activity context throws a ClassCastException, which is not caught. The density helpers go
 * through getDisplayMetrics, which returns null for a null context, and their callers then use
 * defaults of 2 or 1.5.
 */
package com.baidu.nuomi.sale.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

public class DisplayUtils {

    private static float cachedDensity = -1F;

    public static int getContentHeight(Context context) {

        int contentHeight = 800;
        try {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View displayView = window.getDecorView();

            Rect r = new Rect();
            displayView.getWindowVisibleDisplayFrame(r);
            // The top of the visible frame is taken as the status bar height, since the frame
            // starts below it.
            int statusBarHeight = r.top;
            
            int height      =   displayView.getHeight();
            // Example: a decor view 1920 high with a frame top of 72 gives 1848.
            contentHeight = height - statusBarHeight;
            
        } catch (NullPointerException ne) {

        }
        return contentHeight;
    }

    public static int getScreenWidth(Context context) {
        int w = 480;
        try {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View displayView = window.getDecorView();
            Rect r = new Rect();
            displayView.getWindowVisibleDisplayFrame(r);
            // This is the visible frame's width, so it excludes areas such as a side navigation
            // bar.
            w = r.width();
        } catch (NullPointerException ne) {

        }
        return w;
    }

    public static int getScreenHeight(Context context) {
        int h = 480;
        try {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View displayView = window.getDecorView();
            Rect r = new Rect();
            displayView.getWindowVisibleDisplayFrame(r);

            // This is the full decor view height, status bar included, unlike getContentHeight.
            h = displayView.getHeight();
        } catch (NullPointerException ne) {

        }

        return h;
    }

    public static float getDensity(Context context) {
        float density = 2F;

        if (context != null) {

            DisplayMetrics dm = getDisplayMetrics(context);
            if (dm != null) {
                density = dm.density;
            }
        }

        return density;
    }

    public static DisplayMetrics getDisplayMetrics(final Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }

        return null;
    }

    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
        // plus 0.5 is 11. The context must be non-null here.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dipToPxOrDefault(Context context, float dpValue) {

       DisplayMetrics dm =  getDisplayMetrics(context);

       float density;
       if(dm == null){
           // With no metrics, a density of 1.5 is assumed, computed in double precision.
           return (int) (dpValue * 1.5 + 0.5);
       }

       else{
           density = dm.density;
           // A zero density would map every size to 0, so 1.5 is used instead.
           if(density == 0F){
               density = 1.5F;
           }
       }


        return (int) (dpValue * density + 0.5f);
    }
}
