/*
 * Watches the step detector, gyroscope, accelerometer and orientation sensors, and keeps a small
 * summary of their readings in resultJson under keys decoded at runtime. startSensors() looks up
 * each sensor and either registers the shared sensorListener for it or writes -1 when the device
 * lacks it. For the accelerometer, gyroscope and orientation sensors, the listener computes the
 * magnitude of each reading and runs a rise/fall swing detector. Each time a rise turns into a
 * fall larger than that sensor's threshold, the size of the drop is stored. Step events store
 * their value directly.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionSensors {
    /**
     * Set by startSensors(); these stay null until it runs.
     */
    public SensorManager aSensorManager = null;
    public Sensor aStepCount = null;
    public Sensor aOrientation = null;
    public Sensor aGyroscope = null;
    public Sensor aAccelrometer = null;

    /**
     * Each sensor keeps three values: whether it is in a rising phase, the last turning point (the
     * highest value while rising, the lowest while falling) and the latest magnitude. All three
     * sensors start rising from 0.
     */
    public boolean mGyroscopeRising = true;
    public double mGyroscopePeak = 0;
    public double mGyroscopeMagnitude = 0;

    public boolean mAccelrometerRising = true;
    public double mAccelrometerPeak = 0;
    public double mAccelrometerMagnitude = 0;

    public boolean mOrientationRising=true;
    public double mOrientationMagnitude = 0;
    public double mOrientationPeak = 0;

    /**
     * Written by the constructor, by startSensors() and by the sensor callbacks.
     */
    public JSONObject resultJson = null;

    /**
     * Seeds the summary with 0 values. A JSONException is swallowed, which leaves that entry
     * unwritten.
     */
    public MotionSensors(){
        resultJson = new JSONObject();
        try {
            resultJson.put(CommonUtils.decodeString(new byte[]{}), 0);
            resultJson.put(CommonUtils.decodeString(new byte[]{}),0);
            resultJson.put(CommonUtils.decodeString(new byte[]{}),0);
            resultJson.put(CommonUtils.decodeString(new byte[]{}),0);
        } catch (JSONException ex) {
            // do nothing
        }
    }

    /**
     * Euclidean length of a three-axis reading; for example, (3, 4, 0) gives 5.
     */
    public double magnitude(float x, float y, float z) {
        return Math.sqrt(x*x + y*y + z*z);
    }

    /**
     * One listener serves every registered sensor and picks its branch by sensor type. Types it
     * does not list are ignored.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    mAccelrometerMagnitude = magnitude(event.values[0], event.values[1], event.values[2]);
                    // Rising phase. The peak follows the magnitude upward, and a drop of more than
                    // 1 below the peak flips to falling and stores the drop. Example: with peak
                    // 9.8, a reading of 8.5 drops by 1.3, which is more than 1, so 1.3 is stored;
                    // a reading of 9.0 drops by only 0.8 and changes nothing.
                    if(mAccelrometerRising) {
                        if (mAccelrometerMagnitude >= mAccelrometerPeak) {
                            mAccelrometerPeak = mAccelrometerMagnitude;
                        } else if (Math.abs(mAccelrometerMagnitude - mAccelrometerPeak) > 1) {
                            mAccelrometerRising = false;
                            double valley = mAccelrometerMagnitude;
                            try {
                                resultJson.put(CommonUtils.decodeString(new byte[]{}), Math.abs(mAccelrometerMagnitude - mAccelrometerPeak));
                            } catch (JSONException ex) {
                                // do nothing
                            }
                        }
                    }

                    // This check runs after the rising block in the same event. So right after a
                    // flip the peak field is reset to the current reading, and from then on it
                    // tracks the lowest value. Example: with the field at 8.5, readings 8.0 and
                    // then 9.2 move the field to 8.0, and the rise of 1.2 flips back to rising.
                    // The field stays at 8.0 until the next reading raises it.
                    if(mAccelrometerRising == false) {
                        if (mAccelrometerMagnitude <= mAccelrometerPeak) {
                            mAccelrometerPeak = mAccelrometerMagnitude;
                        } else if (Math.abs(mAccelrometerMagnitude - mAccelrometerPeak) > 1) {
                            mAccelrometerRising = true;
                            double peak = mAccelrometerMagnitude;
                        }
                    }

                    break;
                case Sensor.TYPE_GYROSCOPE:
                    // Readings are turned into degrees per second before the magnitude is taken,
                    // so the threshold of 10 below is in those units.
                    float axisX = (float) Math.toDegrees(event.values[0]);
                    float axisY = (float) Math.toDegrees(event.values[1]);
                    float axisZ = (float) Math.toDegrees(event.values[2]);
                    // the angular value is expressed in radians per second, the value is positive if the rotation is anti-clockwise

                    mGyroscopeMagnitude = magnitude(axisX, axisY, axisZ);
                    if(mGyroscopeRising) {
                        if (mGyroscopeMagnitude >= mGyroscopePeak) {
                            mGyroscopePeak = mGyroscopeMagnitude;
                        } else if (Math.abs(mGyroscopeMagnitude - mGyroscopePeak) > 10) {
                            mGyroscopeRising = false;
                            double valley = mGyroscopeMagnitude;
                            try {
                                resultJson.put(CommonUtils.decodeString(new byte[]{}), Math.abs(mGyroscopeMagnitude - mGyroscopePeak));
                            } catch (JSONException ex) {
                                // do nothing
                            }
                        }
                    }

                    if(mGyroscopeRising == false) {
                        if (mGyroscopeMagnitude <= mGyroscopePeak) {
                            mGyroscopePeak = mGyroscopeMagnitude;
                        } else if (Math.abs(mGyroscopeMagnitude - mGyroscopePeak) > 10) {
                            mGyroscopeRising = true;
                            double peak = mGyroscopeMagnitude;
                        }
                    }

                    break;
                case Sensor.TYPE_ORIENTATION:
                    mOrientationMagnitude = magnitude(event.values[0], event.values[1], event.values[2]);
                    // Here the threshold test is not an else branch, but it can still only fire on
                    // a fall, because raising the peak to the reading makes the difference zero.
                    // The threshold for this sensor is 0.5.
                    if(mOrientationRising) {
                        if (mOrientationMagnitude >= mOrientationPeak) {
                            mOrientationPeak = mOrientationMagnitude;
                        }
                        if (Math.abs(mOrientationMagnitude - mOrientationPeak) > 0.5) {
                            mOrientationRising = false;
                            double valley = mOrientationMagnitude;
                            try {
                                resultJson.put(CommonUtils.decodeString(new byte[]{}), Math.abs(mOrientationMagnitude - mOrientationPeak));
                            } catch (JSONException ex) {
                                // do nothing
                            }
                        }
                    }

                    if(mOrientationRising == false) {
                        if (mOrientationMagnitude <= mOrientationPeak) {
                            mOrientationPeak = mOrientationMagnitude;
                        }
                        if (Math.abs(mOrientationMagnitude - mOrientationPeak) > 0.5) {
                            mOrientationRising = true;
                            double peak = mOrientationMagnitude;
                        }
                    }

                    break;
                case Sensor.TYPE_STEP_DETECTOR:
                    // The latest event's first value replaces whatever was stored before; it is
                    // not added to it.
                    float step = event.values[0];
                    try {
                        resultJson.put(CommonUtils.decodeString(new byte[]{}), step);
                    } catch (JSONException ex) {
                        // do nothing
                    }
                    break;
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Needs a usable context, and the name of the system service is decoded at runtime. Writing -1
     * for a missing sensor keeps absence distinct from the 0 that the constructor seeded.
     */
    public void startSensors(Context context) {
        aSensorManager = (SensorManager) context.getSystemService(CommonUtils.decodeString(new byte[]{}));

        aStepCount = aSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if(aStepCount != null) {
            aSensorManager.registerListener(sensorListener, aStepCount, 18);
        } else {
            try {
                resultJson.put(CommonUtils.decodeString(new byte[]{}), -1);
            } catch (JSONException ex) {
                // do nothing
            }
        }

        aGyroscope = aSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if(aGyroscope != null) {
            aSensorManager.registerListener(sensorListener, aGyroscope, 4);
        } else {
            try {
                resultJson.put(CommonUtils.decodeString(new byte[]{}), -1);
            } catch (JSONException ex) {
                // do nothing
            }
        }

        aAccelrometer = aSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if(aAccelrometer != null) {
            aSensorManager.registerListener(sensorListener, aAccelrometer, SensorManager.SENSOR_DELAY_GAME);
        } else {
            try {
                resultJson.put(CommonUtils.decodeString(new byte[]{}), -1);
            } catch (JSONException ex) {
                // do nothing
            }
        }

        aOrientation = aSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if(aOrientation != null) {
            aSensorManager.registerListener(sensorListener, aOrientation, SensorManager.SENSOR_DELAY_NORMAL);

        } else {
            try {
                resultJson.put(CommonUtils.decodeString(new byte[]{}), -1);
            } catch (JSONException ex) {
                // do nothing
            }
        }

    }
}
