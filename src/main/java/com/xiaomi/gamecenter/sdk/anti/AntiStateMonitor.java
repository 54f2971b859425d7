/*
 * Runs a repeating check on its own HandlerThread for a state read from the game center service.
 * initAntiState queries the service on the calling thread; only if the result is true does it set
 * isAntiActive and post message LOOP_WHAT with a 300000 ms delay. Each such message runs
 * handleMessage on the handler thread, which queries again and reposts while the result stays
 * equal to isAntiActive, or sets flags and calls into MiAntiSDK when it differs, ending the loop.
 * setContext must come before any query or message, since both read context for the package name.
 * queryAntiState also writes the cached user, device and game info.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.bean.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiStateMonitor implements Handler.Callback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 300000 ms is five minutes between checks.
     */
    public static final int LOOP_INTERVAL_MS = 300000;
    public static final int LOOP_WHAT = 1;
    /**
     * Built eagerly, so the handler thread starts as soon as this class is initialized.
     */
    private static final AntiStateMonitor INSTANCE = new AntiStateMonitor();

    /**
     * Assigned only in initAntiState, and only to true; handleMessage reads it to decide whether
     * to query.
     */
    private boolean isAntiActive = false;
    private HandlerThread handlerThread;
    private Handler handler;
    private Context context;
    private UserInfo userInfo;
    private GameInfo gameInfo;
    private DeviceInfo deviceInfo;

    public static AntiStateMonitor getInstance() {
        return INSTANCE;
    }

    private AntiStateMonitor() {
        handlerThread = new HandlerThread(getClass().getSimpleName());
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * 设置Context，用于获取包名
     *
     * @param context {@link Context}
     */
    public void setContext(Context context) {
        if (PatchProxy.a(new Object[]{context}, this, changeQuickRedirect, false, 345, new Class[]{Context.class}, Void.TYPE).a) {
            return;
        }

        // Keeps the application context, so the long-lived singleton does not hold a shorter-lived
        // one; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    public void initAntiState() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 347, new Class[0], Void.TYPE).a) {
            return;
        }

        //查询防沉迷状态
        boolean isOpenAnti = queryAntiState();
        Logger.b("MiAntiSDK", "init anti state : " + isOpenAnti);
        // On false nothing is posted, so no periodic check begins.
        if (isOpenAnti) {
            isAntiActive = true;
            scheduleNextCheck();
        }
    }

    public void startLoop() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], Void.TYPE).a) {
            return;
        }

        // A zero delay runs handleMessage at once on the handler thread, but it only queries if
        // isAntiActive is already true.
        postLoopMessage(0);
    }

    public void stopLoop() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 349, new Class[0], Void.TYPE).a) {
            return;
        }

        Logger.b("MiAntiSDK", "stop loop anti message");
        // Dropping the pending LOOP_WHAT messages ends the loop, since only handleMessage reposts
        // them.
        handler.removeMessages(LOOP_WHAT);
    }

    /**
     * 闭环管理防沉迷状态查询
     */
    private void scheduleNextCheck() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 350, new Class[0], Void.TYPE).a) {
            return;
        }

        postLoopMessage(LOOP_INTERVAL_MS);
    }

    private void postLoopMessage(int delay) {
        if (PatchProxy.a(new Object[]{delay}, this, changeQuickRedirect, false, 351, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }

        Logger.b("MiAntiSDK", "loop anti message delayed " + delay);
        // The delay is in milliseconds from now; the empty message carries only what set to
        // LOOP_WHAT.
        handler.sendEmptyMessageDelayed(LOOP_WHAT, delay);
    }

    /**
     * @param msg {@link Message}
     * @return {@code true} if no further handling is desired
     */
    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.a(new Object[]{msg}, this, changeQuickRedirect, false, 346, new Class[]{Message.class}, Boolean.TYPE);
        if (result.a) {
            return (Boolean) result.b;
        }

        //定时任务消息
        if (msg.what == LOOP_WHAT) { //循环查询
            //如果上次是开启防沉迷，这次再查一下状态
            if (isAntiActive) {
                //获取防沉迷状态
                boolean currentState = queryAntiState();
                // Only an unchanged result reposts; for example true at init and true now
                // schedules the next check in 300000 ms.
                if (currentState == isAntiActive) {
                    scheduleNextCheck();
                } else {
                    Logger.c("MiAntiSDK", "service anti state changed, sdk continue");
                    MiAntiConstants.b = true;
                    HeartBeatTimeReporter.h = true;
                    // Needs context from setContext; a null context throws here.
                    MiAntiSDK.c(context.getPackageName());
                    MiAntiSDK.a(context.getPackageName());
                    // Returning without reposting stops the loop after the first change.
                    return true;
                }
            }
        } else {
            Logger.c("MiAntiSDK", "unknown anti looper msg : " + msg);
        }

        // Reached when isAntiActive is false or the message is unknown, and no new message is
        // posted in either case.
        return false;
    }

    /**
     * 远程查询防沉迷状态
     *
     * @return true 开启防沉迷
     */
    private boolean queryAntiState() {
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Boolean.TYPE);
        if (result.a) {
            return (Boolean) result.b;
        }

        // Stays false on every path that fails: no service, empty reply, a missing JSON section,
        // or an exception.
        boolean isOpenAnti = false;
        try {
            // A null interface means the service is unavailable, so the state is reported as
            // false.
            IGameCenterSDK iGameCenterSDK = SDKConnection.b(true);
            if (iGameCenterSDK == null) {
                return isOpenAnti;
            }

            String userAntiInfo = iGameCenterSDK.userAntiInfo();
            // An empty or null reply skips parsing and falls through to the final return of false.
            if (!TextUtils.isEmpty(userAntiInfo)) {
                JSONObject jsonObject = new JSONObject(userAntiInfo);
                JSONObject userInfoJsonObj = jsonObject.optJSONObject("userInfo");
                JSONObject deviceInfoJsonObj = jsonObject.optJSONObject("deviceInfo");
                JSONObject gameInfoJsonObj = jsonObject.optJSONObject("gameInfo");

                //已登录
                if (userInfoJsonObj != null && deviceInfoJsonObj != null && gameInfoJsonObj != null) {
                    //用户信息
                    userInfo = new UserInfo(userInfoJsonObj.optString("fuid"), userInfoJsonObj.optString("openId"), userInfoJsonObj.optString("openSession"));
                    userInfo.a(userInfoJsonObj.optString("pi"));
                    userInfo.b(userInfoJsonObj.optBoolean("isAdult"));
                    userInfo.a(userInfoJsonObj.optBoolean("isVisitor"));

                    //设备信息
                    deviceInfo = new DeviceInfo(deviceInfoJsonObj.optString("imei"), deviceInfoJsonObj.optString("imsi"), deviceInfoJsonObj.optString("oaid"), deviceInfoJsonObj.optString("deviceNo"), deviceInfoJsonObj.optString("ua"));

                    //游戏信息
                    gameInfo = new GameInfo(gameInfoJsonObj.optString("appId"), context.getPackageName(), gameInfoJsonObj.optBoolean("isForceRealName"), gameInfoJsonObj.optBoolean("isSingleSDK"));

                    //缓存到全局
                    MiAntiSDK.a(gameInfo);
                    MiAntiSDK.a(deviceInfo);
                    MiAntiSDK.a(userInfo);
                    MiAntiSDK.a(gameInfo.d());

                    // The result is the negation of userInfo.e(), so the monitor is active exactly
                    // when that call returns false.
                    isOpenAnti = !userInfo.e();
                    return isOpenAnti;
                } else {
                    //未登录
                    return isOpenAnti;
                }
            }
        } catch (RemoteException | JSONException e) {
            // Remote and JSON failures are only logged, and the method goes on to return false.
            Logger.c("MiAntiSDK", "check user anti state failed : " + Logger.a(e));
        }
        return isOpenAnti;
    }
}
