/*
 * Binder interface for a service that accepts tagged log entries, optionally together with an
 * upload URL.
 */
package com.quadarix.middleware.daemon;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMoretvDaemon extends IInterface {

    void execute(String tag, String log) throws RemoteException;
    
    void executeWithArgs(String url, String tag, String log) throws RemoteException;
}
