/*
 * Static helpers used across screens: logcat wrappers, toasts that hop to the main thread, alert
 * dialogs, status bar styling, screen and package queries, device-id encoding and reflective
 * handler loading. All dialog variants but showPermissionRationale funnel into the twelve-argument
 * showConfirmDialog. That method builds an AlertDialog and shows it, and only then colours its
 * buttons and sets the message gravity. The ValueCallback variants go through dismissOrCall, so a
 * null callback just dismisses. Toasts read the application singleton and getDeviceId reads the
 * AppStore singleton, so both must exist before these helpers are called.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.topgo.TopGoApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers shared by the screens: logging, toasts, dialogs, the status bar and the device id.
 */
public class CommonUtils {

    /** Takes a value that its caller no longer needs; nothing is done with it. */
    public static void consume(Object value) {
    }

    /**
     * Repeated calls with the same activity and class return the same instance for as long as the
     * activity's ViewModelStore lives.
     */
    public static <T extends androidx.lifecycle.ViewModel> T obtainViewModel(androidx.fragment.app.FragmentActivity activity, Class<T> cls) {
        return new androidx.lifecycle.ViewModelProvider(activity).get(cls);
    }

    /**
     * Writes an empty debug message, so only the tag appears in logcat.
     */
    public static void log(String tag) {
        Log.d(tag, "");
    }

    /**
     * String.valueOf turns a null msg into the text "null" before it reaches Log.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Same debug-level output as log(tag).
     */
    public static void logDebug(String tag) {
        Log.d(tag, "");
    }

    /**
     * Same debug-level output as log(tag, msg), null msg included.
     */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Info level, with an empty message.
     */
    public static void logInfo(String tag) {
        Log.i(tag, "");
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Error level; null msg is logged as "null".
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Log.e appends the throwable's stack trace to the logged message.
     */
    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** The password was changed: the user is told to sign in again (the logout follows). */
    public static void onPasswordChanged() {
        // The toast is the only thing this method does.
        showToast(com.nova.novalink.R.string.account_pwd_change_success);
    }

    public static void showToast(int resId) {
        // The string is resolved against the application context, so no activity is needed; text
        // that resolves empty is dropped by the check below.
        showToast(TopGoApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /** Shows on the main thread whichever thread calls; an empty message shows nothing. */
    public static void showToast(String msg, int duration) {
        // Null or empty text returns before any Toast is made.
        if (TextUtils.isEmpty(msg)) return;
        // Comparing loopers tells whether the caller is on the main thread; other threads post the
        // same work to MainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(TopGoApplication.getInstance(), msg, duration).show();
        } else {
            // The posted toast shows later, in order with other work on the main handler, using
            // msg and duration as captured at the call.
            MainHandler.handler.post(() -> Toast.makeText(TopGoApplication.getInstance(), msg, duration).show());
        }
    }

    /** A message with one button that hands the dialog to the callback (or dismisses it). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Dialog showMessage(Context context, String msg, String title, ValueCallback callback) {
        // Gravity 4 becomes Gravity.CENTER in showConfirmDialog, so the message is centred; back
        // can cancel the dialog but an outside touch cannot.
        return showConfirmDialog(context, msg, 4, title, context.getString(android.R.string.ok), null,
                true, false, (dialog, which) -> {
                    // With a callback, the dialog is handed to it instead of being dismissed here.
                    if (callback != null) callback.onCallback(dialog);
                    else dialog.dismiss();
                }, null);
    }

    /**
     * Both button colours are 0, so the theme's colours stay.
     */
    public static Dialog showConfirmDialog(Context context, String msg, int gravity, String title,
                                           String positive, String negative, boolean cancelable,
                                           boolean cancelOnTouchOutside,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, msg, gravity, title, positive, negative, cancelable,
                cancelOnTouchOutside, 0, 0, positiveListener, negativeListener);
    }

    /**
     * With no negative listener, a named negative button falls back to the dismissing listener.
     */
    public static Dialog showConfirmDialog(Context context, String msg, int gravity, String title,
                                           String positive, String negative, boolean cancelable,
                                           boolean cancelOnTouchOutside,
                                           DialogInterface.OnClickListener positiveListener) {
        return showConfirmDialog(context, msg, gravity, title, positive, negative, cancelable,
                cancelOnTouchOutside, positiveListener, null);
    }

    /**
     * A dialog of title, message and up to two buttons; a colour of 0 keeps the theme's. A null
     * listener dismisses. Returns null when the activity is gone.
     */
    public static Dialog showConfirmDialog(Context context, String msg, int gravity, String title,
                                           String positive, String negative, boolean cancelable,
                                           boolean cancelOnTouchOutside, int positiveColor,
                                           int negativeColor,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Only an Activity context is checked; a finishing or destroyed one builds nothing, so
        // callers must handle a null return. Other contexts go straight on.
        if (context instanceof Activity && !DeviceUtils.isActivityAlive((Activity) context)) {
            return null;
        }
        // Shared default for whichever button has a null listener.
        DialogInterface.OnClickListener dismiss = (dialog, which) -> dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable);
        // Null or empty title and button texts are left out, so a null negative gives a one-button
        // dialog.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(positive)) builder.setPositiveButton(positive, positiveListener != null ? positiveListener : dismiss);
        if (!TextUtils.isEmpty(negative)) builder.setNegativeButton(negative, negativeListener != null ? negativeListener : dismiss);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // show() comes before getButton and findViewById because AlertDialog creates its buttons
        // and message view only when first shown; before that getButton returns null.
        dialog.show();
        if (positiveColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
        // The negative button is absent whenever the negative text was empty, hence the null
        // check.
        if (negativeColor != 0 && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor);
        }
        // android.R.id.message is the framework's message TextView inside the AlertDialog layout.
        View text = dialog.findViewById(android.R.id.message);
        // 4 maps to Gravity.CENTER (17); any other value goes to setGravity unchanged, for example
        // Gravity.START.
        if (text instanceof android.widget.TextView) ((android.widget.TextView) text).setGravity(gravity == 4 ? android.view.Gravity.CENTER : gravity);
        return dialog;
    }

