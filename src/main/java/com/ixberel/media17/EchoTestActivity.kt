/*
 * Loops microphone audio straight back to the output for an echo test. The recorder reports each
 * buffer through the delegate callback, which hands it to the player only while echo is enabled.
 * Onscreen buttons toggle that flag. Output goes to the speakerphone unless a wired headset is
 * plugged in, and a headset-plug receiver keeps that choice current while the activity is resumed.
 */
package com.ixberel.media17

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Process
import android.widget.Button
import com.ixberel.media.PCMAudioPlayer
import com.ixberel.media.PCMAudioRecorder
import com.ixberel.media17.base.ui.activity.BaseActivity

class EchoTestActivity : BaseActivity(), PCMAudioRecorder.PCMAudioRecorderDelegate {

    lateinit var startButton: Button
    lateinit var stopButton: Button
    /**
     * Gates only forwarding; recorder and player keep running after stop is pressed.
     */
    var echoEnabled = false
    lateinit var recorder: PCMAudioRecorder
    lateinit var player: PCMAudioPlayer
    private lateinit var headsetReceiver: MusicIntentReceiver

    lateinit var audioManager: AudioManager

    override fun onAudioDataRecorded(data: ByteArray?, length: Int) {
        // Buffers recorded while disabled are dropped, not queued.
        if (!echoEnabled) {
            return;
        }
        player.play(data, 0, length, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.echo_test)
        headsetReceiver = MusicIntentReceiver()
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Communication mode is set before the speakerphone choice so routing applies in that
        // mode.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
        if (audioManager.isWiredHeadsetOn) {
            audioManager.isSpeakerphoneOn = false
        } else {
            audioManager.isSpeakerphoneOn = true
        }

        startButton = findViewById(R.id.start_button)
        stopButton = findViewById(R.id.stop_button)
        startButton.setOnClickListener {
            echoEnabled = true;
        }
        stopButton.setOnClickListener {
            echoEnabled = false;
        }
        player = PCMAudioPlayer()
        player.start();
        recorder = PCMAudioRecorder()
        recorder.delegate = this
        recorder.start()
    }

    override fun onPause() {
        // Must stay paired with the registration in onResume, since unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(headsetReceiver)
        super.onPause()
    }

    override fun onResume() {
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        registerReceiver(headsetReceiver, filter)
        super.onResume()
    }

    private inner class MusicIntentReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing extra yields -1, which falls to the empty branch and leaves routing
                // unchanged.
                when (intent.getIntExtra("state", -1)) {
                    0 // 耳機拔除
                    -> audioManager.isSpeakerphoneOn = true
                    1 // 耳機插入
                    -> audioManager.isSpeakerphoneOn = false
                    else // 无识别
                    -> {
                    }
                }
            }

        }

    }


}
