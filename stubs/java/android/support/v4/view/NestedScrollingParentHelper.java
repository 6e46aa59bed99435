package android.support.v4.view;

/* Stand-in: SmartRefreshLayout (io.github.scwang90) is built against the old Android support library, which
 * Maven Central does not serve; this name hands on to its AndroidX successor. */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(android.view.ViewGroup viewGroup) {
        super(viewGroup);
    }
}
