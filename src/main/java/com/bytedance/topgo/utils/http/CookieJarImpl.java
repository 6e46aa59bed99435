/*
 * Implements OkHttp's CookieJar on top of the shared AppStore cookie store. saveFromResponse
 * stores each response cookie there. loadForRequest reads all stored cookies back, adds device_id
 * and device_name cookies scoped to the request host, and drops cookies whose domain does not
 * match. Because storage is the AppStore singleton, every client built with this jar shares the
 * same cookies. The two constructor flags decide whether cookies are sent at all and whether
 * API-domain cookies may go to other hosts.
 */
package com.bytedance.topgo.utils.http;

import android.bluetooth.BluetoothAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import unnamed.AppStore;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.LogTagConstants;

public class CookieJarImpl implements CookieJar {
	
	private static String logTag = "CookieJarImpl";
	
    private static final String COOKIE_NAME_DEVICE_ID     = "device_id";
    private static final String COOKIE_NAME_DEVICE_NAME   = "device_name";
    /**
     * When false, loadForRequest attaches no cookies at all; responses are still saved, since
     * saveFromResponse does not check this flag.
     */
    private boolean isUseCookieOnRequest;
    /**
     * When true, cookies whose domain is the server host or the alternate API domain are sent to
     * any host, not only to their own.
     */
    private boolean isTransferApiCookie;
    
    public CookieJarImpl(boolean isUseCookieOnRequest, boolean isTransferApiCookie) {
    	this.isUseCookieOnRequest = isUseCookieOnRequest;
    	this.isTransferApiCookie = isTransferApiCookie;
    }
    
