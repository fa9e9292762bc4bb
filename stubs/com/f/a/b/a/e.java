// Stands in for the TV system's player service data packet (com.f.a.b.a.e): UTF-8 text read from
// the bytes a client sent.
package com.f.a.b.a;

import android.os.RemoteException;

import java.nio.charset.Charset;

public class e {
    private String text = "";

    public void a(byte[] buffer) throws RemoteException {
        if (buffer == null) {
            throw new RemoteException("empty packet");
        }
        text = new String(buffer, Charset.forName("UTF-8"));
    }

    public String c() {
        return text;
    }
}
