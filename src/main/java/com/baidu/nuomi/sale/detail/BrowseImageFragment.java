/*
 * Shows a swipeable gallery of images loaded from URLs. onCreate reads the title, URL list and
 * starting index from the hosting activity's intent. doCreateView then inflates the layout, and
 * initViews sets the title and binds a ViewPager. Its adapter builds one NetworkPhotoView page per
 * URL and the pager opens at the starting index. The adapter keeps the list reference it was
 * given, so its page count follows that list.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.tuan.businesslib.widget.NetworkPhotoView;

import java.util.List;

/**
 * 门脸图片查看页面
 *
 */
public class BrowseImageFragment extends StatFragment {

    /**
     * Null when the intent has no "title" extra; initViews then shows the default label.
     */
    private String mTitle;
    private ViewPager mBrowseImagePager;
    private ImagePagerAdapter mPagerAdapter;

    // 大图url
    private List<String> mImageUrlList;
    // 起始位置
    private int mCurrentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before doCreateView, so these fields are filled before initViews reads
        // them.
        final Intent intent = getActivity().getIntent();
        if (intent == null) {
            finishAttachedActivity();
        } else {
            mTitle = intent.getStringExtra("title");
            mImageUrlList = intent.getStringArrayListExtra("image_url_list");
            // Defaults to 0, the first image, when the extra is absent.
            mCurrentPosition = intent.getIntExtra("current_position", 0);
        }
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_image, container, false);

        initViews(view);

        return view;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initViews(View view) {
        TextView topTitle = (TextView) view.findViewById(R.id.main_top_title);
        topTitle.setText((mTitle == null)?
                "门脸图":mTitle);

        mBrowseImagePager = (ViewPager) view.findViewById(R.id.viewpager_browse_image);
        mPagerAdapter = new ImagePagerAdapter(getActivity(), mImageUrlList);
        mBrowseImagePager.setAdapter(mPagerAdapter);
        // The adapter must be set first; ViewPager clamps the position to the page range, so 5
        // with three URLs opens the third page.
        mBrowseImagePager.setCurrentItem(mCurrentPosition);
    }

    /**
     * Each page's inflated view also serves as its key object, which is why isViewFromObject
     * compares by identity.
     */
    public static class ImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls;
        private final LayoutInflater inflater;

        public ImagePagerAdapter(Context context, List<String> imageUrls) {
            this.imageUrls = imageUrls;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so a missing extra gives an empty pager.
            return (imageUrls != null) ? imageUrls.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = null;
            // Positions at or past the count create no view and return null.
            if (position < getCount()) {
                imageLayout = inflater.inflate(R.layout.browse_image_page, null);
                NetworkPhotoView networkPhotoView = (NetworkPhotoView)imageLayout.findViewById(R.id.networkPhotoView);
                networkPhotoView.isPhoto = true;
                // Placeholders are assigned before setImage so they take effect for this load: the
                // in-progress drawable while empty or loading, the failure drawable on error.
                networkPhotoView.placeholderEmpty = R.drawable.browse_img_inprogress;
                networkPhotoView.placeholderLoading = R.drawable.browse_img_inprogress;
                networkPhotoView.placeholderError = R.drawable.browse_img_failed;

                networkPhotoView.setImage(imageUrls.get(position));

                // The layout was inflated without a parent, so it is attached to the container
                // here by hand.
                view.addView(imageLayout);
            }

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as this page's key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
