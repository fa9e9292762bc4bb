/*
 * Builds the sport home page and restores its last state. onCreate inflates and scales the layout,
 * sets the background, and gives the home view the status saved under the
 * "SportPage_home_page_status_data" attribute. When the status and the recommend list are both
 * available, the data is shown at once. Otherwise a spinner shows while SportHomeDataListener
 * fills the view after the request. onStop writes the status back under the same key, and key
 * events go to the home view before Back and Menu are handled here.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quadarix.baseView.LeftMenu;
import com.quadarix.baseView.IndexListener;
import com.quadarix.baseView.sport.home.SportHomePageView;
import com.quadarix.baseView.sport.home.SportHomeState;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SportHomeFragment extends BasePage
{
  /**
   * Receives the left menu choice once Menu opens it.
   */
  private IndexListener okListener = new SportHomeKeyListener(this);
  /**
   * Assigned only when a request is needed; the data listener checks it for null.
   */
  ProgressBar loadingBar;
  StateCallback dataListener = new SportHomeDataListener(this);
  SportHomePageView sportHomeView;

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Key-up events are skipped, and the home view gets the first chance. Only an
    // unhandled Back or Menu acts here.
    if ((event.getAction() != KeyEvent.ACTION_UP) && ((this.sportHomeView == null) || (!this.sportHomeView.dispatchKeyEvent(event))))
    {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
      {
        NavController.goBack();
      }
      else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
      {
        LeftMenu.show(NavController.getContext());
        LeftMenu.setOnKeyOkListener(this.okListener);
      }
    }
    // true is returned for every event, including key-up and keys no one handled.
    return true;
  }

  @Override
  public void onCreate()
  {
    ViewGroup layout = (ViewGroup)LayoutInflater.from(NavController.getContext()).inflate(R.layout.sport_home_page_main, null);
    ViewScaler.getInstance(NavController.getContext()).scaleView(layout);
    this.sportHomeView = ((SportHomePageView)layout.findViewById(R.id.sport_home_page_view));
    CommonUtil.getInstance().setViewBackgroundFromFile(NavController.getBackgroundView(), "sport_bg", 0);
    NavController.refreshActivity();
    // The status may be null; it is passed to the view unchanged.
    SportHomeState status = (SportHomeState)NavController.getAttribute("SportPage_home_page_status_data");
    this.sportHomeView.setStatus(status);
    NavController.changeAnchor(layout);
    ArrayList recommendList = ContentRequestManager.getInstance().getHomeRecommendList();
    // Either value missing triggers a new request, even when the recommend list is already cached.
    if ((status == null) || (recommendList == null))
    {
      this.loadingBar = ((ProgressBar)layout.findViewById(R.id.sport_home_page_loading));
      this.loadingBar.setVisibility(View.VISIBLE);
      ContentRequestManager.getInstance().requestSportHomeRecommend(this.dataListener);
      return;
    }
    this.sportHomeView.setData(recommendList);
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void onResume()
  {
  }

  @Override
  public void onStop()
  {
    if (this.sportHomeView == null)
      return;
    // Saved here so the next onCreate can restore it.
    NavController.putAttribute("SportPage_home_page_status_data", this.sportHomeView.getStatus());
  }
}
