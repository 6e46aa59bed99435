package com.byted.cast.common.config;

import com.byted.cast.common.CastLogger;

/* Stand-in for the casting SDK's configuration. */
public class Config {
    public String appId, deviceId, projectId, localProtocols;
    public CastLogger logger;
    public boolean debug;

    public static class Builder {
        private final Config config = new Config();

        public Builder setAppId(String v) { config.appId = v; return this; }
        public Builder setDeviceId(String v) { config.deviceId = v; return this; }
        public Builder setProjectId(String v) { config.projectId = v; return this; }
        public Builder setLocalProtocols(String v) { config.localProtocols = v; return this; }
        public Builder setLogger(CastLogger v) { config.logger = v; return this; }
        public Builder enableDebug(boolean v) { config.debug = v; return this; }
        public Config build() { return config; }
    }
}
