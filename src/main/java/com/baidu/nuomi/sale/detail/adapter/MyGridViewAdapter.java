/*
 * Shows a grid of store-front photos from a list of LocalImageItem and adds an add cell while
 * there is room. The constructor fixes one of two modes. The Activity constructor sets activity
 * and uses an AddPhotoListener as the add-cell click. The FragmentActivity constructors set
 * fragActivity and fragment and use an AddPhotoFragmentListener instead. getView picks the
 * listener by whether fragActivity is set, and image cells get a DeletePhotoListener for their
 * position. The two package-visible check methods show a toast and return true when their warning
 * is switched on, an Activity is known and Wi‑Fi or GPS is off.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.LocalImageItem;
import com.baidu.tuan.util.Logger;
import com.baidu.tuan.businesslib.widget.NetworkThumbView;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    /**
     * 临时文件路径
     **/
    String tempPhotoFileName;
    /**
     * 所有图片文件
     **/
    List<LocalImageItem> storefrontImageArr = new ArrayList<LocalImageItem>();
    /**
     * Set only by the one-argument constructor, so it is null in fragment mode.
     */
    Activity activity;
    /**
     * Set only by the fragment constructors; getView uses its presence to pick the fragment add
     * listener.
     */
    FragmentActivity fragActivity;
    Fragment fragment;
    private LayoutInflater inflater;
    /**
     * image的宽度dp，默认用xml中的宽度，正数才有效
     */
    private float imageDp = -1;

    /**
     * 空占位图的资源id，正数才有效
     */
    private int placeHolderEmpty = -1;

    /**
     * With the default of 3, a list holding 3 photos hides the add cell.
     */
    public int MAX_PHOTO_NUM = 3;// 最多允许的图片数

    /**
     * 打开此开关后，未开启wifi时拍照会toast提示
     **/
    private boolean wifiWarning;

    /**
     * gps 参数标识默认是关闭的
     */
    private boolean gpsWarning;

    /**
     * Only one of these two listeners is created, depending on the constructor, and the other
     * stays null.
     */
    private View.OnClickListener onClickListener;
    private View.OnClickListener defaultListener;

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the grid keeps its old
     * cells until something else redraws it. Passing null makes the add methods do nothing and
     * makes getCount report a single cell.
     */
    public void setStorefrontImageArr(List<LocalImageItem> storefrontImageArr) {
        this.storefrontImageArr = storefrontImageArr;
    }

    public void addStoreFrontImageList(List<LocalImageItem> mImageItems) {
        if (this.storefrontImageArr != null) {
            this.storefrontImageArr.addAll(mImageItems);
            notifyDataSetChanged();
        }
    }

    public void addStoreFrontImage(LocalImageItem mImageItem) {
        if (this.storefrontImageArr != null) {
            this.storefrontImageArr.add(mImageItem);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        // Clearing a null list throws NullPointerException, which the catch logs instead of
        // passing on. A list handed in from outside is emptied for its owner as well.
        try {
            storefrontImageArr.clear();
            notifyDataSetChanged();
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.error("mygridviewadapter clear error.");
        }

    }

    public MyGridViewAdapter(Activity acty) {
        super();
        this.activity = acty;
        inflater = LayoutInflater.from(acty);
        initDefaultListener();
    }

    public MyGridViewAdapter(FragmentActivity acty, Fragment frag) {
        super();
        this.fragActivity = acty;
        this.fragment = frag;
        inflater = LayoutInflater.from(acty);
        initFragmentListener();
    }

    /**
     * Keeps imageItems by reference, so later adds and clears change the caller's list too.
     */
    public MyGridViewAdapter(FragmentActivity acty, Fragment frag, List<LocalImageItem> imageItems) {
        super();
        this.fragActivity = acty;
        this.fragment = frag;
        this.storefrontImageArr = imageItems;
        inflater = LayoutInflater.from(acty);
        initFragmentListener();
    }

    public String getPhotoFileName() {
        return tempPhotoFileName;
    }

    public List<LocalImageItem> getStoreFrontImageList() {
        return storefrontImageArr;
    }

    /**
     * Counts only photos, not the add cell, and returns 0 for a null list.
     */
    public int getStoreFrontImageListSize() {
        if (storefrontImageArr == null || storefrontImageArr.isEmpty()) {
            return 0;
        }
        return storefrontImageArr.size();
    }

    @Override
    public int getCount() {
        // Examples with MAX_PHOTO_NUM 3: a null or empty list gives 1 cell, 1 photo gives 2, 2
        // photos give 3, and 3 photos give 3 with no add cell.
        if (storefrontImageArr == null || storefrontImageArr.size() == 0) { // 等于null
            // 或者等于 0
            // 显示一个照相图片
            return 1;
        }
        if (storefrontImageArr != null) {
            if (storefrontImageArr.size() == this.MAX_PHOTO_NUM) {
                return this.MAX_PHOTO_NUM;
            } else {
                return storefrontImageArr.size() + 1;
            }
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The add-cell position equals the list size, so asking for it throws
        // IndexOutOfBoundsException.
        return storefrontImageArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void initFragmentListener() {
        this.onClickListener = new AddPhotoFragmentListener(this);
    }

    private void initDefaultListener() {
        this.defaultListener = new AddPhotoListener(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.store_front_image_item_edit, null);
        NetworkThumbView imageView = (NetworkThumbView) view.findViewById(R.id.store_front_edit_image);
        if (imageDp > 0) {
            // Only the Fragment constructors set fragment; otherwise the Activity is used.
            Activity dpActy = fragment != null ? fragment.getActivity() : activity;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(dpActy, imageDp), CommonUtils.dpToPx(dpActy, imageDp));
            imageView.setLayoutParams(layoutParams);
        }

        // The add cell covers an empty list and the slot right after the last photo. With a null
        // list neither test holds, so the cell falls to the else branch, whose null check leaves
        // it blank.
        if ((storefrontImageArr != null && storefrontImageArr.size() == 0) || (storefrontImageArr != null && position == storefrontImageArr.size())) {
            // 设定限制条件：添加照相功能图片
            // 这里放一个默认图片
            if (placeHolderEmpty > 0) {
                // A positive custom resource id overrides the default add image. Below, Activity
                // mode gets defaultListener and fragment mode gets onClickListener, both set on
                // the image view only.
                imageView.placeholderEmpty = placeHolderEmpty;
            } else {
                imageView.placeholderEmpty = R.drawable.bg_add_store_front_image;
            }

            // show camera to the end
            if (fragActivity == null) {
                // 非fragment调用
                imageView.setOnClickListener(defaultListener);
            } else {
                // fragment调用
                imageView.setOnClickListener(onClickListener);
            }
        } else {
            // just show image in grid
            if (storefrontImageArr != null) {
                LocalImageItem mImageItems = storefrontImageArr.get(position);
                // Local items load from their File, using getPath before Gingerbread and
                // getAbsolutePath from Gingerbread on. Remote items load the smallPicUrl of their
                // imageResBean.
                if (mImageItems.isLocal) {
                    // 本地文件
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                        imageView.setImage(mImageItems.file.getPath());
                    } else {
                        imageView.setImage(mImageItems.file.getAbsolutePath());
                    }
                } else {
                    // 远程url
                    imageView.setImage(mImageItems.imageResBean.smallPicUrl);
                }
                // The whole cell, not just the image, handles the click for this photo position.
                view.setOnClickListener(new DeletePhotoListener(this, position));
            }

        }
        return view;
    }

    public void setImageDp(float imageDp) {
        this.imageDp = imageDp;
    }

    public void setPlaceHolderEmpty(int placeHolderEmpty) {
        this.placeHolderEmpty = placeHolderEmpty;
    }

    public boolean isWifiWarning() {
        return wifiWarning;
    }

    /**
     * 未开启wifi时拍照是否toast
     */
    public void setWifiWarning(boolean wifiWarning) {
        this.wifiWarning = wifiWarning;
    }

    public boolean isGpsWarning() {
        return gpsWarning;
    }

    public void setGpsWarning(boolean gpsWarning) {
        this.gpsWarning = gpsWarning;
    }

    /**
     * Picks the Activity from whichever constructor field is set, preferring activity. It shows a
     * toast and returns true only if the warning is on, an Activity is known and Wi‑Fi is off; in
     * every other case it returns false without a toast.
     */
    final boolean shouldShowWIFIToast() {
        if (wifiWarning) {
            Activity acty = null;
            if (activity != null) {
                acty = activity;
            } else if (fragActivity != null) {
                acty = fragActivity;
            }
            if (null != acty) {
                if (NetworkUtils.isWifiEnabled(acty)) {
                    // wifi 开
                } else {
                    // wifi 关
                    UiUtils.showToastById(R.string.wifi_warning_take_photo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the Activity the same way as the Wi‑Fi check. A device with no GPS provider never gets
     * the toast, and true comes back only when the warning is on, a GPS provider exists and GPS is
     * off.
     */
    final boolean shouldShowGPSToast() {
        if (gpsWarning) {
            Activity acty = null;
            if (activity != null) {
                acty = activity;
            } else if (fragActivity != null) {
                acty = fragActivity;
            }
            if (null != acty) {
                //当前设备是否有gps模块
                if (NetworkUtils.hasGpsProvider(acty)) {
                    if (NetworkUtils.isGpsEnabled(acty)) {
                        // gps 开
                    } else {
                        // gps 关
                        UiUtils.showToastById(R.string.gps_not_enabled_toast);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
