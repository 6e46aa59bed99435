package android.support.v4.content;

/* Stand-in: SmartRefreshLayout (io.github.scwang90) is built against the old Android support library, which
 * Maven Central does not serve; this name hands on to its AndroidX successor. */
public class ContextCompat extends androidx.core.content.ContextCompat {
}
