package android.support.design.widget;

/* Stand-in: SmartRefreshLayout (io.github.scwang90) is built against the old Android support library, which
 * Maven Central does not serve; this name hands on to its AndroidX successor. */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
