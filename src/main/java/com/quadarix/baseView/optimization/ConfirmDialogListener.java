/*
 * Handles the answer chosen in OptimizationHomeView's exit confirmation dialog. The first option
 * stops and hides the tool page that the owner's focusIndex points at, then brings the home icons
 * back. The second option closes every dialog through CommonUtil.
 */
package com.quadarix.baseView.optimization;

import android.view.View;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;

class ConfirmDialogListener implements IndexListener {
    final OptimizationHomeView owner;

    ConfirmDialogListener(final OptimizationHomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        // index 0 closes the running tool page, index 1 dismisses the dialogs
        if (index == 0) {
            // focusIndex is read at the moment of the choice, so it still has to name the page
            // that asked; a value outside 0 to 2 does nothing.
            switch (owner.focusIndex) {
            case 0:
                owner.networkDiagnosisPage.setVisibility(View.INVISIBLE);
                owner.networkDiagnosisPage.stopDetection();
                owner.setPageVisiable(true);
                break;
            case 1:
                owner.sourceOptimizePage.setVisibility(View.INVISIBLE);
                owner.sourceOptimizePage.finishSpeedTest();
                owner.setPageVisiable(true);
                break;
            case 2:
                owner.networkSpeedPage.stopTest();
                owner.networkSpeedPage.startSpeedAnimation();
                owner.networkSpeedPage.setVisibility(View.INVISIBLE);
                owner.setPageVisiable(true);
                break;
            }
        } else if (index == 1) {
            CommonUtil.getInstance().dismissAllDialogs();
        }
    }

}
