/*
 * On load state 2, builds a WeiboList from DataManager's weibo data, sets its height and attaches
 * it to the page's exhibition view, then slides the panel in. Selections in that list play through
 * ExhibitionSelectListener. Other states and an empty list leave the page unchanged.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.weibo.WeiboList;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;

import java.util.ArrayList;

class ExhibitionSetupListener
implements StateCallback
{
    final SubjectPage page;

    ExhibitionSetupListener(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onStateChanged(int state)
    {
        if (2 == state)
        {
            ArrayList dataList = DataManager.getInstance().getWeiboList();
            if (!dataList.isEmpty())
            {
                page.topController = new WeiboList(NavController.getContext(),
                        dataList, new ExhibitionSelectListener(this));
                page.topController.setViewHeight(ViewScaler.scaleWidth(475));
                page.weiboExhibitionView.setExhibitionListener(page.topController);
                page.slideWeiboPanel(true);
            }
        }
    }
}
