/*
 * Shows a full-screen, black-backed pager over a list of file paths, one image per page, starting
 * on a given index. newInstance packs the paths and start index into the arguments bundle, and
 * onCreateView reads them back to build the pager in code. runExitAnimation animates that same
 * pager away, so it only works after onCreateView has run.
 */
package com.baidu.commonkit.ui.photopicker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Full-screen pages of the photos, opened on the one that was tapped. */
public class ImagePagerFragment extends Fragment {
    private static final String ARG_PATHS = "PATHS";
    private static final String ARG_CURRENT = "ARG_CURRENT_ITEM";
    private ViewPager pager;

    public static ImagePagerFragment newInstance(ArrayList<String> paths, int current) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_CURRENT, current);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> paths = getArguments().getStringArrayList(ARG_PATHS);
        pager = new ViewPager(getActivity());
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself as its key, so a page matches its
                // key only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This comes after setAdapter: with no adapter there are no pages, and the pager would
        // ignore the requested index.
        pager.setCurrentItem(getArguments().getInt(ARG_CURRENT));
        return pager;
    }

    /** Shrinks and fades the pages out, then runs endAction. */
    public void runExitAnimation(Runnable endAction) {
        // Scales to half size and fades to zero opacity over 200 ms; endAction runs only once the
        // animation ends.
        pager.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(200).withEndAction(endAction).start();
    }
}
