/*
 * Puts plain text on the system clipboard, unlabelled, through the application-wide context,
 * replacing whatever clip was already there.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.topgo.TopGoApplication;

public class ClipboardUtils {
    public static void copy(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) TopGoApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
