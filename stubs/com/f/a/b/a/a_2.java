// Stands in for the TV system's player service client (com.f.a.b.a.a_2), a system service that is
// not rebuilt: a plain stand-in that registers the module and logs each reply, as no client
// device connects here.
package com.f.a.b.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
    private String module;

    public a_2(Context context) {
    }

    public void a(d callback, String module, int version) {
        this.module = module;
        Log.i("IdcService", "registered " + module + " version " + version);
    }

    public void a(int code, String data) {
        Log.i("IdcService", module + " reply " + code + ": " + data);
    }
}
