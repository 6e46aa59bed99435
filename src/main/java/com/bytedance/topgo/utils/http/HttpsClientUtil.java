/*
 * Builds and tears down OkHttp clients and sends GET and JSON POST requests through them. Plain
 * clients trust the system CAs by default. When AppStore holds a PEM self_signed_cert, they trust
 * that certificate plus the system CAs, through getCertFromString, createCustomTrustManager and
 * createSSLSocketFactory in that order. VPN clients take sockets from the protected factories that
 * initProtectedOkHttpClient stores in static fields. Every client gets a HttpHeaderInterceptor,
 * and each builder first calls setKeepAliveTime, which tunes OkHttp's shared executors once per
 * process.
 */
package com.bytedance.topgo.utils.http;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.ProtectedSSLSocketFactory;
import com.bytedance.topgo.base.vpn.ProtectedSocketFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.AppStore;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.PemInputStream;
import unnamed.PemStringBuffer;
import unnamed.TextHelper;

public class HttpsClientUtil {
	
	private static String logTag = "HttpsClientUtil";

	
	public static final String MEDIATYPE_APPLICATION_JSON = "application/json; charset=utf-8";
	public static final String MEDIATYPE_TEXT_PLAIN = "text/plain; charset=utf-8";
	/**
	 * Lets setKeepAliveTime run its reflection at most once per process. It is set on the first
	 * attempt even if that attempt fails.
	 */
	private static AtomicBoolean atomicSetKeepalive = new AtomicBoolean(false);
	/**
	 * Set by initProtectedOkHttpClient and read by getVpnHttpClient. Being static, one instance,
	 * and through it one delegate, is shared by every VPN client.
	 */
	public static ProtectedSSLSocketFactory protectedSSLSocketFactory;
	public static ProtectedSocketFactory protectedSocketFactory;
	
	public static final int interval_timeout = 30;//超时30秒
	public static final int vpn_timeout = 12;//vpn连接超时12秒
	

	/**
	 * Releases a client's cache, dispatcher threads and pooled connections. Each step has its own
	 * try, so one failure does not skip the rest; for example, cache() returns null on a client
	 * built without a cache.
	 */
	public static void close(OkHttpClient client) {
		if (client!=null) {
			try {client.cache().close();}catch(Exception e) {}
			try {client.dispatcher().executorService().shutdown();}catch(Exception e) {}
            try {client.connectionPool().evictAll();}catch(Exception e) {}
            try {
                ConnectionPool pool = client.connectionPool();
                // notifyAll needs the pool's monitor; it wakes any thread waiting on the pool
                // after evictAll has emptied it.
                synchronized (pool)
                {
                    pool.notifyAll();
                }
            }catch(Exception e) {}
		}
	}	
	
