package com.quadarix.middleware.daemon;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// the caller's side of MoretvDaemonStub, for a daemon bound in another process
class MoretvDaemonProxy implements IMoretvDaemon {

    private static final String DESCRIPTOR = "com.quadarix.middleware.daemon.IMoretvDaemon";

    private IBinder remote;

    MoretvDaemonProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void call(int code, String[] args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            for (int i = 0; i < args.length; i++) {
                data.writeString(args[i]);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void execute(String tag, String log) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION, new String[] { tag, log });
    }

    @Override
    public void executeWithArgs(String url, String tag, String log) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION + 1, new String[] { url, tag, log });
    }
}
