/*
 * Click handler for a dialog that turns on the accelerometer. After dismissing the dialog, it
 * fetches the system SensorManager into the manager and registers the manager's sensor listener on
 * the first accelerometer at UI rate. It logs the outcome, then calls the optional callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class SensorDialogListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatCallback callback;

    public SensorDialogListener(MiFloatManager miFloatManager, Dialog dialog, MiFloatManager.FloatCallback floatCallback) {
        this.manager = miFloatManager;
        this.dialog = dialog;
        this.callback = floatCallback;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1246, new Class[]{View.class}, Void.TYPE).a) {
            this.dialog.dismiss();
            // The SensorManager is stored on the manager first, and the lines below read it back
            // through getSensorManager.
            MiFloatManager.setSensorManager(this.manager, (SensorManager) MiFloatManager.getManagerContext(this.manager).getSystemService(Context.SENSOR_SERVICE));
            if (MiFloatManager.getSensorManager(this.manager) != null) {
                List<Sensor> sensorList = MiFloatManager.getSensorManager(this.manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
                // Three outcomes are logged: a null list, an empty list, or the boolean returned
                // by registerListener. Registration happens inside the log text only when at least
                // one sensor exists, and only sensorList.get(0) is used.
                Logger.log(sensorList == null ? "sensors is null" : sensorList.size() != 0 ? "mSensorManager.registerListener " + MiFloatManager.getSensorManager(this.manager).registerListener(MiFloatManager.getSensorListener(this.manager), sensorList.get(0), SensorManager.SENSOR_DELAY_UI) : "sensors list is empty");
            }
            // The callback runs whether or not a sensor was registered; a null callback is
            // skipped.
            if (this.callback != null) {
                this.callback.onConfirmed();
            }
        }
    }
}
