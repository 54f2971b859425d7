/*
 * Drives the floating button that MiFloatManager adds to an activity's content view, under
 * Robolectric, with touch events sent straight to the float's view. A tap is a down and an up at
 * one point. A drag is a down, a step aside, then a move worked out from the view's current X and
 * Y, and the main looper is idled where the float posts its work. The tests cover the first
 * position, the menu, saving a dragged spot and hiding past the nearest edge, the confirm on a
 * drop into the close area, and shaking a hidden float back.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView.STATUS;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPreferences;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {
    private Activity activity;
    private MiFloatManager manager;
    private FrameLayout root;
    private MiFloatView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = MiFloatManager.getInstance();
        manager.attachContext(activity);
        root = activity.findViewById(android.R.id.content);
        view = MiFloatManager.mFloatView;
    }

    private void show() {
        manager.showFloat();
        // Idles so that the work showFloat posts has run before the test looks.
        shadowOf(getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap() {
        touch(ACTION_DOWN, 5, 5);
        touch(ACTION_UP, 5, 5);
    }

    /** Drags the float to (x, y) by way of a step aside; the touch starts at (0, 0). */
    private void drag(float x, float y) {
        touch(ACTION_DOWN, 0, 0);
        touch(ACTION_MOVE, 50, 50);
        // The step has moved the view by 50, so the last point is set to move it a further x -
        // getX() from (50, 50). For example, a float at 0 is at 50 after the step; to reach 200
        // the point is 200, which is 150 past 50, so the float ends at 200.
        x -= view.getX() - 50;
        y -= view.getY() - 50;
        touch(ACTION_MOVE, x, y);
        touch(ACTION_UP, x, y);
        shadowOf(getMainLooper()).idle();
    }

    private void dropOnCloseArea() {
        // Centers the float across the width, with its top one and a half sizes above the bottom;
        // for example, width 720 and size 100 give x 310.
        drag(root.getWidth() / 2f - view.size / 2f, root.getHeight() - view.size * 1.5f);
    }

    private static View find(View in, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the given one, ignoring case, so "Hide"
        // also finds "Hide the float?". The loop returns only an exact match, or null if there is
        // none.
        in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void showFloatAtDefaultThenSavedPosition() {
        show();
        assertSame(root, view.getParent());
        assertEquals(0, view.getX(), 0);
        // The default spot is the left edge, a quarter of the screen height down; for example,
        // 1920 pixels give 480.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 4, view.getY(), 0);
        List<OneTrackEventBean> events = DataCollectFactory.getInstance().events;
        assertEquals("100", events.get(events.size() - 1).curpageEventId);
        MiFloatPosition saved = new MiFloatPosition();
        saved.setX(40);
        saved.setY(90);
        FloatPreferences.savePosition(activity, saved);
        // Running ShowFloatTask on a float already shown moves it to the saved spot and adds no
        // second child.
        new Handler(getMainLooper()).post(new ShowFloatTask(manager));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, root.getChildCount());
        assertEquals(40, view.getX(), 0);
        assertEquals(90, view.getY(), 0);
    }

    @Test
    public void tapsOpenAndCloseMenu() {
        show();
        tap();
        assertTrue(MiFloatManager.getFloatMenu(manager).isShown());
        assertEquals(STATUS.DISABLE, view.status);
        tap();
        assertNull(MiFloatManager.getFloatMenu(manager));
        assertEquals(STATUS.NORMAL, view.status);
        // The third tap reopens the menu; a tap on root at (300, 400), away from the float, must
        // then close it.
        tap();
        shadowOf(getMainLooper()).idle();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 300, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, 300, 400, 0));
        shadowOf(getMainLooper()).idle();
        assertNull(MiFloatManager.getFloatMenu(manager));
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void dragMovesSavesAndHidesIntoNearestEdge() {
        show();
        float y = view.getY();
        touch(ACTION_DOWN, 0, 0);
        touch(ACTION_MOVE, 100, 50);
        assertNotNull(find(root, "Drop here to hide"));
        touch(ACTION_UP, 100, 50);
        assertNull(find(root, "Drop here to hide"));
        MiFloatPosition saved = FloatPreferences.getPosition(activity);
        // The saved spot is the start plus the move: x is 0 + 100 and y is the default y + 50,
        // kept as ints.
        assertEquals(100, saved.getX());
        assertEquals((int) y + 50, saved.getY());
        // At 2900 ms the float hasn't hidden yet; by 3100 ms it sits half past the left edge,
        // which x 100 is nearer.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(STATUS.NORMAL, view.status);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(STATUS.LEFT_HIDE, view.status);
        assertEquals(-view.size / 2f, view.getX(), 0);
        touch(ACTION_DOWN, 0, 0);
        assertEquals(STATUS.NORMAL, view.status);
        assertEquals(0, view.getX(), 0);
        touch(ACTION_UP, 0, 0);
        // The down and up above form a tap, which opens the menu; this tap closes it before the
        // drag.
        tap();
        // Dropped 100 short of the right edge, the float hides on the right after 3 s, and a down
        // brings it back flush with that edge.
        drag(root.getWidth() - 100, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(STATUS.RIGHT_HIDE, view.status);
        touch(ACTION_DOWN, 0, 0);
        assertEquals(root.getWidth() - view.size, view.getX(), 0);
    }

    @Test
    public void dropOnCloseAreaAsksFirstUnlessToldNotTo() {
        show();
        dropOnCloseArea();
        // The confirm is found through root, so it sits among root's views rather than in a
        // Dialog.
        assertEquals(STATUS.NOTHING_CAN_DO, view.status);
        find(root, "Cancel").performClick();
        assertEquals(STATUS.NORMAL, view.status);
        assertTrue(view.isEnabled());
        assertNull(find(root, "Hide the float?"));
        assertNull(MiFloatManager.getHideMaskView(manager).getParent());
        assertSame(root, view.getParent());
        dropOnCloseArea();
        ((CheckBox) find(root, "Don't ask again")).setChecked(true);
        find(root, "Hide").performClick();
        assertNull(view.getParent());
        assertEquals(0, root.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        show();
        dropOnCloseArea();
        assertNull(view.getParent());
        assertNull(find(root, "Cancel"));
    }

    @Test
    public void shakeBringsHiddenFloatBack() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager has no accelerometer until one is added.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        FloatPreferences.setSkipHideConfirm(activity);
        show();
        dropOnCloseArea();
        Dialog notice = ShadowDialog.getLatestDialog();
        find(notice.getWindow().getDecorView(), "Close").performClick();
        assertFalse(notice.isShowing());
        assertFalse(shadowOf(sensors).hasListener(MiFloatManager.getSensorListener(manager)));
        show();
        dropOnCloseArea();
        notice = ShadowDialog.getLatestDialog();
        find(notice.getWindow().getDecorView(), "Shake to show").performClick();
        assertFalse(notice.isShowing());
        // A reading of gravity alone (9.8 on z) leaves the float hidden; adding 25 on x counts as
        // a shake, which brings the float back and ends the listening.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        shadowOf(getMainLooper()).idle();
        assertNull(view.getParent());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 0, 9.8f}).build());
        shadowOf(getMainLooper()).idle();
        assertSame(root, view.getParent());
        assertFalse(shadowOf(sensors).hasListener(MiFloatManager.getSensorListener(manager)));
    }

    @Test
    public void toastTaskShowsItsToast() {
        new ToastTask(manager).run();
        assertEquals("show mifloat in jar", ShadowToast.getTextOfLatestToast());
    }
}
