/*
 * Adapter with a single target that each interface method casts to the type it needs. A given
 * instance therefore works only through the method matching what it was built with.
 */
package lambdas;

import android.database.sqlite.SQLiteDatabase;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.applovin.exoplayer2.l.p;

import eventstore.LocalEventStore;
import eventstore.PersistenceTask;

import synchronization.SyncGuard;

import transport.EncodingType;

public final class DatabaseResolver implements CallbackToFutureAdapter.Resolver, p.a_2, SyncGuard.GuardedWork, LocalEventStore.Producer {
    public final Object target;

    public DatabaseResolver(Object target) {
        this.target = target;
    }

    @Override
    public final Object produce() {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        EncodingType encoding = LocalEventStore.DEFAULT_ENCODING;
        // Opens a transaction and returns null without ending it. By the SQLiteDatabase contract,
        // the caller must mark success and call endTransaction on this database.
        database.beginTransaction();
        return null;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Camera2CameraControl.e((Camera2CameraControl) this.target, completer);
    }

    @Override
    public final Object execute() {
        // The persistence task's perform result is returned as the guarded work's result.
        return ((PersistenceTask) this.target).perform();
    }

    @Override
    public final void invoke(Object event) {
        com.applovin.exoplayer2.a.a_2.m((com.applovin.exoplayer2.a.b_2.a_2) this.target, (com.applovin.exoplayer2.a.b_2) event);
    }
}
