/*
 * OkHttp interceptor that rewrites every outgoing request. It sets Accept-Language from the device
 * locale and copies the stored csrf-token cookie into a header of the same name. It replaces
 * User-Agent with the app-wide value and adds knock-token when a non-empty auth code is stored.
 */
package com.bytedance.topgo.utils.http;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppStore;
import unnamed.CommonUtils;
import unnamed.SpaAuthStore;

public class HttpHeaderInterceptor implements Interceptor {
	
    /**
     * Any locale language containing zh maps to zh-CN, and all others map to en-US; for example,
     * fr gives en-US.
     */
    public static String getLanguage() {
    	String language = Locale.getDefault().getLanguage();
    	if (language.contains("zh")) {
    		language = "zh-CN";
    	} else {
    		language = "en-US";
    	}
		CommonUtils.logInfo(HttpHeaderInterceptor.logTag);
		return language;
    }

	private static String logTag = "HttpHeaderInterceptor";
	private SpaAuthStore mSpaKV;

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request originalRequest = chain.request();
		String language = getLanguage();
		Cookie cookie = null;
		try {
			// Uses the key saveCookie gives a server-host cookie. Any failure leaves cookie null,
			// and the header is then skipped.
			cookie = AppStore.getInstance().cookies.get("csrf-token");
		} catch (Exception e) {
		}

		Request.Builder builder = originalRequest.newBuilder()
			.header("Accept-Language", language);

		if (cookie!=null) {
			builder.addHeader(cookie.name(), cookie.value());
		}

		builder.removeHeader("User-Agent").addHeader("User-Agent", TopGoApplication.userAgent);//设置统一的请求头部参数
		// Created lazily on the first request and kept for this interceptor instance.
		if (mSpaKV == null) {
			mSpaKV = new SpaAuthStore();
		}
		String authCode = mSpaKV.getAuthCode();
		if (!TextUtils.isEmpty(authCode)) {
			builder.addHeader("knock-token", authCode);
		}
		Request request = builder.build();

		try {
			return chain.proceed(request);
		} catch (IOException e) {
			throw e;
		}
	}
}
