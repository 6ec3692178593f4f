/*
 * Turns a finished service response into an error message for the base request service, returning
 * null when the call succeeded. A request that carries its own result parser is read through that
 * parser. Otherwise the result itself is examined, as a BaseNetBean or as JSON: either an
 * already-parsed JsonObject or the parsed text of the result's toString(). Each route also pushes
 * the server timestamp into DateUtil and stores the server log id on the request's session when
 * one exists.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.DateUtil;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.Profiler;

import java.io.StringReader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 组件化使用的对应业务 Service 层请求类
 */
public class CompMApiService extends ComponentMApiService {
    private static final String TAG = CompMApiService.class.getSimpleName();

    public CompMApiService(Context appContext, String clientPackageName,
                           BasicParamsCreator paramsCreator, StatisticsService statisticsService) {
        super(appContext, clientPackageName, paramsCreator, statisticsService);
    }


    /**
     * Supplies "page_idx" as the page index key name that the base service asks for through this
     * hook.
     */
    @Override
    protected String getPageIndexKey() {
        return "page_idx";
    }

    /**
     * A null return means success; any non-null MApiMsg carries the error code and message. The
     * reading order is parser first, then the null check, then BaseNetBean, then JSON, and the
     * first route that applies decides the outcome.
     */
    @Override
    protected MApiMsg getErrorMsg(Request request, Object result) {
        // Start time in elapsed-realtime milliseconds, used only for the "cost" figures in the log
        // lines.
        final long s = SystemClock.elapsedRealtime();
        if (Profiler.sEnable) {
            Profiler.beginSection("CompMApiService.getErrorMsg "
                    + Profiler.shortName(request));
        }
        // The session may be null, so every serverLogId write below is guarded.
        DefaultMApiService.Session session = getSession(request);
        try {
            if (request != null) {
                if (request instanceof MApiRequest) {
                    MApiRequest mapiRequest = (MApiRequest) request;
                    MApiResultParser parser = mapiRequest.parser();
                    if (parser != null) {
                        // Only a positive timestamp updates the shared server clock, so a parser
                        // that reports 0 leaves it untouched.
                        long serverTime = parser.getTimestamp(mapiRequest, result);
                        if (serverTime > 0) {
                            DateUtil.setServerTime(serverTime);
                        }
                        long serverLogId = parser.getServerLogId(mapiRequest, result);
                        if (session != null)
                            session.serverLogId = serverLogId;

                        long errno = parser.getErrorCode(mapiRequest, result);
                        String errmsg = parser.getErrorMsg(mapiRequest, result);
                        long interval = SystemClock.elapsedRealtime() - s;
                        Log.i("CompMApiService", "getErrorMsg url: " + request.url() + " cost: "
                                + interval + "ms");
                        // Under the parser route the request's parser alone decides success; errno
                        // 0 ends here with null, and the result object is not inspected further.
                        if (errno == 0) {
                            return null;
                        }
                        // errno, errmsg parse by current parser
                        return new MApiMsg(errno, errmsg);

                    }
                }
            }

            // Reached when the request is not an MApiRequest or has no parser; a missing result is
            // reported as error code -2.
            if (result == null) {
                return new MApiMsg(-2, "result is null!");
            } else if (BaseNetBean.class.isInstance(result)) {
                BaseNetBean _result = (BaseNetBean) result;
                // Unlike the parser route, this sets the server time with whatever the bean holds,
                // zero included.
                DateUtil.setServerTime(_result.timestamp);
                long serverLogId = _result.serverlogid;
                if (session != null)
                    session.serverLogId = serverLogId;
                long errno1 = _result.errno;
                String errmsg = _result.errmsg;
                long interval = SystemClock.elapsedRealtime() - s;
                Log.i(TAG, "BaseNetBean Parse: " + result.getClass().getSimpleName()
                        + " cost: " + interval + "ms");
                // A zero errno falls through to the final return null.
                if (errno1 != 0) {
                    return new MApiMsg(errno1, errmsg);
                }
            } else {
                JsonElement rootElement = null;
                // A result that is already a JsonObject is used as is, skipping a second parse.
                if (JsonObject.class.isInstance(result)) {
                    // 已经解析过了
                    rootElement = (JsonObject) result;
                } else {
                    JsonElement jsonObj = null;
                    MapiJsonParser parser = new MapiJsonParser();
                    try {
                        // The result is serialized with toString() and parsed; a parse failure is
                        // only logged, leaving rootElement null, and the method then returns null
                        // rather than an error.
                        String str = result.toString();
                        jsonObj = parser.parse(new StringReader(str));

                    } catch (Exception e) {
                        Log.w(TAG, "Parse result to json failed", e);
                    }

                    if (jsonObj != null) {
                        rootElement = jsonObj;
                    }
                }

                // Only an object root is examined; a JSON array or primitive root produces no
                // error and the method returns null.
                if (rootElement != null && JsonObject.class.isInstance(rootElement)) {
                    try {
                        JsonObject rootJso = (JsonObject) rootElement;
                        if (rootJso.has("timestamp")) {
                            DateUtil.setServerTime(rootJso
                                    .get("timestamp").getAsLong());
                        }
                        if (rootJso.has("serverlogid")) {
                            long serverLogId = rootJso.get(
                                    "serverlogid").getAsLong();
                            if (session != null)
                                session.serverLogId = serverLogId;
                        }

                        // A missing "errno" counts as 0 (success), and a missing or JSON-null
                        // "errmsg" leaves the message null.
                        long errno = 0;
                        if (rootJso.has("errno")) {
                            errno = rootJso.get("errno").getAsLong();
                        }
                        String errmsg = null;
                        if (rootJso.has("errmsg") && !rootJso.get("errmsg").isJsonNull()) {
                            errmsg = rootJso.get("errmsg").getAsString();
                        }

                        // With a top-level errno of 0, a nested result.error can still signal
                        // failure; for example {"errno":0,"result":{"error":5}} yields MApiMsg(5,
                        // null).
                        if (errno == 0) {
                            JsonObject resultJso = rootJso
                                    .getAsJsonObject("result");
                            if (resultJso != null) {
                                if (resultJso.has("error")) {
                                    errno = resultJso.get("error").getAsLong();
                                }
                            }
                        }

                        final long e = SystemClock.elapsedRealtime() - s;
                        if (Log.LEVEL < Integer.MAX_VALUE) {
                            Log.i(TAG, "getErrorMsg cost: " + e
                                    + "ms, url:" + request.url());
                        }
                        if (errno != 0) {
                            return new MApiMsg(errno, errmsg);
                        }
                    } catch (Exception e1) {
                        // Any failure while reading fields, such as getAsLong on a non-numeric
                        // "errno", becomes error code -1 with the exception text as the message.
                        Log.w(TAG, "Parse api message(errno & msg) failed", e1);
                        return new MApiMsg(-1, e1.toString());
                    }
                }
            }

            // Every route that found no error code ends here.
            return null;
        } finally {
            // Runs on every return path, so each Profiler section opened above is always closed.
            if (Profiler.sEnable)
                Profiler.endSection("CompMApiService.getErrorMsg "
                        + Profiler.shortName(request));
        }
    }

}
