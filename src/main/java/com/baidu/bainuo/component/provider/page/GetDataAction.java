/*
 * Returns the page's input data as a JSON response. It starts from the "_params" intent extra, as
 * LoadPageAction writes it, or from an empty object, then merges the intent URI's query pairs in
 * as decoded string values. Any exception, such as malformed "_params" JSON, becomes a
 * COMMON_ERR_GETDATAFAIL failure.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.util.Log;

import java.net.URLDecoder;

import org.json.JSONObject;

public class GetDataAction extends BaseAction {

	private static final String tag = GetDataAction.class.getSimpleName();

	@Override
	public boolean needStatRunloop() {
		return true;
	}

	@Override
	public NativeResponse doActionSync(HybridContainer context,
			JSONObject args, Component component, String apiName) {
		Intent intent = context.getActivityContext().getIntent();
		String inputParams = intent
				.getStringExtra("_params");
		try {
			NativeResponse ret;
			if (inputParams != null) {
				JSONObject params = new JSONObject(inputParams);
				Uri uri = intent.getData();
				if (uri != null) {
					String schemaParams = uri.getEncodedQuery();
					if (schemaParams == null){
						ret = NativeResponse.success(params);
						return ret;
					}
					// Pairs without exactly one '=' are dropped, and only values are URL-decoded:
					// "a=1&b&c=x%20y&d=1=2" yields a "1" and c "x y". A query key already present
					// in "_params" is overwritten.
					String pairs[] = schemaParams.split("&");
					for (String pair : pairs) {
						String kv[] = pair.split("=");
						if(kv.length != 2) continue;
						params.put(kv[0], URLDecoder.decode(kv[1],"UTF-8"));
					}

				}
				ret = NativeResponse.success(params);
			} else {
				// Without "_params", the same query parsing fills a JsonStrBuilder object instead
				// of a JSONObject.
				JsonStrBuilder.ObjBuilder params = JsonStrBuilder.object();
				Uri uri = intent.getData();

				if (uri != null) {
					String schemaParams = uri.getEncodedQuery();
					if (schemaParams == null){
						ret = NativeResponse.success(params.end());
						Log.d("getdata_scromp", ret.toString());
						return ret;
					}
					String pairs[] = schemaParams.split("&");
					for (String pair : pairs) {
						String kv[] = pair.split("=");
						if(kv.length != 2) continue;
						params.put(kv[0], URLDecoder.decode(kv[1],"UTF-8"));

					}

				}
				ret = NativeResponse.success(params.end());
				Log.d("getdata_scromp", ret.toString());
			}
			return ret;
		} catch (Exception e) {
			Log.e(tag, "getData failed", e);
			return NativeResponse.fail(ErrorCode.COMMON_ERR_GETDATAFAIL, "getData failed");
		}
	}
}
