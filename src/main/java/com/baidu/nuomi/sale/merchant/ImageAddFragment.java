package com.baidu.nuomi.sale.merchant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.util.FileUtil;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.ImageLoader2;
import com.baidu.nuomi.sale.common.util.ImageUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.core.util.Base64Utils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageAddFragment extends StatFragment {

    /**
     * These request codes select the branch taken in processActivityResult.
     */
    static final int REQUEST_CODE_IMAGE = 100;
    static final int REQUEST_CODE_CAMERA = 200;
    /**
     * 启动裁减页的请求码
     */
    private static final int REQUEST_CODE_CROP = 300;

    private static final String BUNDLE_SAVE_KEY_CAMERA_PATH = "BUNDLE_SAVE_KEY_CAMERA_PATH";
    private static final String BUNDLE_SAVE_KEY_REQUEST_RESULT = "BUNDLE_SAVE_KEY_REQUEST_RESULT";
    private static final String BUNDLE_SAVE_KEY_TMP_LIST = "BUNDLE_SAVE_KEY_TMP_LIST";
    /**
     * Handed to ProcessImageTask when a camera result arrives, and saved in onSaveInstanceState so
     * it survives recreation of the activity while the camera is open.
     */
    String mCameraFilePath;
    private ImageAddParams mJson;
    private View view;
    private ImageAddPageIndicator mIndicator;
    private View mSave;
    private TextView mTxtTotal;
    TextView mTxtCur;
    private ImageViewPager mViewPager;
    private ImagePagerAdapter mAdapter;
    private ImageAddPageIndicator.OnAddTabListener mAddListener;
    NuomiAlertDialog mMenu;
    private NuomiAlertDialog mDialog;

    /**
     * json参数是否错误
     */
    private boolean mDataError;
    /**
     * Holds a successful camera result so doCreateView can replay it after recreation; onProcessed
     * sets it back to null once that image has been handled.
     */
    private ResultSaveState mResultSave;
    /**
     * The list that the pager adapter holds by reference, so adding or removing pages changes this
     * list directly; mListSave points at the same list, so saved state reflects those edits.
     */
    private ArrayList<ImageItem> mTmpList;
    private ListSaveState mListSave;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCameraFilePath = savedInstanceState.getString(BUNDLE_SAVE_KEY_CAMERA_PATH);
            mResultSave = (ResultSaveState) savedInstanceState.getSerializable(BUNDLE_SAVE_KEY_REQUEST_RESULT);
            mListSave = (ListSaveState) savedInstanceState.getSerializable(BUNDLE_SAVE_KEY_TMP_LIST);
            // A restored list makes InitListTask skip rebuilding from the parameters.
            if (mListSave != null && mListSave.list != null) {
                mTmpList = mListSave.list;
            }
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A null intent leaves mDataError false; only a missing data URI or JSON that
                // fails to parse sets it.
                mJson = CommonUtils.fromJson(ImageAddParams.class, uri.getQueryParameter("json"));
                if (mJson == null) {
                    mDataError = true;
                }
            } else {
                mDataError = true;
            }
        }

        if (mDataError) {
            showErrorMsg(getString(R.string.image_cut_json_error));
        }
        view = inflater.inflate(R.layout.image_add_fragment, container, false);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.image_add_title);
        mSave = view.findViewById(R.id.save);
        mTxtTotal = (TextView) view.findViewById(R.id.total_page);
        mTxtCur = (TextView) view.findViewById(R.id.cur_page);
        mViewPager = (ImageViewPager) view.findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(new ImageAddPageChangeListener(this));
        // Keeps up to 8 pages alive on each side of the current one.
        mViewPager.setOffscreenPageLimit(8);

        mIndicator = (ImageAddPageIndicator) view.findViewById(R.id.indicator);
        mAddListener = new ImageAddMenuAction(this);
        // The count from the parameters goes to the indicator, with 1 used when the parameters are
        // missing.
        if (mJson != null) {
            mIndicator.setAddTabClickListener(mJson.count, mAddListener);
        } else {
            mIndicator.setAddTabClickListener(1, mAddListener);
        }

        mSave.setOnClickListener(new ImageAddConfirmClickListener(this));

        // execute() runs onPreExecute on this thread right away, so mAdapter already exists when
        // the replay below can lead to pages being added.
        new InitListTask().execute();

        // Replays a camera result saved before recreation; mCameraFilePath was restored above, so
        // ProcessImageTask receives the right file.
        if (mResultSave != null) {
            processActivityResult(mResultSave.requestCode, mResultSave.resultCode, mResultSave.data);
        }
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only camera results are kept for replay, because the camera branch reads mCameraFilePath
        // rather than the intent, and the intent is transient and lost when the state is
        // serialized.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            mResultSave = new ResultSaveState();
            mResultSave.requestCode = requestCode;
            mResultSave.resultCode = resultCode;
            mResultSave.data = data;
        }
        processActivityResult(requestCode, resultCode, data);

    }

    /**
     * 处理返回结果
     */
    private void processActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE: { //选取图片
                // The gallery returns a content URI, which is turned into a file path for
                // processing.
                Uri uri = data.getData();
                String path = FileUtil.getPath(getActivity(), uri);
                new ProcessImageTask().execute(path);
                break;
            }
            case REQUEST_CODE_CAMERA: {
                new ProcessImageTask().execute(new String[]{mCameraFilePath});
                break;
            }
            case REQUEST_CODE_CROP: {
                // The crop page returns a CutResult as JSON under "_params".
                if (data != null) {
                    String json = data.getStringExtra("_params");
                    new ImageLoadTask().execute(json);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.image_cut_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        // Back sends a failure payload carrying the original key list, then leaves; returning true
        // consumes the key.
        broadResult(false);
        back();
        return true;
    }

    /**
     * 要广播和返回的结果数据
     */
    public static class ResultPayload implements KeepAttr, Serializable {
        /**
         * 1 when the user saved, 0 when the user went back.
         */
        int suc;
        @SerializedName("keylist")
        List<ImageItem> keyList;
    }


    /**
     * 调用本页面的外部传过来的参数
     */
    public static class ImageAddParams implements KeepAttr, Serializable {
        /**
         * width and height are the target crop size and replace the device size only when both are
         * positive; size is passed on to the crop page.
         */
        int width;
        int height;
        int size;
        int count;
        /**
         * Broadcast action; when empty, only the activity result is set.
         */
        String broad;
        @SerializedName("keylist")
        ImageItem[] keyList;

        private List<ImageItem> _keyList;

        /**
         * Lazily copies the non-null entries of the array and caches the copy; it returns an empty
         * list, never null.
         */
        List<ImageItem> getKeyList() {
            if (_keyList == null) {
                _keyList = new ArrayList<ImageItem>();
                if (keyList != null && keyList.length > 0) {
                    for (ImageItem item : keyList) {
                        if (item != null) {
                            _keyList.add(item);
                        }
                    }
                }
            }
            return _keyList;
        }
    }

    /**
     * On success, with originals A (url a) and B (url b) and a working list of A plus a new C with
     * no url, the payload is A with delete 0, B with delete 1, then C. On failure the originals
     * are returned as they are. The activity result is RESULT_OK either way, and suc tells the two
     * cases apart.
     */
    final void broadResult(boolean success) {
        if (mJson != null) {
            ResultPayload rp = new ResultPayload();
            List<ImageItem> list = new ArrayList<ImageItem>();
            if (success) {
                if (mJson.getKeyList() != null) {
                    for (ImageItem item : mJson.getKeyList()) {
                        if (item != null && !TextUtils.isEmpty(item.url)) {
                            // Every original that has a url starts out marked deleted; originals
                            // still present in the working list are unmarked below. Originals
                            // without a url are left out of the success payload.
                            item.delete = 1;
                            list.add(item);
                        }
                    }
                }
                if (mTmpList != null) {
                    for (ImageItem item : mTmpList) {
                        if (item == null) {
                            continue;
                        }

                        if (!TextUtils.isEmpty(item.url)) {
                            // Items are matched by url against the originals from getKeyList, so
                            // items restored from saved state still match.
                            for (ImageItem orig : list) {
                                if (item.url.equals(orig.url)) {
                                    orig.delete = 0;
                                }
                            }
                            continue;
                        }

                        // Items without a url, such as newly cropped images, are passed through as
                        // new entries.
                        list.add(item);
                    }
                }
            } else {
                if (mJson.getKeyList() != null) {
                    list.addAll(mJson.getKeyList());
                }
            }

            rp.keyList = list;
            rp.suc = success ? 1 : 0;
            if (!TextUtils.isEmpty(mJson.broad)) {
                Intent intent = new Intent(mJson.broad);
                intent.putExtra("_params", CommonUtils.toJson(rp));
                getActivity().sendBroadcast(intent);
            }
            Intent intent = new Intent();
            intent.putExtra("_params", CommonUtils.toJson(rp));
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    private class InitListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Doing nothing once detached leaves mTmpList unset, and onPostExecute then makes no
            // UI changes.
            if (isAdded()) {
                if (mJson != null && mTmpList == null) {
                    List<ImageItem> list = mJson.getKeyList();
                    if (list != null) {
                        for (ImageItem item : list) {
                            if (item == null) {
                                continue;
                            }

                            if (!TextUtils.isEmpty(item.url)) {
                                // Remote items are shown from their url; local ones have their
                                // cached string written to a jpg file, and that path is shown
                                // instead.
                                item.tmpUri = item.url;
                            } else {
                                item.tmpUri = FileUtil.writeStringToFile(StringCacheManager
                                        .getInstance().getString(item.key), "jpg", false);
                            }
                        }
                        // A shallow copy, so the entries are the same ImageItem objects returned
                        // by getKeyList.
                        mTmpList = new ArrayList<ImageItem>(list);
                        mListSave = new ListSaveState();
                        mListSave.list = mTmpList;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            if (isAdded()) {
                showLoadingDialog(false, null);
                super.onPreExecute();
                // The adapter starts with no items, so the pager can show nothing until
                // onPostExecute supplies the list.
                mAdapter = new ImagePagerAdapter(null);
            }
        }

        @Override
        protected void onPostExecute(Void o) {
            if (isAdded()) {
                super.onPostExecute(o);
                dismissLoadingDialog();
                // mTmpList may still be null here when the parameters were missing, which gives
                // the pager zero pages.
                mAdapter.setItems(mTmpList);
                mViewPager.setAdapter(mAdapter);
                mIndicator.setViewPager(mViewPager);
                if (mTxtTotal != null) {
                    mTxtTotal.setText(String.valueOf(mAdapter.getCount()));
                }
                if (mTxtCur != null) {
                    int cur = mViewPager.getCurrentItem();
                    // With no pages the counter shows 0 rather than 1.
                    if (mAdapter.getCount() == 0) {
                        cur = -1;
                    }
                    mTxtCur.setText(String.valueOf(cur + 1));
                }
            }
        }

        @Override
        protected void onCancelled() {
            if (isAdded()) {
                super.onCancelled();
                dismissLoadingDialog();
            }
        }
    }

    private class ImageLoadTask extends AsyncTask<String, Void, ImageItem> {

        @Override
        protected ImageItem doInBackground(String... params) {
            return loadImage(params);
        }

        private ImageItem loadImage(String... params) {
            if (!isAdded()) {
                return null;
            }

            if (params == null || params.length <= 0 || TextUtils.isEmpty(params[0])) {
                return null;
            }

            String json = params[0];
            // The key in the result refers to the cropped image string kept in StringCacheManager.
            ImageCutFragment.CutResult result = CommonUtils.fromJson(ImageCutFragment.CutResult.class, json);
            if (result != null) {
                ImageItem item = new ImageItem();
                item.key = result.key;

                String tmpFilePath = FileUtil.writeStringToFile(
                        StringCacheManager.getInstance().getString(result.key),
                        "jpg", false);
                // ImageLoader2 receives a file URI string, which becomes the page's tab title.
                item.tmpUri = Uri.fromFile(new File(tmpFilePath)).toString();
                return item;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (isAdded()) {
                showLoadingDialog(false, null);
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(ImageItem item) {
            onLoaded(item);
        }

        protected void onLoaded(ImageItem item) {
            if (!isAdded()) {
                return;
            }
            super.onPostExecute(item);
            dismissLoadingDialog();
            if (item != null) {
                // addItem has no effect while the adapter list is null; otherwise the pager jumps
                // without animation to the new last page.
                mAdapter.addItem(item);
                mAdapter.notifyDataSetChanged();
                mIndicator.notifyDataSetChanged();
                if (mAdapter.getCount() > 0) {
                    mViewPager.setCurrentItem(
                            mAdapter.getCount() - 1, false);
                }
            } else {
                UiUtils.showToastById(R.string.image_add_process_error);
            }
        }

        @Override
        protected void onCancelled() {
            if (isAdded()) {
                super.onCancelled();
                dismissLoadingDialog();
            }
        }
    }

    /**
     * 处理图片
     */
    private class ProcessImageTask extends AsyncTask<String, Void, ImageCutFragment.CutParams> {

        @Override
        protected ImageCutFragment.CutParams doInBackground(String... params) {
            return processImage(params);
        }

        private ImageCutFragment.CutParams processImage(String... params) {
            if (!isAdded()) {
                // Cancelling routes completion to onCancelled, so onProcessed does not run.
                cancel(true);
                return null;
            }

            int width = BUApplication.getCommonHelper()
                    .getDeviceWidth();
            int height = BUApplication.getCommonHelper().getDeviceHeight();
            if (mJson != null) {
                if (mJson.width > 0 && mJson.height > 0) {
                    width = mJson.width;
                    height = mJson.height;
                }
            }

            // The input is checked only after the size has been worked out; a missing path leads
            // to the error toast in onProcessed.
            if (params == null || params.length <= 0 || TextUtils.isEmpty(params[0])) {
                return null;
            }


            ImageUtils.fixRotation(params[0]);

            // Decoded with -1, -1 for both size arguments, then stored under a random UUID so the
            // crop page receives only a short key in its URI rather than the image data.
            String encoded = Base64Utils.encode(ImageUtils.bitmapToJpegBytes(
                    ImageUtils.decodeFileSized(params[0], -1, -1), true));
            String key = UUID.randomUUID().toString();
            StringCacheManager.getInstance().putString(key, encoded);
            ImageCutFragment.CutParams cp = new ImageCutFragment.CutParams();
            cp.height = height;
            cp.width = width;
            cp.key = key;
            if (mJson != null) {
                cp.size = mJson.size;
            }
            return cp;
        }

        @Override
        protected void onPreExecute() {
            if (isAdded()) {
                showLoadingDialog(false, null);
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(ImageCutFragment.CutParams params) {
            onProcessed(params);
        }

        protected void onProcessed(ImageCutFragment.CutParams params) {
            if (!isAdded()) {
                return;
            }
            // Cleared so a later recreation does not process the same camera image again.
            mResultSave = null;
            super.onPostExecute(params);
            dismissLoadingDialog();
            if (params != null) {
                // 跳转裁减页
                Uri uri = Uri.parse("bnm://imagecrop?json=" + CommonUtils.toJson(params));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, REQUEST_CODE_CROP);
            } else {
                UiUtils.showToastById(R.string.image_add_process_error);
            }
        }

        @Override
        protected void onCancelled() {
            if (isAdded()) {
                super.onCancelled();
                dismissLoadingDialog();
            }
        }
    }

    private static class ListSaveState implements Serializable {
        ArrayList<ImageItem> list;
    }

    private static class ResultSaveState implements Serializable {
        int requestCode;
        int resultCode;
        /**
         * Restored as null after deserialization; the camera replay does not read it.
         */
        transient Intent data;
    }

    private class ImagePagerAdapter extends PagerAdapter implements ImageAddPageIndicator.TabTitleProvider {

        private List<ImageItem> items;
        private LayoutInflater inflater;

        public ImagePagerAdapter(List<ImageItem> newItems) {
            items = newItems;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_pager_image, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            // The tab title is the image URI; an out-of-range position gives an empty string.
            String uri = getTabTitle(position);
            ImageLoader2.getInstance().display(uri, image);
            container.addView(view);
            return view;
        }

        @Override
        public String getTabTitle(int position) {
            String title = "";
            if (items != null) {
                if (position >= 0 && position < items.size()) {
                    ImageItem item = items.get(position);
                    if (item != null) {
                        title = item.tmpUri;
                    }
                }
            }
            return title;
        }

        public void addItem(ImageItem item) {
            if (items != null) {
                items.add(item);
                notifyDataSetChanged();
            }
        }

        /**
         * With 4 pages, current page 2 and page 1 removed, the current index becomes 1, so the
         * same image stays in view. If the current page is 0 and page 0 is removed, the index
         * becomes -1 and is not applied. The adapter is detached and reattached because the pager
         * would otherwise keep its existing page views when this adapter has no getItemPosition
         * override.
         */
        @Override
        public void onTabRemoved(int position) {
            if (items != null) {
                if (position < 0 || position >= items.size()) {
                    return;
                }
                int cur = 0;
                if (mViewPager != null) {
                    cur = mViewPager.getCurrentItem();
                }
                items.remove(position);
                if (mViewPager != null) {
                    mViewPager.setAdapter(null);
                    mViewPager.setAdapter(mAdapter);
                    if (cur >= position) {
                        cur--;
                    }
                    if (cur >= 0 && cur < getCount()) {
                        mViewPager.setCurrentItem(cur);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * The previous list is emptied before the new one is attached, and reattaching makes the
         * pager rebuild every page.
         */
        public void setItems(List<ImageItem> newItems) {
            if (items != null) {
                items.clear();
            }

            items = newItems;
            if (mViewPager != null) {
                mViewPager.setAdapter(null);
                mViewPager.setAdapter(mAdapter);
            }
            notifyDataSetChanged();
        }

        /**
         * Refreshes the total and current-page counters on every data change before the pager is
         * notified.
         */
        @Override
        public void notifyDataSetChanged() {
            if (mTxtTotal != null) {
                mTxtTotal.setText(String.valueOf(getCount()));
            }
            if (mTxtCur != null) {
                int cur = mViewPager.getCurrentItem();
                if (getCount() == 0) {
                    cur = -1;
                }
                mTxtCur.setText(String.valueOf(cur + 1));
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * tmpUri is what the page displays, url marks a remote original, key points into
     * StringCacheManager, and delete is set to 1 in the payload for removed originals.
     */
    public static class ImageItem implements KeepAttr, Serializable {
        String tmpUri;
        String id;
        String url;
        int delete;
        String key;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_SAVE_KEY_CAMERA_PATH, mCameraFilePath);
        outState.putSerializable(BUNDLE_SAVE_KEY_REQUEST_RESULT, mResultSave);
        outState.putSerializable(BUNDLE_SAVE_KEY_TMP_LIST, mListSave);
    }

    private void showErrorMsg(String msg) {
        // An empty message shows nothing; the non-cancellable dialog is built once and reused, and
        // its OK button goes to ImageAddCancelClickListener.
        if (!TextUtils.isEmpty(msg)) {
            if (mDialog == null) {
                mDialog = AlertDialogFactory.createDialog(getActivity());
                mDialog.setCancelable(false);
                mDialog.setButton(getString(R.string.dialog_ok),
                        new ImageAddCancelClickListener(this));
            }
            mDialog.setMessage(msg);
            mDialog.show();
        }
    }

}
