/*
 * Polls the enabled input methods on the main thread by reposting a single Runnable every 500 ms.
 * onStartCommand starts or restarts the loop. Each run either schedules itself again or opens
 * MainActivity and stops the service. onDestroy removes any pending run, so nothing fires after
 * the service ends.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.utils.KeyboardUtils;

/**
 * Started while the user is in the system's input-method settings: checks twice a second until
 * this keyboard is enabled, then brings MainActivity back on its settings tab and stops.
 */
public class MyService extends Service {
    private static final long CHECK_INTERVAL_MS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (KeyboardUtils.isKeyboardEnabled(MyService.this, imm)) {
                Intent intent = new Intent(MyService.this, MainActivity.class);
                // NEW_TASK is required to start an activity from a service context. CLEAR_TOP
                // reuses an existing MainActivity by clearing the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("From Service", true);
                startActivity(intent);
                stopSelf();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing any pending run first keeps a repeated start from running two loops side by
        // side.
        handler.removeCallbacks(check);
        handler.post(check);
        // If the process is killed, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
