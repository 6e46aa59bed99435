/*
 * Mutable holder of color picker state with no behavior of its own. colors starts null, colorCount
 * and index start at zero, and entries is one fixed list whose contents callers change.
 */
package unnamed;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerState {
    @ColorInt
    public int defaultColor;
    @ColorInt
    public int[] colors = null;
    public int colorCount = 0;
    public int index = 0;
    public boolean enabled;
    public int startX;
    public int startY;
    public int maxWidth;
    public int minWidth;
    public final List<Entry> entries = new ArrayList<>();
    public Entry currentEntry;
}
