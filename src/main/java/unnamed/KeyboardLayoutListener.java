/*
 * Resizes the resizer's view when the soft keyboard appears or hides. On each global layout pass
 * it compares the window's visible bottom with the root view height and reports the hidden height
 * to the resizer's listener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardResizer resizer;

	@Override
	public final void onGlobalLayout() {
		if (resizer.needsMeasure) {
			// The first pass records the view's own height, which is restored later when the
			// keyboard is judged hidden.
			resizer.originalHeight = resizer.view.getHeight();
			resizer.needsMeasure = false;
		}
		Rect rect = new Rect();
		resizer.view.getWindowVisibleDisplayFrame(rect);
		int visibleBottom = rect.bottom;
		if (visibleBottom != resizer.lastBottom) {
			int height = resizer.view.getRootView().getHeight();
			int hiddenHeight = height - visibleBottom;
			// The keyboard counts as shown when more than a quarter of the root is hidden. For
			// example, with root 2000 and visible bottom 1200, hidden is 800 > 500, so the height
			// becomes 1200 + offset.
			if (hiddenHeight > height / 4) {
				resizer.layoutParams.height = (height - hiddenHeight) + resizer.offset;
			} else {
				resizer.layoutParams.height = resizer.originalHeight;
			}
			resizer.view.requestLayout();
			resizer.listener.onKeyboardChanged(hiddenHeight, hiddenHeight > height / 4);
			// Storing the bottom makes later passes with the same visible bottom do nothing, which
			// avoids repeated resizes and listener calls.
			resizer.lastBottom = visibleBottom;
		}
	}

	public KeyboardLayoutListener(KeyboardResizer keyboardResizer) {
		this.resizer = keyboardResizer;
	}
}
