/*
 * Displays strings handed over in the launching intent's extras: the "time" value goes into one
 * text view, while a shared message view starts with the "ti" value and two buttons switch it
 * between the "ti" and "hm" values.
 */
package com.ixberel.media17.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixberel.media17.R

class ANRWatchDogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anr_watch_dog)

        // 使用 Intent Extras 读取并展示内容
        val title = intent?.extras?.getString("ti")
        val message = intent?.extras?.getString("hm")
        val time = intent?.extras?.getString("time")

        // A missing extra leaves the layout's own text in place.
        time?.let { findViewById<TextView>(R.id.time).text = it }

        val tv = findViewById<TextView>(R.id.message)
        // 默认显示 title
        title?.let { tv.text = it }

        findViewById<Button>(R.id.btnHandleTime).setOnClickListener {
            title?.let { tv.text = it }
        }

        findViewById<Button>(R.id.btnHandleMessage).setOnClickListener {
            message?.let { tv.text = it }
        }
    }
}
