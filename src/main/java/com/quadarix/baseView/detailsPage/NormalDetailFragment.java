/*
 * Hosts a DetailRightView and defers detail data given before onCreateView: the data is stored
 * first, then passed through bindDetail once the view exists.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.model.DetailInfo;

public class NormalDetailFragment extends Fragment
{
    private DetailRightView detailView;
    private DetailInfo detailInfo;
    /**
     * -1 when no position is waiting.
     */
    private int pendingPosition = -1;

    public void setDetailData(DetailInfo info, int seekTimePosition)
    {
        if (this.detailView == null)
        {
            this.detailInfo = info;
            this.pendingPosition = seekTimePosition;
        }
        else
        {
            this.detailView.bindDetail(info, seekTimePosition);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.detailView = new DetailRightView(getActivity());
        // Pending data is detected by detailInfo alone, so a null info is never replayed; both
        // fields reset after delivery.
        if (this.detailInfo != null)
        {
            setDetailData(this.detailInfo, this.pendingPosition);
            this.detailInfo = null;
            this.pendingPosition = -1;
        }
        return this.detailView;
    }
}
