/*
 * Mode picks a camera-control call, a VideoCapture codec call, or, for any other mode, a refresh
 * of the installation entry. The refresh reads the persisted entry under both the class-wide LOCK
 * and a cross-process lock, and calls the server outside those locks. It then writes the result
 * back under the same locks, notifies FID listeners and fires a success or failure callback.
 */
package lambdas;

import android.media.MediaCodec;
import android.text.TextUtils;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.VideoCapture;

import appcore.AppInstance;

import helpers.InstallationEntry;

import installations.InstallationsClient;
import installations.InstallationsException;

import listeners.FidListener;

import locks.ProcessLock;

import java.io.IOException;
import java.util.HashSet;

public final class PendingActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public PendingActionRunnable(int id, Object target, boolean value) {
        this.mode = id;
        this.target = target;
        this.flag = value;
    }

    public PendingActionRunnable(boolean flag, MediaCodec mediaCodec) {
        // Maps (flag, codec) onto mode 1, the VideoCapture branch.
        this(1, mediaCodec, flag);
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Camera2CameraControl.g((Camera2CameraControl) this.target, this.flag);
                return;
            case 1:
                VideoCapture.c(this.flag, (MediaCodec) this.target);
                return;
            default: {
                InstallationsClient installation = (InstallationsClient) this.target;
                boolean forceRefresh = this.flag;
                Object lock = InstallationsClient.LOCK;
                InstallationEntry entry;
                synchronized (lock) {
                    AppInstance app = installation.app;
                    app.checkNotDeleted();
                    // The cross-process lock may be null, so release is guarded. The in-process
                    // LOCK is held either way.
                    ProcessLock handle = ProcessLock.acquire(app.context);
                    try {
                        entry = installation.persistence.readEntry();
                    } finally {
                        if (handle != null) {
                            handle.release();
                        }
                    }
                }
                InstallationEntry updatedEntry;
                try {
                    // Entries with status 5 or 3 go through FID registration. Any other status
                    // only refreshes its auth token, and only when forced or when the token has
                    // expired. Otherwise the run ends with no write and no callback.
                    if (entry.status() == 5 || entry.status() == 3) {
                        updatedEntry = installation.registerFid(entry);
                    } else {
                        if (!forceRefresh && !installation.utils.isAuthTokenExpired(entry)) {
                            return;
                        }
                        updatedEntry = installation.fetchAuthToken(entry);
                    }
                } catch (InstallationsException exception) {
                    // A server error is reported before anything is written, leaving the stored
                    // entry unchanged.
                    installation.triggerOnException(exception);
                    return;
                }
                synchronized (lock) {
                    AppInstance app = installation.app;
                    app.checkNotDeleted();
                    ProcessLock handle = ProcessLock.acquire(app.context);
                    try {
                        installation.persistence.writeEntry(updatedEntry);
                    } finally {
                        if (handle != null) {
                            handle.release();
                        }
                    }
                }
                synchronized (installation) {
                    // Listeners hear of a change only when the FID text differs between the entry
                    // read and the updated one.
                    if (installation.fidListeners.size() != 0 && !TextUtils.equals(entry.fid, updatedEntry.fid)) {
                        for (FidListener listener : (HashSet<FidListener>) installation.fidListeners) {
                            listener.onFidChanged();
                        }
                    }
                }
                // A status-4 result also caches its FID on the client under the client's monitor.
                if (updatedEntry.status() == 4) {
                    String fid = updatedEntry.fid;
                    synchronized (installation) {
                        installation.cachedFid = fid;
                    }
                }
                // A status of 5 after the update is reported as an InstallationsException,
                // although the entry has already been written.
                if (updatedEntry.status() == 5) {
                    installation.triggerOnException(new InstallationsException());
                    return;
                }
                int responseCode = updatedEntry.responseCode;
                // Response codes 1 and 2 fail with an IOException, and every other code counts as
                // reaching the new state.
                if (responseCode == 2 || responseCode == 1) {
                    installation.triggerOnException(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    return;
                } else {
                    installation.triggerOnStateReached(updatedEntry);
                    return;
                }
            }
        }
    }
}
