/*
 * Holds what is needed to load one asset: a target file, an executor, a listener and version bytes
 * picked from the running SDK level. openAsset opens an asset through its file descriptor and
 * tells the listener when the asset is stored compressed. postResult hands a result code and
 * payload to the executor, wrapped together with this loader in an m_2 task, so delivery happens
 * on whatever thread that executor uses.
 */
package app.asset;

import android.content.res.AssetManager;
import android.os.Build;

import androidx.activity.m_2;

import app.concurrent.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetStreamLoader {

    public CoordinateSet[] coordinateSets = null;

    public final Executor executor;

    public final LoadListener listener;

    public final String name;

    public final File file;
    public final byte[] versionBytes;

    public byte[] data;

    public boolean processed;

    public AssetStreamLoader(AssetManager assetManager, TaskExecutor executor, LoadListener listener, String name, File file) {
        this.processed = false;
        this.executor = executor;
        this.listener = listener;
        this.name = name;
        this.file = file;
        // Pick the version bytes matching the running SDK level; stays null when unsupported.
        byte[] version = null;
        // Levels above 34 skip the switch entirely, and levels below 26 match no case, so both
        // leave version null.
        if (Build.VERSION.SDK_INT <= 34) {
            switch (Build.VERSION.SDK_INT) {
                case 31:
                case 32:
                case 33:
                case 34:
                    version = VersionBytes.V31_TO_34;
                    break;
                case 28:
                case 29:
                case 30:
                    version = VersionBytes.V28_TO_30;
                    break;
                case 26:
                    version = VersionBytes.V26;
                    break;
                case 27:
                    version = VersionBytes.V27;
                    break;
            }
        }
        this.versionBytes = version;
        this.processed = false;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened as a file descriptor; any
     * other IOException from createInputStream still propagates to the caller.
     */
    public final FileInputStream openAsset(AssetManager assetManager, String path) throws IOException {
        FileInputStream fileInputStream;
        try {
            fileInputStream = assetManager.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            // openFd fails with a FileNotFoundException for assets packed compressed in the APK,
            // and only that case is reported; any other not-found case just returns null without
            // notifying the listener.
            if (message != null && message.contains("compressed")) {
                this.listener.onFailure();
            }
            fileInputStream = null;
        }
        return fileInputStream;
    }

    public final void postResult(int code, Serializable serializable) {
        this.executor.execute(new m_2(code, 2, this, serializable));
    }
}
