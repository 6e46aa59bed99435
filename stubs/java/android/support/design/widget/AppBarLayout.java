package android.support.design.widget;

/* Stand-in: SmartRefreshLayout (io.github.scwang90) is built against the old Android support library, which
 * Maven Central does not serve; this name hands on to its AndroidX successor. */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(android.content.Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(listener);
    }

    public interface OnOffsetChangedListener extends com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    }
}
