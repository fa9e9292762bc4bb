/*
 * Custom-layout counterpart of ResembleMovieFragment. It inflates the same layout when
 * constructed, pages the resemble list ten items at a time, and swaps in a progress bar while
 * loading. setData starts a DataManager load that ViewDataCallback completes. ViewPosterListener
 * and ViewClickListener handle paging and selection through its package-private fields. A caller
 * can store a position with setFocusPosition and then call restoreFocus(true) so that the next
 * completed load reapplies that position.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class ResembleMovieView extends RelativeLayout {
    ResembleViewListener listener;
    private boolean pendingData = false;
    int currentPage = 0;
    /**
     * Stays -1 until setFocusPosition stores an index; ViewDataCallback reads it only when
     * pendingFocus is set.
     */
    int currentIndex = -1;
    ArrayList programList;
    private String dataId;
    private String category;
    private String title;
    int pageCount;
    /**
     * Set by restoreFocus and cleared by ViewDataCallback once the position has been restored.
     */
    boolean pendingFocus = false;
    DataManager dataManager;

    private TextView titleText;

    TextView totalPageText;
    TextView currentPageText;
    ListPosterLayoutView listView;
    private View rootView;
    private ProgressBar loadingBar = null;

    private ScrollListener posterListener = new ViewPosterListener(this);

    private RefreshCallback clickListener = new ViewClickListener(this);

    /**
     * The list and the progress bar are always in opposite states, so the list is hidden while a
     * load runs.
     */
    final void showLoading(boolean show){
        if(show){
            listView.setVisibility(INVISIBLE);
            loadingBar.setVisibility(VISIBLE);
        }
        else{
            listView.setVisibility(VISIBLE);
            loadingBar.setVisibility(INVISIBLE);
        }

    }

    /**
     * Same paging as in the fragment: with 23 items, page 2 gives items 20 to 22, and page 3 gives
     * null.
     */
    public List getPageItems(int page){
        int start = page*10;
        int end = start + 10;
        List pageItems;
        if(start >= programList.size()){
            pageItems = null;
        }
        else
        {
            if(end>programList.size())
            {
                end = programList.size();
            }
            pageItems = programList.subList(start, end);
        }

        return pageItems;
    }

    private void setupListView(){


        listView.updateWallsSelection(172,291);
        listView.applyLayoutType(2,5,0,"tv");
        listView.setVisibility(View.INVISIBLE);
        listView.setListeners(posterListener, clickListener);
    }

    /**
     * Drops this view's listener and detaches the list's scroll and click listeners, so later list
     * events reach neither.
     */
    public void clearSelection(){
        this.listener=null;
        listView.setListeners(null,null);
    }

    public ResembleMovieView(Context context){
        super(context);
        initViews();
    }

    /**
     * removeAllViews runs first so that a repeated call replaces the layout instead of stacking
     * another copy, and setupListView attaches the listeners to the new list. During the
     * constructor's call pendingData is still false, so a replay can only happen on a later call.
     */
    public void initViews(){
        removeAllViews();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.detail_resemble_movie, null);
        listView = (ListPosterLayoutView)rootView.findViewById(R.id.lplv);
        totalPageText = (TextView)rootView.findViewById(R.id.tv_total_page);
        currentPageText = (TextView)rootView.findViewById(R.id.tv_current_page);
        titleText = (TextView) rootView.findViewById(R.id.tv_detail_title);
        loadingBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
        setupListView();
        if(pendingData){
            pendingData = false;
            setData(dataId);
            loadData(title,category);
        }

        ViewScaler.getInstance(getContext()).scaleView(rootView);
        addView(rootView);
    }

    /**
     * Only stores the position; it takes effect when a load completes with pendingFocus set.
     */
    public void setFocusPosition(int index,int page){
        currentPage = page;
        currentIndex = index;
    }

    public void loadData(String name,String cat){
        title = name;
        category = cat;
        if(titleText==null){
            pendingData = true;
        }else {
            if (cat.equals("zongyi")) {
                if(name==null)
                    titleText.setText("연관프로");
                else
                {
                    titleText.setText( name+ "-연관프로");
                }
            } else if (cat.equals("tv")) {
                if(name==null)
                    titleText.setText("相似剧集");
                else
                {
                    titleText.setText( name+ "-相似剧集");
                }
            } else {
                if(name==null)
                    titleText.setText("연관영화");
                else
                {
                    titleText.setText(name+ "-연관영화");
                }
            }
        }
    }

    /**
     * Returns false and leaves the list untouched when nothing has loaded, so the caller can tell
     * that the list cannot take focus.
     */
    public boolean setFocused(boolean focus){
        boolean ready = false;
        if((programList !=null)&&(!programList.isEmpty())){
            listView.setVoiceExec(0);
            listView.setFocus(focus);
            ready = true;
        }
        return ready;
    }
    /**
     * Only records the flag and always returns true; the restore itself happens in
     * ViewDataCallback.
     */
    public boolean restoreFocus(boolean pendingFocus){
        this.pendingFocus=pendingFocus;
        return true;

    }

    /**
     * Absolute position across pages: page 2 with focus index 3 gives 23.
     */
    public int getClickIndex(){
        return listView.getPageIndex()*10+listView.getFocusIndex();
    }

    public ListPosterLayoutView getList(){
        return listView;
    }

    public ArrayList getListPosterTitle(){
        if(listView!=null){
            return listView.getVoiceExecList();
        }else{
            return null;
        }
    }

    public void setData(String contentId){
        // Asking again for the id already shown does nothing, so a repeated call neither reloads
        // nor resets the page.
        if(!contentId.equals(dataId)){
            showLoading(true);
            listView.setFocus(false);
            dataId = contentId;
            if(listView==null){
                pendingData = true;
            }
            else{
                dataManager = DataManager.getInstance();
                dataManager.loadResembleList(contentId, new ViewDataCallback(this));
            }
        }
    }

    public void setKeyEvent(KeyEvent keyCode){
        listView.dispatchKeyEvent(keyCode);
    }

    public void setListener(ResembleViewListener listener){
        this.listener = listener;
    }

    public void setResembleIndex(int index){
        listView.setVoiceExec(index);
        VoiceExecHelper.getInstance().scheduleEnterKey();
    }
}
