/*
 * Fragment that shows posters resembling a given content id, ten per page, with a title and a
 * current/total page label. loadData and showTitle may be called before onCreateView: they record
 * their arguments and set pendingData, and onCreateView replays them once the views exist. Loading
 * goes through DataManager with a DataLoadCallback. The paging and click listeners read and update
 * this fragment's package-private fields.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class ResembleMovieFragment extends Fragment {
    private TextView titleText;
    TextView totalPageText;
    TextView currentPageText;
    ListPosterLayoutView listView;
    private View rootView;

    private boolean pendingData = false;
    /**
     * Zero-based index of the page shown; the label shows it plus one.
     */
    int currentPage;
    int pageCount;
    ArrayList  programList;
    private String dataId;
    private String category;
    private String title;
    DataManager dataManager;
    ResembleFragmentListener listener;

    /**
     * Both listeners keep a reference to this fragment and are handed to the list in
     * setupListView.
     */
    private ScrollListener posterListener = new PosterEventListener(this);

    private RefreshCallback clickListener = new PosterClickListener(this);

    /**
     * Returns the ten items of a zero-based page, or null when the page starts past the end. With
     * 23 items, page 2 gives items 20 to 22 (end clamped from 30 to 23) and page 3 gives null;
     * with an empty list even page 0 gives null. The slice comes from subList, so it is a view
     * backed by programList.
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
        listView.setListeners(posterListener,clickListener);
    }

    public void loadData(String contentId){
        dataId = contentId;
        // Without views the load is deferred, and onCreateView calls back here with the saved id.
        if(listView==null){
            pendingData = true;
        }
        else{
            dataManager = DataManager.getInstance();
            dataManager.loadResembleList(contentId, new DataLoadCallback(this));
        }

    }

    public void showTitle(String name,String cat){
        title = name;
        category = cat;
        if(titleText==null){
            pendingData = true;
        }else {
            // The title suffix depends on the category: "zongyi" and "tv" each get their own, and
            // any other category gets a third. A null name shows the suffix alone.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.detail_resemble_movie, null);
        listView = (ListPosterLayoutView)rootView.findViewById(R.id.lplv);
        totalPageText = (TextView)rootView.findViewById(R.id.tv_total_page);
        currentPageText = (TextView)rootView.findViewById(R.id.tv_current_page);

        titleText = (TextView) rootView.findViewById(R.id.tv_detail_title);

        setupListView();
        // Replays calls that arrived before the views existed; the title is replayed only if a
        // category was recorded.
        if(pendingData){
            pendingData = false;
            loadData(dataId);
            if(category!=null){
                showTitle(title,category);
            }
        }

        ViewScaler.getInstance(getActivity()).scaleView(rootView);

        return rootView;
    }

}
