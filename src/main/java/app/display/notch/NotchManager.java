/*
 * Exposes one shared manager whose helper reads the notch height and presence from the activity
 * window's insets and can let the window draw into the notch. Callers check helper for null first,
 * since it is only built on API 28 and above.
 */
package app.display.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Notch (display cutout) support. The helper reads the platform's display-cutout API, so it exists
 * only from Android 9 (API 28); below that it is null.
 */
public class NotchManager {

    public static final NotchManager manager = new NotchManager();

    public final CutoutHelper helper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new CutoutHelper() : null;

    /** Whether the game may draw into the notch area; cleared by the "din" meta-data. */
    public boolean displayInNotch = true;

    private NotchManager() {
    }

    public static class CutoutHelper {

        private DisplayCutout cutout(Activity activity) {
            View decor = activity.getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            // Insets are null until the decor view is attached, so early calls see no cutout.
            return insets != null ? insets.getDisplayCutout() : null;
        }

        public int notchHeight(Activity activity) {
            DisplayCutout cutout = cutout(activity);
            // Top safe inset in pixels; 0 without a cutout.
            return cutout != null ? cutout.getSafeInsetTop() : 0;
        }

        public boolean hasNotch(Activity activity) {
            DisplayCutout cutout = cutout(activity);
            // A cutout with no bounding rects still counts as no notch.
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        }

        public void setDisplayInNotch(Activity activity) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // SHORT_EDGES lets the window's content extend into the cutout on the short edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
