package com.bytedance.topgo.bean.protobuf;

/** The SPA knock answer: message response { int32 code; Data data } with Data { bool enable }. */
public final class KnockBean {
    private KnockBean() {
    }

    public static final class response {
        private final int code;
        private final Data data;

        public response(int code, Data data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() { return code; }
        public Data getData() { return data; }
    }

    public static final class Data {
        private final boolean enable;

        public Data(boolean enable) { this.enable = enable; }

        public boolean getEnable() { return enable; }
    }
}
