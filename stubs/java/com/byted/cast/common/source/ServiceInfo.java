package com.byted.cast.common.source;

/* Stand-in for the casting SDK's receiver description, as the cast-code lookup gives it. */
public class ServiceInfo {
    public String name;
    public String ip;
    public int portMirror;
    public int fps;
    public String connectID;
    public String protocols = "";

    @Override
    public String toString() {
        return "ServiceInfo{name=" + name + ", ip=" + ip + ", portMirror=" + portMirror + ", protocols=" + protocols + "}";
    }
}
