/*
 * Background service that copies the device log into a timestamped file. onStartCommand starts one
 * reader thread unless a live one exists, and onDestroy asks it to stop. The thread runs the
 * logcat command, buffers its output a few lines at a time into the file, and rotates the file
 * once it grows past a size limit, while holding one lock for its whole run.
 */
package com.ixberel.media17.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogcatService extends Service {

    private String tag = LogcatService.class.getSimpleName();

    private ReadThread readThread = null;

    /**
     * This reader belongs to the service but is created and closed by the reader thread.
     */
    private BufferedReader reader = null;

    private class ReadThread extends Thread {

        /**
         * The limit is in bytes and is compared with File.length of the current log file.
         */
        private final int maxFileSize = 3000000;
        private final int linesPerFlush = 5;

        /**
         * Set once per thread, so the rotated copy and the live file share the same timestamp
         * prefix.
         */
        private String timestamp;
        private String fileName;
        private volatile Process process;

        private final Object lock = new Object();
        private volatile boolean running = true;

        public ReadThread() {

            timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            // The log directory is joined straight onto the name, so it must end with a path
            // separator.
            fileName = Singleton.getInstance().getLogDir() + timestamp + "_1";
        }

        /**
         * destroy does not take the lock, so it can end a read that is blocked in run(). If the
         * process has not been created yet, the exception is only logged.
         */
        private void terminate() {

            this.running = false;
            try {
                process.destroy();
            } catch (Exception e) {
                LogDog.instance.info("Exception");
                LogDog.instance.logThrowable(e);
            }
        }

        @Override
        public void run() {

            FileOutputStream fileOutputStream = null;
            File logcatFile = new File(fileName);
            // The lock is held for the whole run, and wait below releases it only during the
            // rotation pause; nothing in this class notifies it, so the wait always lasts its full
            // timeout.
            synchronized (lock) {
                try {
                    // The name is second-precise, so a thread started within the same second as an
                    // earlier one appends to that file instead of truncating it.
                    if (logcatFile.length() > 0) {
                        fileOutputStream = new FileOutputStream(logcatFile, true);
                    } else {
                        fileOutputStream = new FileOutputStream(logcatFile);
                    }
                    logcatFile.setLastModified(System.currentTimeMillis());

                    // The "time" format prefixes each line with date, time, priority and tag.
                    process = Runtime.getRuntime().exec("logcat -v time");
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    String separator = System.getProperty("line.separator");
                    String line;
                    int lineCount = 0;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    while (true) {
                        line = reader.readLine();
                        // readLine returns null only once the stream has ended, so the loop ends
                        // there.
                        if (line == null) { break; }

                        bytes.write(line.getBytes());
                        if (separator != null) {
                            bytes.write(separator.getBytes());
                        }

                        // Lines are written to the file in batches of five, so the file grows, and
                        // the size check below sees growth, only on these flushes.
                        if (++lineCount >= linesPerFlush) {
                            fileOutputStream.write(bytes.toByteArray());
                            bytes.reset();
                            lineCount = 0;
                        }

                        // Rotation: once the file passes about 3 MB, it is copied to the "_2" name
                        // by a shell command that is not awaited.
                        if (logcatFile.length() > maxFileSize) {
                            String cmd = "cp " + fileName + " " + Singleton.getInstance().getLogDir() + timestamp + "_2";
                            Runtime.getRuntime().exec(cmd);
                            // This gives the copy up to two seconds before the file is truncated.
                            lock.wait(2000);
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                LogDog.instance.warnThrowable(e);
                            }
                            // Opening without append truncates the "_1" file to empty; the "_2"
                            // copy holds the previous contents until the next rotation overwrites
                            // it.
                            fileOutputStream = new FileOutputStream(logcatFile);
                        }
                        // The flag is checked only after a line has been read, so stopping depends
                        // on process.destroy ending the blocked read.
                        if (running == false) { break; }
                    }
                } catch(Exception e) {
                    LogDog.instance.info("Exception");
                    LogDog.instance.logThrowable(e);
                } finally {
                    try {
                        if (fileOutputStream != null) { fileOutputStream.close(); }
                    } catch (IOException e) {
                        LogDog.instance.logThrowable(e);
                    }
                    // The logcat process is destroyed here as well, so it does not outlive the
                    // thread whether the loop ended normally, by terminate, or by an exception.
                    if (process != null) { process.destroy(); }
                    try {
                        if (reader != null) { reader.close(); }
                    } catch (IOException e) {
                        LogDog.instance.logThrowable(e);
                    }
                }
            }
        }
    }

    private void startReading() {
        // Repeated start commands reuse a running thread; a new one is made only if there is none
        // or the old one has ended.
        if (readThread == null || !readThread.isAlive()) {
            readThread = new ReadThread();
            readThread.start();
        }
    }

    private void stopReading() {
        if (readThread != null) { readThread.terminate(); }
    }

    public LogcatService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogDog.instance.info("onDestroy");
        stopReading();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogDog.instance.info("onStartCommand");
        startReading();
        // START_STICKY makes the system recreate the service after it is killed, which calls
        // onStartCommand again and restarts reading.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
