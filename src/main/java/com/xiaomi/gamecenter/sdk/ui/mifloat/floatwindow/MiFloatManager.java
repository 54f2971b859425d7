/*
 * Keeps one float, and the views around it, on the content FrameLayout of whichever activity was
 * attached last. attachContext must run before anything else, because every other method reads the
 * context, root layout, float view and close area that it sets. The float view reports its touches
 * to eventHandler. The package's helper runnables and listeners reach this object's private state
 * through the static accessors, so the manager, the float view and those helpers all share one set
 * of fields. The float view is itself a static field, so helpers read it directly rather than
 * through a manager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPreferences;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/**
 * The Mi float window on the attached activity's content root: the float, its menu, the close area
 * that a drag can drop it on, the hide prompt and the notice shown once it is hidden.
 * Its handler runs on the main thread:
 * 1001 is startAutoHide's request, answered by scheduleHide (the 3 s countdown to 1003);
 * 1003 hides an idle float into its nearest side edge;
 * 1011 (a touch ended while the float was neither NORMAL nor DISABLE) restarts auto-hide.
 * 1002 and 1012 are only ever cancelled: nothing sends them, so they have no case.
 */
public class MiFloatManager implements Handler.Callback {

    private static final String TAG = "MiFloatManager";
    /**
     * Created eagerly with the class; getInstance always returns this one object.
     */
    private static final MiFloatManager INSTANCE = new MiFloatManager();

    /**
     * Replaced by each attach to a new activity; the static helpers below read this field, not a
     * field of their manager argument.
     */
    public static MiFloatView mFloatView;

    /**
     * Bound to the main looper with this object as its callback, so handleMessage always runs on
     * the main thread, whatever thread sends.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Passed to every float view this manager makes, so all of them report to the same handler
     * object.
     */
    private final FloatEventHandler eventHandler = new FloatEventHandler(this);
    private Context context;
    private FrameLayout rootLayout;
    private View closeArea;
    private View floatMenu;
    private View menuBackgroundView;
    private View hideMaskView;
    private SensorManager sensorManager;
    private boolean menuShowing;
    /**
     * False after an attach and after hideFloat; message 1003 hides the float only while this is
     * true.
     */
    private boolean floatShowing;

