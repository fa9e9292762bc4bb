/*
 * Runnable behind the controller's delayed reset: resets the provider fully, then rebinds the
 * visible rows.
 */
package com.quadarix.baseView;

class ResetRunnable implements Runnable {
    final ExhibitionGridController owner;

    ResetRunnable(final ExhibitionGridController c) {
        owner = c;
    }

    @Override
    public void run() {
        owner.provider.reset(true);
        owner.reloadCurrent();
    }
}
