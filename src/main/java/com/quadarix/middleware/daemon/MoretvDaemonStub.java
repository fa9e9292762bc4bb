/*
 * Server-side binder stub for IMoretvDaemon, in the usual AIDL shape. asInterface returns the
 * local object when the caller is in the same process and wraps the binder in a proxy otherwise.
 * onTransact unmarshals incoming parcels and calls the abstract execute methods, which a subclass
 * implements. Arguments are read in a fixed order, and the sending side must write them in that
 * order.
 */
package com.quadarix.middleware.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MoretvDaemonStub extends Binder implements IMoretvDaemon {

    /**
     * Must equal the token that callers write; enforceInterface rejects a parcel whose token
     * differs.
     */
    private static final String          DESCRIPTOR            = "com.quadarix.middleware.daemon.IMoretvDaemon";

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION: 0 is execute and 1 is executeWithArgs. Both
     * sides must use the same numbering.
     */
    private static final int             TRANSACTION_execute   = (IBinder.FIRST_CALL_TRANSACTION + 0);

    private static final int             TRANSACTION_execute_args   = (IBinder.FIRST_CALL_TRANSACTION + 1);

    public MoretvDaemonStub() {
        // Registers this object as the local implementation for DESCRIPTOR, which lets
        // queryLocalInterface find it within the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IMoretvDaemon asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // In the same process the stub itself is returned and calls skip parceling; across
        // processes a MoretvDaemonProxy wraps the binder.
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IMoretvDaemon))) {
            return ((IMoretvDaemon) iin);
        }
        return new MoretvDaemonProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the standard interface query with the descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_execute: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                // Strings are read in write order: tag, then log.
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                this.execute(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_execute_args: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                // The order is url, tag, log, the same as executeWithArgs' parameters.
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                this.executeWithArgs(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