    /** A shake (an acceleration over twice gravity) shows the float again, once. */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Compares the length of the acceleration vector with twice standard gravity, about
            // 19.6 m/s². A phone at rest reads about 9.8. A shake giving (15, 12, 5) reads the
            // square root of 394, about 19.85, and shows the float.
            if (Math.sqrt(x * x + y * y + z * z) > SensorManager.GRAVITY_EARTH * 2) {
                // Unregisters before showing, so one shake shows the float once and later readings
                // from the same burst do nothing.
                sensorManager.unregisterListener(this);
                showFloat();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public interface FloatCallback {
        void onConfirmed();
    }

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Attaches the activity whose content root carries the float. Another activity gets a new float
     * view and close area, and the previous one's menu and prompt are let go.
     */
    public void attachContext(Context context) {
        // Compared by identity: the same activity again keeps the current float view, close area
        // and flags as they are.
        if (this.context == context) {
            return;
        }
        this.context = context;
        // The cast requires an Activity; any other Context throws ClassCastException here.
        rootLayout = ((Activity) context).findViewById(android.R.id.content);
        mFloatView = new MiFloatView(context, eventHandler);
        TextView area = new TextView(context);
        area.setText("Drop here to hide");
        area.setGravity(Gravity.CENTER);
        area.setBackgroundColor(0x80FF0000);
        // The close area is a square twice the float's side. isInCloseArea reads the width back
        // from these params, so the drop zone follows any change made here.
        area.setLayoutParams(new FrameLayout.LayoutParams(mFloatView.size * 2, mFloatView.size * 2,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        closeArea = area;
        // These point into the previous activity's views, so they are dropped. floatShowing stays
        // false until setFloatShowing is called.
        floatMenu = null;
        menuBackgroundView = null;
        hideMaskView = null;
        floatShowing = false;
    }

    /** Shows the float at its saved position, or at the left edge a quarter down the screen. */
    public void showFloat() {
        // A saved position wins. Only without one is the default built, with its y a quarter of
        // the display height, e.g. 600 on a 2400-pixel-high screen.
        MiFloatPosition position = FloatPreferences.getPosition(context);
        if (position == null) {
            position = new MiFloatPosition();
            position.setY(context.getResources().getDisplayMetrics().heightPixels / 4);
        }
        // Posted rather than run inline, so the float appears on a later main-thread turn,
        // whatever thread calls this.
        handler.post(new ShowFloatRunnable(this, position));
    }

    public void dismissFloatMenu() {
        // Runs the task at once on the caller's thread rather than through the handler.
        new DismissFloatMenuTask(this, true).run();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                eventHandler.scheduleHide();
                return true;
            case 1003:
                // Only a NORMAL float still on screen hides; one in DISABLE with its menu open, in
                // NOTHING_CAN_DO under the prompt, or already at an edge is left alone.
                if (floatShowing && mFloatView.status == MiFloatView.STATUS.NORMAL) {
                    mFloatView.hideToEdge();
                }
                return true;
            case 1011:
                // Goes through startAutoHide, so a restart queues the same single 1001 request as
                // any other.
                startAutoHide(this);
                return true;
            default:
                // Unknown codes return false, which leaves them to the Handler's own
                // handleMessage.
                return false;
        }
    }

    static Context getManagerContext(MiFloatManager manager) {
        return manager.context;
    }

    static Handler getHandler(MiFloatManager manager) {
        return manager.handler;
    }

    static FrameLayout getRootLayout(MiFloatManager manager) {
        return manager.rootLayout;
    }

    static View getFloatMenu(MiFloatManager manager) {
        return manager.floatMenu;
    }

    static void setFloatMenu(MiFloatManager manager, View menu) {
        manager.floatMenu = menu;
    }

    static View getMenuBackgroundView(MiFloatManager manager) {
        return manager.menuBackgroundView;
    }

    static void setMenuShowing(MiFloatManager manager, boolean showing) {
        manager.menuShowing = showing;
    }

    static View getHideMaskView(MiFloatManager manager) {
        return manager.hideMaskView;
    }

    static void setSensorManager(MiFloatManager manager, SensorManager sensorManager) {
        manager.sensorManager = sensorManager;
    }

    static SensorManager getSensorManager(MiFloatManager manager) {
        return manager.sensorManager;
    }

    static SensorEventListener getSensorListener(MiFloatManager manager) {
        return manager.sensorListener;
    }

    static void setFloatShowing(MiFloatManager manager, boolean showing) {
        manager.floatShowing = showing;
    }

    static String getLogTag() {
        return TAG;
    }

    static void startAutoHide(MiFloatManager manager) {
        // Removing pending 1001s first leaves at most one queued, however often this is called
        // before the handler gets to it.
        manager.handler.removeMessages(1001);
        manager.handler.sendEmptyMessage(1001);
    }

    /** The float was put in DISABLE while its menu showed. */
    static boolean shouldRestoreFloat(MiFloatManager manager) {
        // Ignores its argument and reads the shared static float view.
        return mFloatView.status == MiFloatView.STATUS.DISABLE;
    }

    static void showCloseArea(MiFloatManager manager) {
        // A view that already has a parent cannot be added again, so a second call while the area
        // shows does nothing. Inserting at the float's index puts the area just below the float:
        // with the float at 3, the area takes 3 and the float moves to 4, still drawn on top.
        if (manager.closeArea.getParent() == null) {
            manager.rootLayout.addView(manager.closeArea, manager.rootLayout.indexOfChild(mFloatView));
        }
    }

    static void hideCloseArea(MiFloatManager manager) {
        ViewUtils.removeFromWindow(manager.closeArea);
    }

    /** Whether the float's centre is in the close area, a square at the bottom centre of the root. */
    static boolean isInCloseArea(MiFloatManager manager) {
        // Worked example: size 144 gives side 288. On a 1080×2000 root, a float at (470, 1800) has
        // its centre at (542, 1872), which is 2 pixels off the middle and below 1712, so it counts
        // as inside.
        int side = manager.closeArea.getLayoutParams().width;
        float x = mFloatView.getX() + mFloatView.size / 2f;
        float y = mFloatView.getY() + mFloatView.size / 2f;
        return Math.abs(x - manager.rootLayout.getWidth() / 2f) <= side / 2f && y >= manager.rootLayout.getHeight() - side;
    }

    /**
     * Opens the menu beside the float, on the side with more room, over a background that closes it
     * when tapped; the float stays on top, in DISABLE, so a tap on it closes the menu too.
     */
    static void showFloatMenu(MiFloatManager manager) {
        manager.menuBackgroundView = new View(manager.context);
        manager.menuBackgroundView.setOnClickListener(view -> manager.dismissFloatMenu());
        // Both new views go in at the float's old index so the float stays on top. With the float
        // at 2, the background takes 2 and the float moves to 3; the menu is then inserted at 3
        // and the float ends at 4.
        int index = manager.rootLayout.indexOfChild(mFloatView);
        manager.rootLayout.addView(manager.menuBackgroundView, index,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout menu = new LinearLayout(manager.context);
        menu.setBackgroundColor(0xF0FFFFFF);
        // Clickable so taps on the menu's blank space are not passed down to the background, which
        // would dismiss it.
        menu.setClickable(true);
        int width = mFloatView.size * 4;
        manager.rootLayout.addView(menu, index + 1, new FrameLayout.LayoutParams(width, mFloatView.size));
        // The menu opens toward the wider side. With a 1080-pixel root and size 144, a float at x
        // 0 (centre 72) puts the menu at x 144, and a float at x 936 (centre 1008) puts it at 936
        // − 576 = 360.
        boolean onLeft = mFloatView.getX() + mFloatView.size / 2f < manager.rootLayout.getWidth() / 2f;
        menu.setX(onLeft ? mFloatView.getX() + mFloatView.size : mFloatView.getX() - width);
        menu.setY(mFloatView.getY());
        manager.floatMenu = menu;
        manager.menuShowing = true;
        // DISABLE keeps message 1003 from hiding the float while the menu is open, and it is what
        // shouldRestoreFloat checks.
        mFloatView.status = MiFloatView.STATUS.DISABLE;
    }

    /**
     * Takes the float off the screen and shows the notice: one button closes it, the other turns
     * on shake-to-show.
     */
    static void hideFloat(MiFloatManager manager) {
        ViewUtils.removeFromWindow(mFloatView);
        // Cleared so a 1003 still queued finds nothing to hide.
        manager.floatShowing = false;
        Dialog notice = new Dialog(manager.context);
        LinearLayout box = new LinearLayout(manager.context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(manager.context);
        text.setText("The float is hidden. Shake the phone to bring it back?");
        box.addView(text);
        Button close = new Button(manager.context);
        close.setText("Close");
        // Each button's listener is handed the notice itself, with null as its third argument.
        close.setOnClickListener(new DialogConfirmListener(manager, notice, null));
        box.addView(close);
        Button shake = new Button(manager.context);
        shake.setText("Shake to show");
        shake.setOnClickListener(new SensorDialogListener(manager, notice, null));
        box.addView(shake);
        notice.setContentView(box);
        notice.show();
    }

    /** Dims the root behind the hide prompt, then shows the prompt. */
    static void showHideConfirmDialog(MiFloatManager manager) {
        // The mask covers the whole root above the float and is clickable, so touches stop at it
        // while the prompt asks.
        manager.hideMaskView = new View(manager.context);
        manager.hideMaskView.setBackgroundColor(0x80000000);
        manager.hideMaskView.setClickable(true);
        manager.rootLayout.addView(manager.hideMaskView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posted, so the prompt is built on a later main-thread turn, once the mask is already a
        // child, and is added above it.
        manager.handler.post(new HideConfirmPrompt(manager));
    }
}
