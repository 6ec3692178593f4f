/*
 * Shows the same URL gallery as BrowseImageFragment, but it can also offer deletion and returns
 * the remaining list to the caller. When the intent's "deletable" flag is set, the top-right
 * button reads "删除" and gets a BrowseImageDeleteListener. showDeleteDialog builds a non-cancelable
 * confirm dialog whose OK and cancel listeners receive both this fragment and the dialog. On the
 * title-bar back button or the back key, goBackWithResult puts the adapter's current URL list into
 * a RESULT_OK intent and finishes the activity. getItemPosition always reports POSITION_NONE, so
 * every page is rebuilt when the adapter is notified.
 */
package com.baidu.nuomi.sale.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.businesslib.widget.NetworkPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门脸图片查看页面new
 *
 */
public class BrowseImageFragmentNew extends StatFragment {

    private String mTitle;
    /**
     * Package-private, so other classes in this package can reach the pager and adapter.
     */
    ViewPager mBrowseImagePager;
    ImagePagerAdapter mPagerAdapter;

    // 大图url
    private List<String> mImageUrlList;
    // 起始位置
    private int mCurrentPosition;
    // 是否有删除功能
    private boolean mDeletable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getActivity().getIntent();
        if (intent == null) {
            finishAttachedActivity();
        } else {
            mTitle = intent.getStringExtra("title");
            mImageUrlList = intent.getStringArrayListExtra("image_url_list");
            mCurrentPosition = intent.getIntExtra("current_position", 0);
            mDeletable = intent.getBooleanExtra("deletable", false);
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

        TextView rightBtn = (TextView) view.findViewById(R.id.main_top_btn_right);
        if (mDeletable) {
            rightBtn.setText("删除");
            rightBtn.setOnClickListener(new BrowseImageDeleteListener(this));
        }
        
        mBrowseImagePager = (ViewPager) view.findViewById(R.id.viewpager_browse_image);
        mPagerAdapter = new ImagePagerAdapter(getActivity(), mImageUrlList);
        mBrowseImagePager.setAdapter(mPagerAdapter);
        mBrowseImagePager.setCurrentItem(mCurrentPosition);
    }

    /**
     * Called from outside this class; only the dialog's OK and cancel listeners are wired here.
     */
    protected void showDeleteDialog() {
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.photo_del_title));
        dialog.setOkButton(getString(R.string.photo_del_confirm), new BrowseImageConfirmDeleteListener(this, dialog));
        dialog.setCancelButton(getString(R.string.general_cancel), new BrowseImageCancelListener(this, dialog));

        dialog.show();
    }

    final void goBackWithResult() {
        // The adapter still holds the list object read from the intent, an ArrayList from
        // getStringArrayListExtra. The cast therefore holds, and any removals made on that list
        // are what the caller receives.
        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra("image_url_list",
                (ArrayList<String>)mPagerAdapter.getImageUrls());
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        finishAttachedActivity();
    }

    @Override
    protected void onBackButtonPressed() {
        // The base handling runs first, then the result is set and the activity finished.
        super.onBackButtonPressed();
        goBackWithResult();
    }

    @Override
    public boolean onBackKeyDown(int i, KeyEvent keyEvent) {
        // Returns true to mark the key as handled once the result has been set.
        goBackWithResult();
        return true;
    }

    public static class ImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls;
        private final LayoutInflater inflater;

        public ImagePagerAdapter(Context context, List<String> imageUrls) {
            this.imageUrls = imageUrls;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged. For example, after the second of three URLs is removed, the
            // two remaining pages are rebuilt from the shortened list.
            return POSITION_NONE;
        }
        
        @Override
        public int getCount() {
            return (imageUrls != null) ? imageUrls.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = null;
            // Positions at or past the count create no view and return null.
            if (position < getCount()) {
                imageLayout = inflater.inflate(R.layout.browse_image_page, null);
                NetworkPhotoView networkPhotoView = (NetworkPhotoView)imageLayout.findViewById(R.id.networkPhotoView);
                networkPhotoView.placeholderEmpty = R.drawable.browse_img_inprogress;
                networkPhotoView.placeholderLoading = R.drawable.browse_img_inprogress;
                networkPhotoView.placeholderError = R.drawable.browse_img_failed;

                networkPhotoView.setImage(imageUrls.get(position));

                view.addView(imageLayout);
            }

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns the live list rather than a copy, so callers see and share later changes.
         */
        public List<String> getImageUrls() {
            return imageUrls;
        }
    }
}
