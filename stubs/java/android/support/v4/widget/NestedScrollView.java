package android.support.v4.widget;

/* Stand-in: SmartRefreshLayout (io.github.scwang90) is built against the old Android support library, which
 * Maven Central does not serve; this name hands on to its AndroidX successor. */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(android.content.Context context) {
        super(context);
    }
}