    /** One button; the callback gets the dialog (a null callback dismisses). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Dialog showDialog(Context context, String msg, String title, String positive,
                                    boolean cancelable, ValueCallback callback) {
        // No negative button and no outside-touch cancel; back closes it only when cancelable is
        // true.
        return showConfirmDialog(context, msg, 4, title, positive, null, cancelable, false,
                (dialog, which) -> dismissOrCall(dialog, callback), null);
    }

    /** Two buttons, each handing the dialog to its callback (a null callback dismisses). */
    @SuppressWarnings("rawtypes")
    public static Dialog showDialog(Context context, String msg, String title, String positive,
                                    String negative, ValueCallback positiveCallback, ValueCallback negativeCallback) {
        // Neither back nor an outside touch closes this dialog, so one of the two buttons must be
        // pressed.
        return showConfirmDialog(context, msg, 4, title, positive, negative, false, false,
                (dialog, which) -> dismissOrCall(dialog, positiveCallback),
                (dialog, which) -> dismissOrCall(dialog, negativeCallback));
    }

    /** The privacy agreement: it can only be left by one of its two buttons. */
    @SuppressWarnings("rawtypes")
    public static Dialog showAgreementDialog(Context context, String content, String title, String positive,
                                             ValueCallback confirmCallback, ValueCallback cancelCallback) {
        // The negative label is the platform's Cancel string, and cancelCallback runs only when
        // that button is pressed.
        return showDialog(context, content, title, positive,
                context.getString(android.R.string.cancel), confirmCallback, cancelCallback);
    }

    /**
     * Same as the ten-argument showConfirmDialog with a null negative listener, so the negative
     * button just dismisses.
     */
    public static Dialog showPermissionDialog(Context context, String msg, int gravity, String title,
                                              String positive, String negative, boolean cancelable,
                                              boolean cancelOnTouchOutside,
                                              DialogInterface.OnClickListener positiveListener) {
        return showConfirmDialog(context, msg, gravity, title, positive, negative, cancelable,
                cancelOnTouchOutside, positiveListener, null);
    }