    /**
     * Compares the lowercased name, so a cookie named Device_ID also passes. Cookies that pass
     * survive the domain filter in loadSuitableCookie whatever their domain.
     */
    private boolean isMustNeed(Cookie cookie) {
    	if (COOKIE_NAME_DEVICE_ID.equals(cookie.name().toLowerCase()) || COOKIE_NAME_DEVICE_NAME.equals(cookie.name().toLowerCase())) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * True only when transfer is enabled and the cookie's domain equals, ignoring case,
     * DeviceUtils.getServerHost() or DeviceUtils.getApiDomainAlt(). For example, with the flag
     * set, a server-host cookie is kept for a request to some other host.
     */
    private boolean isNeedTransformApiCookie(Cookie cookie) {
    	CommonUtils.logDebug(logTag, "[+] isNeedTransformApiCookie: isTransferApiCookie =" + isTransferApiCookie + ", online domain = " + DeviceUtils.getServerHost() + ", cookie domain = " + cookie.domain() + ", cookie name = " + cookie.name());
    	if (!isTransferApiCookie) {
    		return false;
    	}
    	if (DeviceUtils.getServerHost().equalsIgnoreCase(cookie.domain()) || DeviceUtils.getApiDomainAlt().equalsIgnoreCase(cookie.domain())) {
    		return true;
    	}		
    	return false;
    }
    
    /**
     * A null list is ignored. The request URL's host appears only in the log line; the storage key
     * comes from each cookie's own domain.
     */
    private void saveCookie(final HttpUrl url, final List<Cookie> cookies) {
        if (cookies != null) {
            CommonUtils.logInfo(logTag);
            String domain = url.host();
            for (Cookie cookie : cookies) {
                // the server's cookies are kept by name (read so, e.g. csrf-token); another host's by its domain too, so a same-named one doesn't replace them
                String key = DeviceUtils.getServerHost().equalsIgnoreCase(cookie.domain()) ? cookie.name() : cookie.domain() + ";" + cookie.name();
                AppStore.getInstance().putCookie(key, cookie, true);//保存cookie
                CommonUtils.logDebug(logTag, new StringBuilder("[+] save cookie : domain=").append(domain)
                		.append(", ").append(cookie.name()).toString());
            }
        }
    }
    
    /**
     * Returns every stored cookie plus two synthetic ones. With a null URL or a null host, the
     * stored list is returned without the device cookies. Callers filter the result, as
     * loadSuitableCookie does.
     */
    public List<Cookie> loadAllCookie(final HttpUrl url) {
    	List<Cookie> items = AppStore.getInstance().getAllCookies();
    	if (url==null) {
    		return items;
    	}

    	String domainName = url.host();
    	if (domainName==null) {
    		return items;
    	}

    	CommonUtils.logDebug(logTag, new StringBuilder("loadAllCookie url=").append(url.toString()).toString());

    	// Scoped to the request host, so it also passes the host comparison in loadSuitableCookie
    	// for the same request.
    	Cookie deviceIdCookie = new Cookie.Builder().domain(domainName).name(COOKIE_NAME_DEVICE_ID).value(CommonUtils.encodeDeviceId(AppStore.getInstance().getDeviceId())).expiresAt(253402300799999L).build();
    	String mobileName;

    	// the device name is taken from the Bluetooth adapter
	    try {
		    mobileName = BluetoothAdapter.getDefaultAdapter().getName();
	    } catch (Exception e) {
		    // Reached, for example, when getDefaultAdapter() returns null on a device without
		    // Bluetooth; the name then falls back below.
		    CommonUtils.logError(LogTagConstants.TAG, "[-] failed to get phone name", e);
		    mobileName = null;
	    }

    	// URL-encoded so spaces and non-ASCII characters fit in a cookie value; for example "My
    	// Phone" becomes "My+Phone". A null name is sent as "unknow".
    	Cookie deviceNameCookie = new Cookie.Builder().domain(domainName).name(COOKIE_NAME_DEVICE_NAME).value(mobileName == null ? "unknow" : URLEncoder.encode(mobileName)).expiresAt(253402300799999L).build();
    	items.add(deviceIdCookie);
	    items.add(deviceNameCookie);
    	return items;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
    	
    	// Both jars built in HttpsClientUtil pass true, so for those clients this branch always
    	// loads cookies.
    	if (isUseCookieOnRequest) {
    		return loadSuitableCookie(url);
    	} 
    	return new ArrayList<Cookie>();
    }
    
    /**
     * Loads through loadAllCookie, then removes in place any cookie that meets none of three
     * rules: its domain equals the request host ignoring case, it is a transferable API cookie, or
     * it is a device cookie. Example: for host a.example with transfer off, a b.example cookie is
     * dropped while device_id stays.
     */
    public List<Cookie> loadSuitableCookie(final HttpUrl url) {
    	List<Cookie> items = loadAllCookie(url);
    	if (items!=null && items.size()>0) {
    		String path = url.encodedPath();
    		CommonUtils.logDebug(logTag, "path = " + path);
    		Iterator<Cookie> it= items.iterator();
    		while (it.hasNext()) {
    			Cookie cookie = it.next();
    			if (url.host().equalsIgnoreCase(cookie.domain()) || isNeedTransformApiCookie(cookie) || isMustNeed(cookie)) {//只根据域名来批配
    				CommonUtils.logDebug(logTag, new StringBuilder("[+] load cookie : domain=").append(url.host())
    	                		.append(", ").append(cookie.name()).toString());
    			} else {
                    // Removing through the list itself inside this loop would throw
                    // ConcurrentModificationException.
                    it.remove();//cookie的域名不匹配则移出，必须要调用it的remove方法
                    CommonUtils.logDebug(logTag, new StringBuilder("[+] unload cookie : domain=").append(url.host())
                    		.append(", ").append(cookie.name()).toString());
    			}
    		}
    	}
		return items;//返回cookie应用请求头
    }

    @Override
    public void saveFromResponse(final HttpUrl url, final List<Cookie> cookies) {
    	// Every response cookie is stored, regardless of isUseCookieOnRequest.
    	saveCookie(url, cookies);
    }
}
