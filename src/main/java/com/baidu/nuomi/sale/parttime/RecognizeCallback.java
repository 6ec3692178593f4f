/*
 * Turns the material-recognition response for a photo into the next step on the photo fragment. On
 * success it reads data.recognizeResult and compares its material id with the fragment's
 * materialId. It then either marks the photo identified and refreshes the location, or shows a
 * toast, clears the preview and reopens the camera so the user retakes the photo. Request errors
 * run the base handling and then show a retry toast.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

class RecognizeCallback extends ApiRequest.SimpleResultCallback<String> {

    final MaterialMaintainPhotoFragment fragment;
    RecognizeCallback(MaterialMaintainPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {
        // The response can arrive after the fragment has left its activity, when getString and the
        // camera calls would fail, so the result is dropped.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        try {
            // A body without a data object, or a data object without recognizeResult, ends here
            // silently and leaves the preview as it is.
            JSONObject jsonObj = new JSONObject(s).optJSONObject("data");
            if (jsonObj == null) {
                return;
            }
            JSONObject recognizeResult = jsonObj.optJSONObject("recognizeResult");
            if (recognizeResult != null) {
                // Defaults differ by field. A missing materialInt becomes -1 and takes the
                // matching branch, while a missing errnum becomes -2, which matches none of the
                // errnum cases, so nothing visible happens.
                int materialInt = recognizeResult.optInt("materialInt", -1),
                    mirror = recognizeResult.optInt("mirror", -2),
                    errnum = recognizeResult.optInt("errnum", -2);

                // Zero or negative means no material was named, and it is handled like a match.
                // For example, materialInt 3 with materialId 3 lands here, while 5 against 3 goes
                // to the mismatch branch.
                if (materialInt <= 0 || materialInt == fragment.materialId) {
                    if(errnum == -1) {
                        UiUtils.showToast("拍照请勿手抖...");
                        // 弹下Toast，然后清除照片，重新打开相机
                        fragment.clearPreviewState();
                        fragment.openCamera();
                    } else if (errnum== 0) {
                        // 认证成功，
                        fragment.hasIdentified = true;
                        // Only errnum 0 sets hasIdentified. Other codes leave it unchanged.
                        fragment.refreshLocation();
                    }else if (errnum == 1 ) {
                        UiUtils.showToast("这不是示例物料");
                        fragment.clearPreviewState();
                        fragment.openCamera();
                    }
                } else {
                    // The mismatch tip is shown only when the recognised id is one of the
                    // fragment's material options. The inner catch stops a failure while building
                    // the tip from skipping the camera reset below.
                    try {
                        if (fragment.materialOptions.length > 0) {
                            for (ConfigResponse.OptionGroup option : fragment.materialOptions) {
                                if (option.id == materialInt) {
                                    String tip = fragment.getString(R.string.matertial_not_match_tip1, fragment.title, fragment.title);
                                    fragment.logger.debug(tip);
                                    UiUtils.showToast(tip);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.logger.debug("error showing mismatched material tip");
                    }
                    // Reset and reopen run for every mismatch, whether or not a tip was found.
                    fragment.clearPreviewState();
                    fragment.openCamera();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.logger.debug("error in MaterialIdentityRequestApi onRequestSuccess");
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        // Base error handling runs first. The toast is added on top of it.
        super.onError(request, response);
        UiUtils.showToast("识别失败，请重试");
    }
}
