/*
 * Sends signed JSON POST requests to TAPPCont.baseUrl. Calls go in order on one instance:
 * req(path) builds the request with identity headers and stores it in a field. Then res adds
 * identity and device parameters to a map, serializes it as the body and executes it on an IO
 * thread. The response body or an error message goes to an HttpCallBack. Because res reads the
 * field that req set last, each res needs a prior req on the same instance.
 */
package com.drarilia.wallpaper.request;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    private HttpRequest request;

    public HttpUtil req(String path) {
        LogUtils.e(TAPPCont.unionId);
        LogUtils.e(path);
        // The sign header is the MD5 hex of unionId, the app id "2000" and a fixed secret string,
        // joined in that order.
        String sign = DigestUtil.md5Hex(TAPPCont.unionId + "2000" + "YOUR_SIGN_SECRET");
        LogUtils.e(TAPPCont.unionId);
        LogUtils.e("2000");
        LogUtils.e(sign);
        LogUtils.e(TAPPCont.baseUrl + path);

        request = cn.hutool.http.HttpUtil.createPost(TAPPCont.baseUrl + path)
                .header("unionId", TAPPCont.unionId)
                .header("isopen", "1")
                .header("appid", "2000")
                .header("sign", sign);
        return this;
    }

    public interface HttpCallBack {
        void onSuccess(String result);

        void onError(String errorMsg);
    }

    /**
     * A caller's map is changed in place, and its entries under these keys are overwritten.
     */
    public void res(Map<String, Object> reqParamMap, HttpCallBack httpCallBack) {
        if (reqParamMap == null) {
            reqParamMap = new HashMap<>();
        }
        reqParamMap.put("unionId", TAPPCont.unionId);
        reqParamMap.put("sign", TAPPCont.unionId);
        // uid is sent only when it is non-blank.
        if (StrUtil.isNotBlank(TAPPCont.uid)){
            reqParamMap.put("uid", TAPPCont.uid);
        }
        reqParamMap.put("appid", "2000");
        reqParamMap.put("app_version", 2);
        // The same androidId value is sent under all five device-identifier keys.
        reqParamMap.put("androidIdMd5", TAPPCont.androidId);
        reqParamMap.put("idfaMd5", TAPPCont.androidId);
        reqParamMap.put("device_ifa", TAPPCont.androidId);
        reqParamMap.put("oaid", TAPPCont.androidId);
        reqParamMap.put("device_id", TAPPCont.androidId);
        reqParamMap.put("os", 1);
        reqParamMap.put("debug", 1);
        String params = JSONUtil.toJsonStr(reqParamMap);
        LogUtils.e(params);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>() {
            @Override
            public HttpResponse doInBackground() throws Throwable {
                return request.body(params).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                // An exception thrown inside the caller's own onSuccess is also caught here and
                // passed to onError, so that callback can see both calls.
                try {
                    String body = result.body();
                    LogUtils.e(body);
                    httpCallBack.onSuccess(body);
                } catch (Exception e) {
                    httpCallBack.onError(e.getMessage());
                }
            }

            // A failed request reaches httpCallBack's onError too.
            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
                // The message may be null, and it is passed on unchanged.
                httpCallBack.onError(t.getMessage());
            }
        });
    }

    /**
     * Subclasses implement only onSuccess. Errors show a short toast and set TAPPCont.canClickSing
     * back to true.
     */
    public static abstract class CallBackImpl implements HttpUtil.HttpCallBack {

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showShort(errorMsg);
            TAPPCont.canClickSing = true;
        }
    }
}
