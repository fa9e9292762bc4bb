/*
 * Resets the controller's progress on any index selection; the selected position is ignored.
 */
package com.quadarix.live.play;

class RefreshCallback implements com.quadarix.baseCtrl.IndexListener
{
    final VodPlayController controller;

    RefreshCallback(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onIndexSelected(int position)
    {
        controller.resetProgress();
    }
}
