package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final /* synthetic */ class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final /* synthetic */ KeyboardResizer resizer;

	@Override
	public final void onGlobalLayout() {
		// The view height is read once, at the first layout, and restored whenever the keyboard
		// hides.
		if (resizer.needsMeasure) {
			resizer.originalHeight = resizer.view.getHeight();
			resizer.needsMeasure = false;
		}
		Rect rect = new Rect();
		resizer.view.getWindowVisibleDisplayFrame(rect);
		int i = rect.bottom;
		// Acts only when the visible bottom changes, so requestLayout does not retrigger
		// endlessly.
		if (i != resizer.lastBottom) {
			int height = resizer.view.getRootView().getHeight();
			int i2 = height - i;
			// A hidden part over a quarter of the root counts as keyboard shown. For example, root
			// 2000 and bottom 1200 hide 800 > 500, giving height 1200 + offset.
			if (i2 > height / 4) {
				resizer.layoutParams.height = (height - i2) + resizer.offset;
			} else {
				resizer.layoutParams.height = resizer.originalHeight;
			}
			resizer.view.requestLayout();
			resizer.listener.onKeyboardChanged(i2, i2 > height / 4);
			resizer.lastBottom = i;
		}
	}

	public KeyboardLayoutListener(KeyboardResizer keyboardResizer) {
		this.resizer = keyboardResizer;
	}
}
