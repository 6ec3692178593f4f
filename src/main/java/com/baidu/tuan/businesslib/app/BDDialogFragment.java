package com.baidu.tuan.businesslib.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.mapi.DatabaseHelper;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.app.location.LocationService;
import com.baidu.tuan.app.stats.StatsSink;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.image.cache.ImageRequestListener;

/**
 * 对话框{@link DialogFragment}封装。
 */
public class BDDialogFragment extends DialogFragment {

    /**
     * 自动释放资源的Mapi服务，在
     * {@link BDDialogFragment#onDestroy()}时会执行
     * {@link DatabaseHelper#release()}释放服务。
     */
    private DatabaseHelper autoReleaseMApiService;

    /**
     * Caches filled by the typed accessors; a field stays null, and is looked up again on the next
     * call, while the application returns null for that name.
     */
    private StatsSink statisticsService;
    private HttpService httpService;
    private ImageRequestListener imageService;
    private CacheService cacheService;
    private MApiService mapiService;
    private ConfigService configService;
    private LocationService locationService;

    /**
     * Releases the mapi wrapper only if getService("mapi") ever built it, and does so before the
     * superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (autoReleaseMApiService != null) {
            autoReleaseMApiService.release();
        }
        super.onDestroy();
    }

    /**
     * 获取指定的服务。
     *
     * @param name 服务名称
     * @return 服务
     */
    public Object getService(String name) {
        // The literal comes first, so a null name skips this branch without throwing and goes to
        // the application lookup.
        if ("mapi".equals(name)) {
            // One wrapper per fragment: later calls return the same instance, so onDestroy has a
            // single object to release.
            if (autoReleaseMApiService == null) {
                MApiService mapiService = (MApiService) BDApplication.instance()
                        .getService("mapi");
                autoReleaseMApiService = new DialogLoginRedirectCallback(this, mapiService);
            }
            return autoReleaseMApiService;
        } else {
            return BDApplication.instance().getService(name);
        }
    }

    /**
     * 获取{@link HttpService}实例。
     */
    public HttpService httpService() {
        if (httpService == null) {
            httpService = (HttpService) getService("http");
        }
        return httpService;
    }

    /**
     * 获取{@link ImageRequestListener}实例。
     */
    public ImageRequestListener imageService() {
        if (imageService == null) {
            imageService = (ImageRequestListener) getService("image");
        }
        return imageService;
    }

    /**
     * 获取{@link CacheService}实例。
     */
    public CacheService cacheService() {
        if (cacheService == null) {
            // Looked up under the key "mapi_cache", not "cache".
            cacheService = (CacheService) getService("mapi_cache");
        }
        return cacheService;
    }

    /**
     * 获取{@link MApiService}实例。
     */
    public MApiService mapiService() {
        if (mapiService == null) {
            // getService("mapi") returns the wrapper, so this cast holds and mapiService() gives
            // the same object, with its login redirect.
            mapiService = (DialogLoginRedirectCallback) getService("mapi");
        }
        return mapiService;
    }

    /**
     * 获取{@link ConfigService}实例。
     */
    public ConfigService configService() {
        if (configService == null) {
            configService = (ConfigService) getService("config");
        }
        return configService;
    }

    /**
     * 获取{@link StatsSink}实例。
     */
    public StatsSink statisticsService() {
        if (statisticsService == null) {
            statisticsService = (StatsSink) getService("statistics");
        }
        return statisticsService;
    }

    public LocationService locationService() {
        if (locationService == null)
            locationService = (LocationService) getService("location");
        return locationService;
    }

    /**
     * Wraps the application's mapi service with this fragment as context, so request callbacks can
     * launch activities through the enclosing fragment.
     */
    private class DialogLoginRedirectCallback extends DatabaseHelper {

        /**
         * @param context     调用上下文
         * @param mApiService 映射的服务
         */
        public DialogLoginRedirectCallback(Object context, MApiService mApiService) {
            super(context, mApiService);
        }

        // 通用回调转交给具体类型的处理方法
        @Override
        public void onRequestFailed(Request request, Response response) {
            // Requests routed here must be MApiRequest with a MApiResponse, or these casts throw
            // ClassCastException.
            onError((MApiRequest) request, (MApiResponse) response);
        }

        /**
         * Success path: forwards to onResponse under the same type assumptions as the failure path
         * above.
         */
        @Override
        public void onRequestFinish(Request request, Response response) {
            onResponse((MApiRequest) request, (MApiResponse) response);
        }

        /**
         * The superclass handler runs first; only then is the flag checked. A message with flag 1
         * launches the login view; flag 0, a null message or a null response does nothing more.
         */
        @Override
        public void onResponse(MApiRequest request, MApiResponse response) {
            super.onResponse(request, response);

            if (null != response && null != response.message() && response.message().getFlag() == 1) {
                final Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
                // Goes through the fragment's startActivity, so the fragment must still be
                // attached to an activity when the callback arrives.
                BDDialogFragment.this.startActivity(target);
            }
        }

        /**
         * Mirrors onResponse for failures, so an error whose message has flag 1 also redirects to
         * login.
         */
        @Override
        public void onError(MApiRequest request, MApiResponse response) {
            super.onError(request, response);

            if (null != response && null != response.message() && response.message().getFlag() == 1) {
                final Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
                BDDialogFragment.this.startActivity(target);
            }
        }
    }

    /**
     * Implemented by a host activity that wants to know when this dialog is dismissed.
     */
    public static interface DialogCloseListener {
        public void handleDialogClose(DialogInterface dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // getActivity() is null once detached; instanceof is false for null, so no callback is
        // made then.
        if (activity instanceof DialogCloseListener)
            ((DialogCloseListener) activity).handleDialogClose(dialog);

    }

}
