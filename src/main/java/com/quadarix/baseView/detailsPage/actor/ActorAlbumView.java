/*
 * Shows an actor's album page made of a title, a paged scroll view and a page counter. setData
 * (called by bind) starts a DataManager request. DataLoadCallback then fills the scroll view with
 * the actor data and requests the news, and ShortVideoCallback adds the short-video list when that
 * arrives. When StatusHandler handles an item selection, it pushes the current scroll status onto
 * statusStack. saveStatus stores that stack in NavController, and init reads it back and applies
 * the newest entry, so a recreated view can reopen the earlier scroll position.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseView.ActorAlbumScrollView;
import com.quadarix.baseView.ActorStatus;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

public class ActorAlbumView extends RelativeLayout{

    View rootView;
    private TextView titleView;

    ActorAlbumScrollView scrollView;

    ActorStatus status;

    /**
     * Holds ActorStatus snapshots with the newest on top. StatusHandler pushes onto it and
     * restoreStatus pops from it.
     */
    Stack statusStack = new Stack();

    private String actorName;

    ActorRelevanceCallback callback;

    /**
     * DataLoadCallback passes this to requestActorNews, so short videos are requested only after
     * the actor data has arrived.
     */
    StateCallback scrollListener = new ShortVideoCallback(this);


    private Handler handler = new StatusHandler(this);


    public ActorAlbumView(Context context) {
        super(context);
        init();

    }


    /**
     * Caps each number at "999+". For example, page 5 of 1200 gives "5/999+" plus the suffix. Only
     * the index is wrapped in a font color tag, and Html.fromHtml renders the tag.
     */
    void updatePageNum(int pageIndex, int totalNum) {
        String index = String.format("%d", pageIndex);
        String total = String.format("%d", totalNum);
        if (pageIndex > 999) {
            index = "999+";
        }
        if (totalNum > 999) {
            total = "999+";
        }
        String page = "<font color='#dbb634'>" + index + "</font>" + "/" + total + "\ud398\uc774\uc9c0";
        TextView tv = (TextView)rootView.findViewById(R.id.actor_album_relevance_pageNum);
        tv.setText(Html.fromHtml(page));
    }


    private void loadActor(final String key){
        DataManager dataManager = DataManager.getInstance();
        dataManager.requestActorRelevance(key, new DataLoadCallback(this, dataManager, key));
    }

    final void resetScroll() {
        if (this.scrollView != null){
            this.scrollView.reset(true);
        }
    }

    /**
     * Stamps the current actor name on the snapshot, so setData can later check that a restored
     * status belongs to the same actor.
     */
    final ActorStatus getStatus() {
        ActorStatus status = this.scrollView.getStatus();
        status.actorName = this.actorName;
        return status;
    }


    public void init(){
        this.rootView =  LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_actor_ablum,
                this, true);

        ViewScaler.getInstance(getContext()).scaleView(rootView,true);

        this.titleView = (TextView)rootView.findViewById(R.id.actor_album_actor_title);
        this.scrollView = (ActorAlbumScrollView)rootView.findViewById(R.id.actor_album_page_content);

        scrollView.setShouldAutoFocus(false);

        scrollView.setScrollPageListener(new PageNumListener(this));
        scrollView.setHanlder(handler);

        // restore the status stack saved by saveStatus()
        Stack lastStack = (Stack)NavController.getAttribute("_detail_actor_data");
        if (lastStack != null)  {
            statusStack = lastStack;
        }
        restoreStatus();
    }


    public void scrollToPage(int id, boolean active){
        scrollView.focusItemAt(id, active);
    }

    public void bind(String actor, ActorRelevanceCallback cb){
        setData(actor);
        if (this.scrollView != null)  {
            this.callback = cb;
            scrollView.setCb(cb);
        }
    }

    public boolean moveFocus(boolean isFocus){
        return scrollView.setFocusState(isFocus);
    }

    public ArrayList getVideoList(boolean voice) {
        if (this.scrollView != null) {
            return scrollView.getVoiceTitles(voice);
        }
        return null;
    }

    /**
     * Pops only while no status is held, so repeated calls do not consume further snapshots. The
     * size check keeps pop from throwing, and the catch is a fallback.
     */
    public void restoreStatus() {
        try {
            if (this.statusStack != null) {
                if ((this.status == null)
                && (this.statusStack.size() > 0)) {
                    this.status = (ActorStatus)this.statusStack.pop();
                }
            }
            if (this.status != null) {
                this.scrollView.setStatus(this.status);
            }
        }
        catch (EmptyStackException ex) {
            ex.printStackTrace();
        }
    }

    public void saveStatus() {
        NavController.putAttribute("_detail_actor_data", this.statusStack);
    }


    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {

        // Up events are consumed without being forwarded, so the scroll view receives only the
        // other actions.
        boolean handle = false;
        if(event.getAction() == KeyEvent.ACTION_UP){
            return true;
        }
        if (this.scrollView != null){
            handle = this.scrollView.dispatchKeyEvent(event);
        }
        return handle;
    }


    /**
     * The restored status is applied only when its actorName matches; otherwise the scroll is
     * reset. status is then cleared, so each snapshot is used at most once. actor must be non-null
     * because equals is called on it.
     */
    public void setData(String actor){
        this.actorName = actor;

        if ((this.status != null) && (actor.equals(this.status.actorName)))
            this.scrollView.setStatus(this.status);
        else {
            this.scrollView.reset(false);
        }
        this.status = null;

        this.titleView.setText(actor);

        loadActor(actor);
    }

}
