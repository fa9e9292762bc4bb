/*
 * Shows one actor's album page. onCreate inflates and scales the layout, titles it with the actor
 * name taken from the current page info, restores the scroll view's saved status and asks
 * DataManager for the actor's related items. Key presses other than key-up go to the scroll view,
 * while back leaves the page through NavController. onStop stores the scroll view's status under
 * "_actor_page_status_data" and the next onCreate reads it back, so both places must use the same
 * key.
 */
package com.quadarix.page;

import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.baseView.ActorAlbumScrollView;
import com.quadarix.baseView.ActorStatus;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class ActorAlbumActivity extends BasePage {
   private TextView actorTitleView;
   StateCallback dataCallback = new ShortVideoDataCallback(this);
   /**
    * Passed to the scroll view at the end of onCreate.
    */
   private Handler handler = new SportMessageHandler(this);
   View rootView;
   ActorAlbumScrollView scrollView;


   /**
    * Runs once per onCreate; the reply arrives later through CacheDataListener, which gets this
    * page, the manager and the same name.
    */
   private void requestActorData(String actorName) {
      DataManager dataManager = DataManager.getInstance();
      dataManager.requestActorRelevance(actorName, new CacheDataListener(this, dataManager, actorName));
   }

   /**
    * Writes "current/total" into the page number view, with the current page in a gold font.
    * Either number above 999 shows as "999+", so 1200 of 1500 reads "999+/999+" and 5 of 1200
    * reads "5/999+".
    */
   final void updatePageNum(int currentPage, int totalPages) {
      String currentText = String.format("%d", new Object[]{Integer.valueOf(currentPage)});
      String totalText = String.format("%d", new Object[]{Integer.valueOf(totalPages)});
      String pageHtml = String.format("<font color='#dbb634'>%s</font>/%s페이지", new Object[]{currentPage > 999?"999+":currentText, totalPages > 999?"999+":totalText});
      ((TextView)this.rootView.findViewById(R.id.actor_album_relevance_pageNum)).setText(Html.fromHtml(pageHtml));
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent keyEvent) {
      // Key-up events skip both branches and return true, so they count as handled without
      // reaching the scroll view or the base class.
      boolean isActor = true;
      if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
         if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The page navigates back before the base class sees the event.
            NavController.goBack();
            isActor = super.dispatchKeyEvent(keyEvent);
         } else {
            if (this.scrollView != null) {
               // The scroll view sees every other key first, but its result is dropped; only the
               // base class result is returned.
               this.scrollView.dispatchKeyEvent(keyEvent);
            }
            isActor = super.dispatchKeyEvent(keyEvent);
         }
      }
      return isActor;
   }

   @Override
   public void onCreate() {
      ViewScaler viewScaler = ViewScaler.getInstance(NavController.getContext());
      this.rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_actor_ablum, null);
      viewScaler.scaleView(this.rootView, true);
      // Status saved by onStop on an earlier visit, read back under the same attribute key.
      ActorStatus status = (ActorStatus)NavController.getAttribute("_actor_page_status_data");
      this.actorTitleView = (TextView)this.rootView.findViewById(R.id.actor_album_actor_title);
      this.scrollView = (ActorAlbumScrollView)this.rootView.findViewById(R.id.actor_album_page_content);
      this.scrollView.setScrollPageListener(new PageViewListener(this));
      // The shareUrl field of the current page info carries the actor name, which serves both as
      // the title and as the request key.
      String actorName = NavController.getPageInfo().shareUrl;
      this.actorTitleView.setText(actorName);
      this.scrollView.setStatus(status);
      this.requestActorData(actorName);
      this.scrollView.setHanlder(this.handler);
      // The root view is made the visible content only after all its children are set up.
      NavController.changeAnchor(this.rootView);
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onResume() {
   }

   @Override
   public void onStop() {
      // Saves the scroll view's status for the next onCreate to restore.
      NavController.putAttribute("_actor_page_status_data", this.scrollView.getStatus());
   }
}
