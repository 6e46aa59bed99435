package go;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for gomobile's Java runtime (go.Seq), which loads the native Go library (libgojni) that can't be had on a
 * JVM: touch() loads nothing, and the references that proxies hand to Go are counted here.
 */
public abstract class Seq {
    private static final Map<Integer, Object> refs = new HashMap<>();
    private static final Map<Integer, Integer> counts = new HashMap<>();

    /** A Java object that stands for one that lives in Go, known by its refnum. */
    public interface Proxy {
        int incRefnum();
    }

    public static void touch() {}

    public static synchronized void trackGoRef(int refnum, Object proxy) {
        refs.put(refnum, proxy);
    }

    public static synchronized void incGoRef(int refnum, Object proxy) {
        refs.put(refnum, proxy);
        counts.merge(refnum, 1, Integer::sum);
    }
}
