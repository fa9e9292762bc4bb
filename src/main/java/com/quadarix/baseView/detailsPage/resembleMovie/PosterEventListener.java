/*
 * Reacts to scroll events from the fragment's poster list. Event 0 forwards focus loss to the
 * fragment's listener, and event 5 moves the fragment to another page; every other event type is
 * ignored.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import com.quadarix.baseView.ScrollListener;

import java.util.List;

class PosterEventListener
        implements ScrollListener
{
    PosterEventListener(ResembleMovieFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int eventType, int pageNo )
    {
        switch ( eventType )
        {
            //事件0：通知监听者焦点离开列表
            case 0:
                if(this.fragment.listener!=null){
                    this.fragment.listener.onFocusLeave();
                }
                break;

            //事件5：切换到第pageNo页，更新页码并显示该页海报
            case 5:
            {

                // Negative page numbers are dropped. pageNo is zero-based, so page 0 shows as 1 in
                // the label, and getPageItems returns null for a page past the end.
                if(pageNo>=0)
                {
                    this.fragment.currentPage = pageNo;
                    this.fragment.currentPageText.setText((pageNo+1)+"");
                    List pageItems = this.fragment.getPageItems(this.fragment.currentPage);
                    this.fragment.listView.updateShowPage(this.fragment.currentPage,this.fragment.pageCount,pageItems);
                }
            }
            break;

        }
    }

    final ResembleMovieFragment fragment;
}
