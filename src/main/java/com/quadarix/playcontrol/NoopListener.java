/*
 * Completion callback whose onComplete does nothing; the owner reference is only stored.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class NoopListener implements Callback {
    final BasePlayControl owner;

    NoopListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }
}