    /**
     * Builds a trust manager over an in-memory keystore that holds the given certificate plus
     * every CA the platform trusts, so either the self-signed certificate or a publicly trusted
     * chain passes. Returns null on any failure, including a null or non-X.509 input.
     */
    public static X509TrustManager createCustomTrustManager(final Certificate certificate)
    {
        try
        {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls initializes an empty keystore, which must happen before
            // setCertificateEntry can be called.
            keyStore.load(null, null);

            if (certificate instanceof X509Certificate)
            {
                X509Certificate tempCert = (X509Certificate) certificate;
                keyStore.setCertificateEntry(tempCert.getIssuerDN().getName(), certificate);
            }
            else
            {
                throw new CertificateException("createCustomTrustManager: input cert is not x509Certificate");
            }

            X509TrustManager standardTrustManager = createStandardTrustManager();
            if (standardTrustManager != null)
            {
                for (X509Certificate tempCert : standardTrustManager.getAcceptedIssuers())
                {
                    // Adding the serial number to the alias stops CAs with the same issuer name
                    // from overwriting one another.
                    keyStore.setCertificateEntry(tempCert.getIssuerDN().getName() + tempCert.getSerialNumber(), tempCert);
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Requires exactly one X509TrustManager; anything else goes to the catch, and the
            // method returns null.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager))
            {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            return (X509TrustManager) trustManagers[0];
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            CommonUtils.logError(logTag, new StringBuilder("createCustomTrustManager: ").append(e.getMessage()).toString(), e);
            return null;
        }
    }

	
    /**
     * Wraps a single trust manager in a TLS context; returns null if the context cannot be created
     * or initialized.
     */
    public static SSLSocketFactory createSSLSocketFactory(TrustManager trustManager)
    {
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {trustManager}, null);
            return sslContext.getSocketFactory();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    public static X509TrustManager createStandardTrustManager()
    {
        try
        {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default CA store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager))
            {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            return (X509TrustManager) trustManagers[0];
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            CommonUtils.logError(logTag, new StringBuilder("createStandardTrustManager:").append(e.getMessage()).toString(), e);
            return null;
        }
    }
    
    /**
     * Builds a GET call without starting it: requestGet enqueues it and the sync variants execute
     * it. The resulting query is the existing URL query, then params, then the device-id token.
     */
    private static Call generateGetSyncCall(OkHttpClient client, String url, Map<String, String> params,
                                       Map<String, String> headers, boolean needCarryToken, String logFormat)
    {
        Request.Builder requestBuilder;

        String paramstr = "";
        // Joins params as key=value pairs with &, in the map's iteration order, each value
        // URL-encoded; for example {a=1, b=x y} gives a=1&b=x+y. Values must be non-null for
        // URLEncoder.encode.
        if (params!=null) {
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (i==0) {
                    paramstr = new StringBuilder(paramstr).append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).toString();
                } else {
                    paramstr = new StringBuilder(paramstr).append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).toString();
                }
                i++;
            }
        }
        if (paramstr!=null && paramstr.length()>0) {
            if (url.indexOf("?")>0) {
                url = TextHelper.concatThree( url, "&", paramstr);
            } else {
                url = TextHelper.concatThree( url, "?", paramstr);
            }
        }
        
	    // The buildDeviceIdQuery string is appended by the same rule, after any params.
	    if (needCarryToken) {
		    String token = CommonUtils.buildDeviceIdQuery(AppStore.getInstance().getDeviceId());
		    if (url.indexOf("?") > 0) {
			    url = TextHelper.concatThree( url, "&", token);
		    } else {
			    url = TextHelper.concatThree( url, "?", token);
		    }
	    }
	    
        CommonUtils.logDebug(logTag, new StringBuilder("[+] url = ").append(url).toString());
                
        requestBuilder = new Request.Builder();
        
       
        // Caller headers go in first, so a User-Agent among them is dropped by the removeHeader
        // below.
        if (headers!=null) {
            for (Map.Entry<String, String> entry : headers.entrySet())
            {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
    			CommonUtils.logInfo(logTag);
            }
        }
        
