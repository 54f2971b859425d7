/*
 * Checks, under Robolectric, how AntiStateMonitor turns on from the Game Center service's JSON
 * answer and how MiAntiSDK takes over. Each test swaps SDKConnection's service for a lambda that
 * counts calls and returns the answer field, then calls initAntiState. It then advances the
 * monitor's looper by loop intervals to see each re-check. The monitor is a singleton whose
 * handler and isAntiActive fields are private, so they are reached by reflection; setUp resets
 * them and the static state an earlier test may have changed.
 */
package com.xiaomi.gamecenter.sdk.anti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.core.AntiReporter;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AntiStateMonitorTest {
    /**
     * ADULT swaps MINOR's only "false" (isAdult) for "true", so the two answers differ in nothing
     * else.
     */
    static final String MINOR = "{userInfo:{fuid:'7',isAdult:false},deviceInfo:{imei:'1'},gameInfo:{appId:'9',isSingleSDK:true}}";
    static final String ADULT = MINOR.replace("false", "true");
    static final Duration LOOP = Duration.ofMillis(AntiStateMonitor.LOOP_INTERVAL_MS);
    final AntiStateMonitor monitor = AntiStateMonitor.getInstance();
    final AtomicInteger queries = new AtomicInteger();
    volatile String answer = MINOR;
    Handler handler;

    @Before
    public void setUp() throws Exception {
        handler = (Handler) field("handler").get(monitor);
        field("isAntiActive").set(monitor, false);
        MiAntiConstants.b = HeartBeatTimeReporter.h = false;
        // Sent so that STATE_CAN_NOT_PLAY, which the heartbeat test sends last, is not the latest
        // state the next test starts with.
        MiAntiSDK.listener.onStateChanged(MiAntiState.STATE_APP_FOREGROUND);
        SDKConnection.setService(() -> { queries.incrementAndGet(); return answer; });
        monitor.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void minorTurnsAntiOnAndSchedulesACheckInFiveMinutes() throws Exception {
        monitor.initAntiState();
        assertTrue(active() && handler.hasMessages(AntiStateMonitor.LOOP_WHAT));
        assertFalse(MiAntiSDK.userInfo.e());
        assertTrue(MiAntiSDK.deviceInfo != null && MiAntiSDK.gameInfo.d() && MiAntiSDK.isSingleSDK);
        // One millisecond short of an interval, the scheduled check hasn't run yet, so the only
        // query is the one initAntiState made itself.
        shadowOf(handler.getLooper()).idleFor(LOOP.minusMillis(1));
        assertEquals(1, queries.get());
    }

    @Test
    public void adultLoggedOutFailedOrNoServiceLeaveAntiOff() throws Exception {
        // An answer with no userInfo means logged out, and "" and "x" aren't JSON. The check a ==
        // ADULT holds because the array holds the ADULT constant itself.
        for (String a : new String[]{ADULT, "{}", "", "x"}) {
            answer = a;
            assertOff();
            if (a == ADULT) assertTrue(MiAntiSDK.userInfo.e());
        }
        SDKConnection.setService(() -> { throw new RemoteException(); });
        assertOff();
        SDKConnection.setService(null);
        assertOff();
    }

    @Test
    public void loopReArmsOnSameStateAndHandsOverToSdkOnChange() throws Exception {
        monitor.initAntiState();
        ShadowLooper looper = shadowOf(handler.getLooper());
        // The first interval runs one check (the second query); the answer is still MINOR, so the
        // check re-posts itself and hands nothing over.
        looper.idleFor(LOOP);
        assertEquals(2, queries.get());
        assertTrue(handler.hasMessages(AntiStateMonitor.LOOP_WHAT));
        assertFalse(MiAntiConstants.b || HeartBeatTimeReporter.h);
        // Once the answer is adult, the next check (the third query) stops the loop and hands over
        // to MiAntiSDK.
        answer = ADULT;
        looper.idleFor(LOOP);
        assertEquals(3, queries.get());
        assertFalse(handler.hasMessages(AntiStateMonitor.LOOP_WHAT));
        assertTrue(MiAntiConstants.b && HeartBeatTimeReporter.h);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), MiAntiSDK.packageName);
        assertTrue(MiAntiSDK.handler.hasCallbacks(MiAntiSDK.heartbeat));
    }

    @Test
    public void startLoopChecksNowAndStopLoopRemovesPendingChecks() throws Exception {
        monitor.initAntiState();
        monitor.startLoop();
        // idle() runs only what is due now, so the second query shows that startLoop checks at
        // once.
        shadowOf(handler.getLooper()).idle();
        assertEquals(2, queries.get());
        assertTrue(handler.hasMessages(AntiStateMonitor.LOOP_WHAT));
        monitor.stopLoop();
        assertFalse(handler.hasMessages(AntiStateMonitor.LOOP_WHAT));
    }

    @Test
    public void heartbeatReportsWhilePlayMayGoOnElseEndsTheProcess() {
        AntiReporter.a().sent = 0;
        MiAntiSDK.a("pkg");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        assertEquals(1, AntiReporter.a().sent);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MiAntiSDK.listener.onStateChanged(MiAntiState.STATE_CAN_NOT_PLAY);
        // After STATE_CAN_NOT_PLAY, one more loop interval sends no report and ends with the
        // process killed and no heartbeat pending; ShadowProcess only records the kill, so the
        // test goes on.
        main.idleFor(LOOP);
        assertEquals(1, AntiReporter.a().sent);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(MiAntiSDK.handler.hasCallbacks(MiAntiSDK.heartbeat));
    }

    @Test
    public void switchMapGivesEachStateItsCaseNumber() {
        // Case numbers run from 1 to 11, so slot 0 stays null; for example, STATE_10_MIN_LEFT maps
        // to 1. Two states on one number would drop a name, and a number above 11 would throw.
        String[] byCase = new String[12];
        String stop = "";
        for (MiAntiState s : MiAntiState.values()) {
            byCase[MiAntiStateSwitchMap.$SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[s.ordinal()]] = s.name();
            if (!s.a()) stop += s + " ";
        }
        assertEquals("[null, STATE_10_MIN_LEFT, STATE_20_MIN_LEFT, STATE_10_MIN_TO_10_PM, STATE_20_MIN_TO_10_PM,"
                + " STATE_APP_BACKGROUND, STATE_APP_FOREGROUND, STATE_5_MIN_LEFT, STATE_NO_TIME_LEFT,"
                + " STATE_5_MIN_TO_10_PM, STATE_CAN_NOT_PLAY, STATE_VISITOR_NO_TIME_LEFT]", Arrays.toString(byCase));
        assertEquals("STATE_NO_TIME_LEFT STATE_CAN_NOT_PLAY STATE_VISITOR_NO_TIME_LEFT ", stop);
    }

    /**
     * The result means something only while the monitor starts off, as setUp and each earlier
     * failing answer leave it.
     */
    private void assertOff() throws Exception {
        monitor.initAntiState();
        assertFalse(active() || handler.hasMessages(AntiStateMonitor.LOOP_WHAT));
    }

    private boolean active() throws Exception {
        return field("isAntiActive").getBoolean(monitor);
    }

    private static Field field(String name) throws Exception {
        Field f = AntiStateMonitor.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
