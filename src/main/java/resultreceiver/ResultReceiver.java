/*
 * Binder-backed result channel that can be put in a Parcel. Writing it to a parcel publishes a
 * local stub binder, created the first time it is needed. Reading it back gives either the local
 * interface or a Proxy. send passes a result code and bundle to that receiver, and calls arriving
 * at the stub reach onReceiveResult, which subclasses override.
 */
package resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@SuppressLint("BanParcelableUsage")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ResultReceiver implements Parcelable {
    /**
     * Unpacks instances through the Parcel constructor. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    /**
     * Null until writeToParcel creates a stub, or taken from the parcel when unpacked. While it is
     * null, send does nothing.
     */
    public IResultReceiver receiver;

    public ResultReceiver(Parcel in) {
        IBinder binder = in.readStrongBinder();
        IResultReceiver remote;
        if (binder == null) {
            remote = null;
        } else {
            // When the binder belongs to this process, queryLocalInterface returns the object
            // directly and calls skip IPC. Otherwise a Proxy sends each call across the binder.
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            remote = localInterface instanceof IResultReceiver
                    ? (IResultReceiver) localInterface
                    : new IResultReceiver.Stub.Proxy(binder);
        }
        this.receiver = remote;
    }

    /**
     * Empty by default. Subclasses override it to handle results that arrive through the stub.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public final void send(int resultCode, Bundle resultData) {
        // Read once into a local variable, so a concurrent writeToParcel that sets the field
        // cannot change it between the null check and the call.
        IResultReceiver receiver = this.receiver;
        if (receiver != null) {
            try {
                // A RemoteException, for example from a remote process that has died, is
                // swallowed, and the result is dropped without notice.
                receiver.onReceiveResult(resultCode, resultData);
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // Synchronized so that concurrent writes create only one stub and every parcel carries the
        // same binder.
        synchronized (this) {
            if (this.receiver == null) {
                // On the sending side the stub is created here. Results that whoever unpacks the
                // parcel sends through it then arrive at this object's onReceiveResult.
                this.receiver = new ResultReceiverStub();
            }
            dest.writeStrongBinder(this.receiver.asBinder());
        }
    }

    /**
     * Passes incoming binder calls to onReceiveResult on the enclosing ResultReceiver instance.
     */
    public final class ResultReceiverStub extends IResultReceiver.Stub {
        @Override
        public final void onReceiveResult(int resultCode, Bundle resultData) {
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }
}
