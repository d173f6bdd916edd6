/*
 * Sensor listener that passes the first sensor reading it receives to DUHelper.e with the stored
 * context, then unregisters itself from the stored SensorManager. The caller must therefore
 * register it on that same manager.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.shuzilm.core.DUHelper;

public class DeviceSensorListener implements SensorEventListener {
	public final Context context;
	public final SensorManager sensorManager;

	public DeviceSensorListener(DUHelper dUHelper, Context context, SensorManager sensorManager) {
		this.context = context;
		this.sensorManager = sensorManager;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		try {
			// UnsatisfiedLinkError is caught and printed so that a missing native library cannot
			// crash the sensor callback; the unregister step below still runs.
			DUHelper.e(context, sensorEvent);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		// a single reading is enough
		sensorManager.unregisterListener(this);
	}
}