    /**
     * Passes every argument unchanged to the ten-argument showConfirmDialog.
     */
    public static Dialog showPermissionDialog(Context context, String msg, int gravity, String title,
                                              String positive, String negative, boolean cancelable,
                                              boolean cancelOnTouchOutside,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, msg, gravity, title, positive, negative, cancelable,
                cancelOnTouchOutside, positiveListener, negativeListener);
    }

    /** Launches block in scope (a null context or start takes the defaults). */
    public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope scope,
                                                kotlin.coroutines.CoroutineContext context,
                                                kotlinx.coroutines.CoroutineStart start,
                                                kotlin.jvm.functions.Function2<? super kotlinx.coroutines.CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ?> block,
                                                int mask, Object unused) {
        // mask and unused are never read; the null fallbacks are the same defaults Kotlin's launch
        // uses.
        return kotlinx.coroutines.BuildersKt.launch(scope,
                context != null ? context : kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                start != null ? start : kotlinx.coroutines.CoroutineStart.DEFAULT, block);
    }

    /**
     * Why a permission is needed, with a "don't ask again" box of text neverAskText; on either
     * button the box's state goes to neverAskCallback.
     */
    public static Dialog showPermissionRationale(Context context, String msg, String title, String positive,
                                                 String negative, String neverAskText,
                                                 DialogInterface.OnClickListener positiveListener,
                                                 ValueCallback<Boolean> neverAskCallback) {
        // The checkbox is the dialog's whole custom view, under the message; its state is read
        // only when a button is pressed.
        android.widget.CheckBox neverAsk = new android.widget.CheckBox(context);
        neverAsk.setText(neverAskText);
        // No activity-liveness check here, and back or an outside touch closes the dialog without
        // calling neverAskCallback.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(neverAsk)
                .setPositiveButton(positive, (d, which) -> {
                    // The checkbox state is reported before positiveListener runs.
                    neverAskCallback.onCallback(neverAsk.isChecked());
                    positiveListener.onClick(d, which);
                })
                .setNegativeButton(negative, (d, which) -> {
                    // Same report as the positive button; the dialog is then dismissed with no
                    // other action.
                    neverAskCallback.onCallback(neverAsk.isChecked());
                    d.dismiss();
                }).create();
        dialog.show();
        return dialog;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void dismissOrCall(DialogInterface dialog, ValueCallback callback) {
        if (callback != null) callback.onCallback(dialog);
        else dialog.dismiss();
    }

    /** Hides the screen's title bar (the titlebar include). */
    public static void hideToolbar(Activity activity) {
        // toolbarWarpperLl is the id as spelled in the layout; a screen without that view is left
        // unchanged.
        View toolbar = activity.findViewById(com.nova.novalink.R.id.toolbarWarpperLl);
        if (toolbar != null) toolbar.setVisibility(View.GONE);
    }

    /** Full screen: the status bar is hidden. */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Lays the screen under a transparent status bar. */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system bar backgrounds enabled so that
        // setStatusBarColor below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // OR keeps the flags already set; LAYOUT_FULLSCREEN lays content under the status bar, and
        // LAYOUT_STABLE keeps the insets steady.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Tints the status bar black with the given alpha (0-255). */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        // Alpha 128 gives colour 0x80000000, a half-opaque black; alpha 0 makes the bar fully
        // transparent.
        activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    /** Dark status bar icons, for light screens. */
    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR keeps the existing flags; the light flag only takes effect from API 23.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; a missing resource gives id 0, and the method
        // returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lays the view out and draws it again. */
    public static void refreshView(View view) {
        // requestLayout schedules a new measure and layout, and invalidate schedules a redraw.
        view.requestLayout();
        view.invalidate();
    }

    public static int getScreenWidth(Context context) {
        // Current width in pixels, which changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getDeviceId(Context context) {
        // context is not read; the id comes from the AppStore singleton.
        return AppStore.getInstance().getDeviceId();
    }

    /** The device id as sent in the device_id cookie and query parameter: URL-encoded. */
    public static String encodeDeviceId(String deviceId) {
        try {
            // null becomes "", so the result is never null; for example "a b/c" encodes to
            // "a+b%2Fc".
            return URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8.
            return "";
        }
    }

    public static String buildDeviceIdQuery(String deviceId) {
        // A null id gives "device_id=".
        return "device_id=" + encodeDeviceId(deviceId);
    }

    public static String getAppVersion(Context context) {
        try {
            // Flags 0 ask for the basic package info only.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static <T> void sortList(List<T> list, Comparator<? super T> comparator) {
        // A null list is ignored; the sort is in place and stable, and a null comparator uses
        // natural order.
        if (list != null) Collections.sort(list, comparator);
    }


    /** Creates the handler class of that name in package unnamed, if the build has it (the APM and push SDKs are not in it). */
    public static Object loadHandler(String name) {
        try {
            // The name is appended to "unnamed.", so "Foo" loads unnamed.Foo; the class needs an
            // accessible no-argument constructor.
            return Class.forName("unnamed." + name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // A missing class, a missing or inaccessible constructor and a throwing constructor
            // all end here as null after an info log, so callers must check for null.
            logInfo("CommonUtils", "no handler " + name);
            return null;
        }
    }
}
