package com.byted.cast.common.source;

import android.content.Context;

import com.byted.cast.common.CastLogger;
import com.byted.cast.common.Dispatcher;
import com.byted.cast.common.api.pin.IServiceInfoParseListener;
import com.byted.cast.common.config.Config;
import com.byted.cast.common.config.IInitListener;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.CastReporter;
import unnamed.DeviceUtils;
import unnamed.ServiceLocator;

/*
 * Stand-in for the casting SDK's source. A cast code is looked up at the server the app is
 * activated against (GET api/emgr/cast_screen/pin?code=, the receiver bound under that code);
 * connect opens a TCP connection to the receiver's mirror port and tells the server listener.
 */
public class ByteCastSourceImpl {
    interface PinApi {
        @GET("api/emgr/cast_screen/pin")
        Call<JsonObject> parse(@Query("code") String code);
    }

    public IServerListener serverListener;
    public IServiceInfoParseListener parseListener;
    public boolean initialized;
    public Context context;
    public CastLogger logger = new CastLogger() {
        public void d(String tag, String msg) { android.util.Log.d(tag, msg); }
        public void i(String tag, String msg) { android.util.Log.i(tag, msg); }
        public void e(String tag, String msg) { android.util.Log.e(tag, msg); }
    };
    public CastReporter reporter = new CastReporter(logger);
    private final Map<Integer, Boolean> options = new HashMap<>();
    private final Map<String, Socket> connections = new HashMap<>();

    public void setOption(int key, boolean value) {
        options.put(key, value);
    }

    public void init(Context context, Config config, IInitListener listener) {
        if (config.logger != null) logger = config.logger;
        if (config.appId == null || config.deviceId == null) {
            listener.onFail(-1, "appId and deviceId are needed", new IllegalArgumentException());
            return;
        }
        this.context = context;
        initialized = true;
        listener.onSuccess();
    }

    /** Looks the code up; the listener gets 0 and the receiver, or the server's code and null. */
    public void parsePin(String code, IServiceInfoParseListener listener) {
        int result;
        ServiceInfo info = null;
        try {
            JsonObject reply = ServiceLocator.Companion.retrofit(DeviceUtils.baseUrl()).create(PinApi.class)
                    .parse(code).execute().body();
            result = reply == null ? -1 : reply.get("code").getAsInt();
            if (result == 0) {
                JsonObject data = reply.getAsJsonObject("data");
                info = new ServiceInfo();
                info.name = data.get("name").getAsString();
                info.ip = data.get("ip").getAsString();
                info.portMirror = data.get("port_mirror").getAsInt();
                info.protocols = data.get("protocols").getAsString();
            }
        } catch (Exception e) {
            logger.e("ByteCastSourceImpl", "parsePin " + e);
            result = -1;
        }
        ServiceInfo found = info;
        int code2 = result;
        Dispatcher.getInstance().runOnMainThread(() -> listener.onParseResult(code2, found));
    }

    public void connect(ServiceInfo info) {
        Dispatcher.getInstance().enqueue(() -> {
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(info.ip, info.portMirror), 2000);
                connections.put(info.ip + ":" + info.portMirror, s);
                if (serverListener != null) serverListener.onConnect(info, 0);
            } catch (Exception e) {
                if (serverListener != null) serverListener.onDisconnect(info, -1, 0);
            }
        });
    }

    public void disConnect(ServiceInfo info) {
        Dispatcher.getInstance().enqueue(() -> {
            Socket s = connections.remove(info.ip + ":" + info.portMirror);
            if (s == null) return;
            try {
                s.close();
            } catch (Exception ignored) {
            }
            if (serverListener != null) serverListener.onDisconnect(info, 0, 0);
        });
    }
}