        Request request = requestBuilder.url(url)
                .removeHeader("User-Agent")//移除旧的
				.addHeader("User-Agent",getUserAgent())//添加真正的头部
                .build();
        return client.newCall(request);
    }

    /**
     * Parses one PEM certificate from text. Input lacking BEGIN CERTIFICATE or END CERTIFICATE, or
     * failing to parse, yields null. Only CertificateException is caught, so serverCert must be
     * non-null.
     */
    public static Certificate getCertFromString(final String serverCert)
    {
        try
        {
            if (!serverCert.contains("BEGIN CERTIFICATE") || !serverCert.contains("END CERTIFICATE"))
            {
                throw new CertificateException("getCertFromString: unexpected input format");
            }

            PemStringBuffer pemBuffer = new PemStringBuffer();
            pemBuffer.writeString(serverCert);
            PemInputStream pis = new PemInputStream(pemBuffer);

            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return factory.generateCertificate(pis);
        }
        catch (CertificateException e)
        {
            CommonUtils.logError(logTag, "[-] failed to getCertFromString", e);
            return null;
        }
    }
    
    /**
     * Shared builder for non-VPN clients. Null factories leave OkHttp's defaults in place, and one
     * timeout in seconds covers connect, read and write. Each client gets its own interceptor
     * instance.
     */
    public static OkHttpClient getHttpsClient(SocketFactory sf, SSLSocketFactory sslSocketFactory, boolean isUseCookieJar, int timeout)
    {	
    	// Runs on every build; after the first call it does nothing.
    	setKeepAliveTime();
    	OkHttpClient.Builder builder = new OkHttpClient.Builder();

    	try {
    		if (sf != null) {
    			builder.socketFactory(sf);
    		}
    		// A factory set with the one-argument form leaves OkHttp to find the matching trust
    		// manager on its own.
    		if (sslSocketFactory != null)
		    {	
    			builder.sslSocketFactory(sslSocketFactory);
    		}
    	} catch (Exception e) {
    		CommonUtils.logError(logTag, "[-] failed to setSSL", e);
    	}

	    // The jar keeps cookies in the AppStore singleton, so clients built here share cookies
	    // with each other and with VPN clients.
	    if (isUseCookieJar) {
		    builder.cookieJar(new CookieJarImpl(true, true));
	    }
    	
        return builder
        		.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new HttpHeaderInterceptor())
                .build();
    }
    
    public static String getUserAgent() {
    	return TopGoApplication.userAgent;
    }

    /**
     * Must run before getVpnHttpClient for the socket factory to take effect; with none set,
     * setSSL skips socketFactory and OkHttp's default is used.
     */
    public static void initProtectedOkHttpClient(ProtectedSSLSocketFactory factory, final ProtectedSocketFactory protectedSocketFactory) {
        protectedSSLSocketFactory = factory;
        HttpsClientUtil.protectedSocketFactory = protectedSocketFactory;
    }

    /**
     * VPN client: it always has a cookie jar and checks hostnames with the platform default
     * verifier. It takes TLS and plain sockets from the protected factories through setSSL, and
     * each of the three timeouts is set separately.
     */
    public static OkHttpClient getVpnHttpClient(long connTimeout, long readTimeout, long writeTimeout) {
    	setKeepAliveTime();
    	OkHttpClient.Builder builder = new OkHttpClient.Builder();
    	builder.cookieJar(new CookieJarImpl(true, true));
    	// the session is checked against the host actually connected to
    	builder.hostnameVerifier((hostname, session) -> {
		    boolean verified ;
			try {
				// Any exception from the default verifier is logged and treated as a failed check,
				// instead of escaping from the handshake.
				verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				CommonUtils.logDebug(logTag, "hostnameVerifier try verify result = " + verified + ", hostname = " + hostname);
			} catch (Exception e) {
				verified = false;
				CommonUtils.logError(logTag, "hostnameVerifier verify error", e);
			}
			return verified;
	    });
    	
    	try {
		    // Created here if initProtectedOkHttpClient never supplied one, and kept in the static
		    // field so later VPN clients reuse it.
		    if (protectedSSLSocketFactory == null) {
			    protectedSSLSocketFactory = new ProtectedSSLSocketFactory();
		    }
		    setSSL(builder, protectedSocketFactory, protectedSSLSocketFactory);
    	} catch (Exception e) {
    		CommonUtils.logError(logTag, "[-] failed to setSSL", e);
    	}
        return builder
        		.connectTimeout(connTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(new HttpHeaderInterceptor())
                .build();
    }
    
    /**
     * Uses vpn_timeout, 12 seconds, for connect, read and write alike.
     */
    public static OkHttpClient getVpnHttpClient() {
        return getVpnHttpClient(vpn_timeout,  vpn_timeout,  vpn_timeout);
    }
    
    /**
     * Closes the body and then the response, each in its own try, so a missing body does not stop
     * the second close.
     */
    public static void close(Response response) {
    	if (response!=null) {
    		try {response.body().close();}catch(Exception e) {}
    		try {response.close();}catch(Exception e) {}
    	}
    }

	/**
	 * Asynchronous: OkHttp's dispatcher runs the call and reports the result or failure to
	 * callback.
	 */
	public static void requestGet(OkHttpClient client, final String url, Callback callback, Map<String, String> params, Map<String, String> headers, boolean needCarryToken)
	{
		generateGetSyncCall(client, url, params, headers, needCarryToken, "[+] requestGet addHeader : ").enqueue(callback);
	}

	/**
	 * Returns null when execution throws IOException, so callers must check for null. A non-null
	 * response should be released with close(Response).
	 */
	public static Response requestGetSync(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, boolean needCarryToken)
	{
		Call call = generateGetSyncCall(client, url, params, headers, needCarryToken, "[+] requestGetSync addHeader : ");
		Response response = null;
		try
		{
			response = call.execute();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Same call as requestGetSync, but an IOException reaches the caller instead of becoming null.
	 */
	public static Response requestGetSyncWithException(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, boolean needCarryToken) throws IOException {
		Call call = generateGetSyncCall(client, url, params, headers, needCarryToken, "[+] requestGetSync addHeader : ");
		return call.execute();
	}


	/**
	 * Posts body as UTF-8 JSON and executes synchronously; body must be non-null, and failures are
	 * thrown. Only the device-id token goes into the query string. Caller headers are added before
	 * User-Agent is replaced, as in generateGetSyncCall.
	 */
	public static Response requestPostJsonSync(OkHttpClient client, String url, JSONObject body, Map<String, String> headers, boolean needCarryToken) throws Exception {
	    if (needCarryToken) {
		    String token = CommonUtils.buildDeviceIdQuery(AppStore.getInstance().getDeviceId());
		    if (url.indexOf("?") > 0) {
			    url = TextHelper.concatThree(url, "&",  token);
		    } else {
			    url = TextHelper.concatThree(url, "?",  token);
		    }
	    }

	    CommonUtils.logDebug(logTag, new StringBuilder("[+] url = ").append(url).toString());

	    String requestBody = body.toString();
    	CommonUtils.logInfo(logTag);

    	MediaType type = MediaType.parse(MEDIATYPE_APPLICATION_JSON);
	    RequestBody body2 = RequestBody.create(type, requestBody);

	    Request.Builder requestBuilder = new Request.Builder();

	    if (headers != null)
	    {
		    for (Map.Entry<String, String> entry : headers.entrySet())
		    {
			    requestBuilder.addHeader(entry.getKey(), entry.getValue());
			    CommonUtils.logInfo(logTag);
		    }
	    }

	    final Request request = requestBuilder.url(url).post(body2).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent()).build();
	    return client.newCall(request).execute();
    }


	public static OkHttpClient getHttpsClient(SocketFactory sf, SSLSocketFactory sslSocketFactory, boolean isUseCookieJar) {
		return getHttpsClient(sf, sslSocketFactory, isUseCookieJar, interval_timeout);
	}
	
	public static OkHttpClient getHttpsClient(boolean isUseCookieJar) {
		return getHttpsClient(isUseCookieJar, interval_timeout);
	}
	
	/**
	 * Uses the PEM stored under self_signed_cert when present. If createSSLSocketFactory returns
	 * null, getHttpsClient keeps OkHttp's default TLS setup.
	 */
	public static OkHttpClient getHttpsClient(boolean isUseCookieJar, int timeout) {
		String cert = AppStore.getInstance().getString("self_signed_cert", "");
        if (!TextUtils.isEmpty(cert)) {
        	return getHttpsClient(null, createSSLSocketFactory(createCustomTrustManager(getCertFromString(cert))), isUseCookieJar, timeout);
        } else {
    		return getHttpsClient(null, null, isUseCookieJar, timeout);
        }
	}

	/**
	 * With a protected SSL factory, that wrapper is installed, and its delegate is chosen if not
	 * yet set: a factory trusting the stored self-signed certificate, else a system-trust TLS
	 * factory. Without a wrapper, the system-trust factory is used together with its trust
	 * manager. Errors are logged, not thrown.
	 */
	public static void setSSL(OkHttpClient.Builder builder, final ProtectedSocketFactory socketFactory, final ProtectedSSLSocketFactory sslSocketFactory) throws Exception {
		try {
			X509TrustManager mTrustManager = createStandardTrustManager();
			CommonUtils.logDebug(logTag, "[-] setssl trustmanager is " + mTrustManager);
			SSLContext mSSLContext = SSLContext.getInstance("TLS");
			mSSLContext.init(null, new TrustManager[]{mTrustManager}, null);

			SSLSocketFactory factory = mSSLContext.getSocketFactory();

			if (sslSocketFactory != null) {
				// a stored self-signed certificate takes precedence over the system trust store
				if (sslSocketFactory.delegate == null) {
					// The delegate is picked only while unset, so a certificate stored later does
					// not change an existing wrapper's delegate.
					String cert = AppStore.getInstance().getString("self_signed_cert", "");
					if (!TextUtils.isEmpty(cert)) {
						sslSocketFactory.setDelegate(createSSLSocketFactory(createCustomTrustManager(getCertFromString(cert))));
					} else {
						sslSocketFactory.setDelegate(factory);
					}
				}
				builder.sslSocketFactory(sslSocketFactory);
			} else {
				// The two-argument sslSocketFactory needs the trust manager. Without one, the
				// thrown exception is caught below, and the builder keeps OkHttp's default TLS
				// setup.
				if (mTrustManager != null) {
					builder.sslSocketFactory(factory, mTrustManager);
				} else {
					throw new CertificateException("trustManager is null");
				}
			}

		} catch (Exception e) {
			CommonUtils.logError(logTag, "[-] failed to setSSL", e);
		}

		// Applied outside the try, so a TLS setup failure does not stop the protected socket
		// factory from being used.
		if (socketFactory != null) {
			builder.socketFactory(socketFactory);
		}
 	}

	/**
	 * Callback contract for a download: progress reported with totalSize and finished counts,
	 * completion with the local file path, or failure with its exception.
	 */
	public static interface DonwloadListener
	{
		public void onPorcessing(long totalSize, long finished);
		public void onComplete(String localFilePath);
		public void onFailure(Exception e);
	}

	// shortens the keep-alive of OkHttp's internal executors so idle threads exit quickly
	private static void setKeepAliveTime() {
    	// compareAndSet lets exactly one caller run the body, even when clients are built on
    	// several threads at once.
    	if (atomicSetKeepalive.compareAndSet(false, true)) {
		    try {
			    Class<?> clazz = Class.forName("okhttp3.ConnectionPool");
			    Field field = clazz.getDeclaredField("executor");
			    field.setAccessible(true);
			    // get(null) works because the executor is a static field shared by all pools. A
			    // missing field or a different type is swallowed by the catch.
			    ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
			    executor.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
			    CommonUtils.logInfo(logTag);
		    } catch (Exception ignored) {
		    }
	    	// A separate try, so a failure on the ConnectionPool field does not stop the HTTP/2
	    	// listener executor from being tuned.
	    	try {
			    Class<?> clazz2 = Class.forName("okhttp3.internal.http2.Http2Connection");
			    Field field2 = clazz2.getDeclaredField("listenerExecutor");
			    field2.setAccessible(true);
			    ThreadPoolExecutor executor2 = (ThreadPoolExecutor) field2.get(null);
			    executor2.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
			    CommonUtils.logInfo(logTag);
		    } catch (Exception ignored) {
		    }
	    }
	}
}
