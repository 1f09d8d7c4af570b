/*
 * Runs file preparation on a single background thread and hands the result back on the main thread
 * through a LiveData. That LiveData is observed only while a given lifecycle owner is active. The
 * activity constructor wires this up: it observes resultLiveData with resultObserver and registers
 * the helper so the worker is shut down on destroy. createFile stores the listener and queues the
 * work, and the worker posts a SaveResult that resultObserver forwards to the stored listener.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileSaveHelper implements LifecycleObserver {


    /**
     * Runs on the main thread whenever LiveData delivers a posted SaveResult.
     */
    private final Observer<SaveResult> resultObserver = value -> {
        notifyResult(value);
    };

    private final ExecutorService executor;
    private final MutableLiveData<SaveResult> resultLiveData;
    /**
     * Replaced on each createFile call, so a result reaches whichever listener was set most
     * recently, not necessarily the one passed with its own request.
     */
    private OnFileSavedListener listener;

    public FileSaveHelper(ContentResolver contentResolver) {


        // One thread means queued createFile tasks run one at a time, in submission order.
        executor = Executors.newSingleThreadExecutor();
        resultLiveData = new MutableLiveData<>();
    }

    public FileSaveHelper(AppCompatActivity context) {
        this(context.getContentResolver());
        observeLifecycle(context);
    }

    private void observeLifecycle(LifecycleOwner lifecycleHost) {
        resultLiveData.observe(lifecycleHost, resultObserver);
        lifecycleHost.getLifecycle().addObserver(this);
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }


    /**
     * Prepares a file named fileNameToSave in directory on the worker thread, then reports its
     * name, path and uri through the lifecycle-bound LiveData to listener.
     */
    public void createFile(File directory, String fileNameToSave, OnFileSavedListener listener) {
        this.listener = listener;
        executor.submit(() -> {
            SaveResult result = new SaveResult();
            File file = new File(directory, fileNameToSave);
            // success reflects only whether the directory exists or could be made; no file is
            // written here.
            result.success = directory.isDirectory() || directory.mkdirs();
            result.fileName = fileNameToSave;
            result.filePath = file.getAbsolutePath();
            result.uri = Uri.fromFile(file);
            // postValue hands the result to the main thread; if several are posted before it runs,
            // only the latest is delivered.
            resultLiveData.postValue(result);
        });
    }

    private void notifyResult(SaveResult result) {
        if (listener != null) {
            listener.onFileSaved(result.success, result.fileName, result.filePath, result.uri);
        }

    }

    /**
     * Triggered by the owner's ON_DESTROY. shutdownNow interrupts a running task and drops queued
     * ones, so their results are never posted.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public interface OnFileSavedListener {
        void onFileSaved(boolean success, String fileName, String filePath, Uri uri);
    }

    private static class SaveResult {
        public String fileName;
        public String filePath;
        public Uri uri;
        public boolean success;
    }
}
