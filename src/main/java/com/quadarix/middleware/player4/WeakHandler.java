/*
 * A Handler that holds its owner weakly, so pending messages do not keep the owner alive; getOwner
 * returns null once the owner has been collected.
 */
package com.quadarix.middleware.player4;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public abstract class WeakHandler extends Handler {
    private WeakReference<Object> owner;


    public WeakHandler(Object owner) {
        this.owner = new WeakReference<Object>(owner);
    }


    public WeakHandler(Object owner, Looper looper) {
    	super(looper);
        this.owner = new WeakReference<Object>(owner);
    }


    public Object getOwner() {
        return owner.get();
    }

}
