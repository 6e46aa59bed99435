package com.byted.cast.common.source;

/* Stand-in for the casting SDK's mirroring statistics. */
public class Statistics {
    public int fps;
}
