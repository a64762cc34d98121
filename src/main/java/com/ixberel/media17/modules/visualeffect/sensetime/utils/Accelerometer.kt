package com.ixberel.media17.modules.visualeffect.sensetime.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

/**
 * Follows how the device is held, from the accelerometer, as a direction the effect engine turns
 * its detection and stickers by: 0 = turned left (landscape), 1 = upright (portrait), 2 = turned
 * right, 3 = upside down. Creating one starts listening; the direction is shared by all callers.
 */
class Accelerometer(context: Context) : SensorEventListener {

    init {
        (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.let { manager ->
            manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensor ->
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val x = event.values[0]
        val y = event.values[1]
        // Below this much gravity on both axes (device lying flat) the last direction is kept.
        if (abs(x) < TILT_THRESHOLD && abs(y) < TILT_THRESHOLD) return
        direction = if (abs(x) > abs(y)) {
            if (x > 0) 0 else 2
        } else {
            if (y > 0) 1 else 3
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val TILT_THRESHOLD = 3f

        @Volatile
        private var direction = 1

        @JvmStatic
        fun getDirection(): Int = direction
    }
}
