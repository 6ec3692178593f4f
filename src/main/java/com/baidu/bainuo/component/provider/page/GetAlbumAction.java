/*
 * Handles $page.nativeAlbumPage. It reads source, size and quality from args, then opens the
 * camera, the gallery picker or a chooser dialog, passing the callback to each.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.AlbumSelectDialog;
import com.baidu.bainuo.component.utils.PhotoUtils;
import com.baidu.tuan.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取照片.用户可以从相册选择已有资源, 也可以调用相机直接拍摄.<br/>
 * 
 * API:$page.nativeAlbumPage
 * 
 * source：来源，1为直接调用相机拍照，2为仅从相册选择，不传为显示从相册选择和拍摄新照片两个选项
 * width：最大宽度，不传则为默认值
 * height：最大高度，不传则为默认值
 * quality：返回图片的质量
 * 
 */
public class GetAlbumAction extends BaseAction {

    private static String tag = GetAlbumAction.class.getSimpleName();

    /**
     * width, height and quality are overwritten on every doAction call, so they hold only the
     * latest request's values.
     */
    private int           width;

    private int           height;

    private int           quality;

    public GetAlbumAction() {
        width = 0;
        height = 0;
        quality = 100;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, AsyncCallback callback,
                         Component component, String apiName) {
        int source = 0;
        try {
            // Missing keys fall back to 0, 0, 0 and 100. A value getInt cannot read as an int
            // throws JSONException, and the call fails with COMMON_ERR_ILLEGAL_ARGS before any
            // picker opens; fields read before the bad key keep their new values.
            source = args.has("source") ? args.getInt("source") : 0;
            width = args.has("width") ? args.getInt("width") : 0;
            height = args.has("height") ? args.getInt("height") : 0;
            quality = args.has("quality") ? args.getInt("quality") : 100;
        } catch (JSONException jsonException) {
            Log.e(tag, "parse album params error." + jsonException.getMessage());
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "parse album params error"));
            return;
        }
        Log.d(tag, "album params[source: " + source + ", width: " + width + ", height: " + height
                + ", quality: " + quality + "]");

        if (source == 1) {
            PhotoUtils.capturePhoto(context, callback, width, height, quality);
        } else if (source == 2) {
            PhotoUtils.pickPhoto(context, callback, width, height, quality);
        } else {
            // Any source other than 1 or 2 shows the dialog, but only while the container's
            // lifecycle check passes. Otherwise nothing opens and the callback is not called.
            if (context.checkLifecycle()) {
                AlbumSelectDialog dialog = new AlbumSelectDialog(context, callback, width, height,
                        quality);
                dialog.show();
            }
        }
    }
}
