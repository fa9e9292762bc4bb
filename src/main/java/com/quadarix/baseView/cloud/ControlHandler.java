/*
 * Handles messages posted by the load callbacks: what 1 rebuilds the video list, 2 the picture
 * list, and 3 opens the playback page. Each list is rebuilt as the favorites followed by the
 * current path's direct children, taken from a GlobalState list. It is then copied into a per-path
 * cache, shown, focused, titled with its count and rescaled. GlobalState.historyList is
 * overwritten along the way, and nothing beyond the favorites happens unless it was already
 * non-null.
 */
package com.quadarix.baseView.cloud;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.GlobalState;

import java.util.ArrayList;
import java.util.List;

class ControlHandler extends Handler{
    final CustomCloudControl control;

    ControlHandler(CustomCloudControl control){
        this.control = control;
    }

    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                // Cleared first so a repeated message does not duplicate entries.
                control.videoList.clear();
                if (GlobalState.favoriteList !=null)
                control.videoList.addAll(GlobalState.favoriteList);
                // With historyList null the case stops here and the loading indicator stays as it
                // was.
                if(GlobalState.historyList !=null) {
                    if(GlobalState.downloadList !=null && GlobalState.downloadList.size() !=0){
                        // GlobalState.historyList is replaced by the direct children of the current
                        // path, so a repeated message or another folder adds nothing old.
                        GlobalState.historyList = CloudManager.getInstance(control.context).filterDirectChildren(GlobalState.downloadList, control.videoPath);
                        for(int i=0; i< GlobalState.historyList.size(); i++){
                            control.videoList.add((com.baidu.a.d) GlobalState.historyList.get(i));
                        }

                        if(control.videoView!=null){
                            // A copy is cached, so the clear() at the next message does not empty
                            // the entry stored under this path.
                            List list=new ArrayList();
                            list.addAll(control.videoList);
                            control.videoCache.put(control.videoPath, list);
                            control.videoView.setData(control.videoList);
                            control.videoView.setFocus(true);
                            if(control.customListener!=null){
                                // Example: videoPath "/movies/" with 3 entries gives the subtitle
                                // "/movies（3）".
                                control.tempPath = control.videoPath.substring(0, control.videoPath.length() - 1);
                                control.customListener.setCategoryTitle("视频", control.tempPath
                                        + "（"+ control.videoList.size() +"）");
                            }

                            ViewScaler.getInstance(control.context).scaleView(control.videoView);
                        }
                    }else{
                        // With no downloaded entries, the view is emptied only at rootPath or
                        // parentRootPath; deeper folders keep their previous contents.
                        if(control.videoView!=null){
                            if(control.videoPath.equalsIgnoreCase(control.rootPath) || control.videoPath.equalsIgnoreCase(control.parentRootPath)) {
                                control.videoView.setData((com.baidu.a.d) null);
                                control.tempPath = control.videoPath.substring(0, control.videoPath.length() - 1);
                                control.customListener.setCategoryTitle("视频", control.tempPath);
                                ViewScaler.getInstance(control.context).scaleView(control.videoView);
                            }
                        }
                    }

                    // Loading is switched off whichever branch ran, as long as the view exists.
                    if(control.videoView!=null){
                        control.customListener.showLoading(false);
                    }
                }
                break;
            case 2:
                // The same steps for pictures, with recentList as the source.
                control.picList.clear();
                if (GlobalState.favoriteList !=null)
                control.picList.addAll(GlobalState.favoriteList);
                if(GlobalState.historyList !=null) {
                    if(GlobalState.recentList!=null && GlobalState.recentList.size()!=0){
                        GlobalState.historyList = CloudManager.getInstance(control.context).filterDirectChildren(GlobalState.recentList, control.picPath);
                        for(int i=0; i< GlobalState.historyList.size(); i++){
                            control.picList.add((com.baidu.a.d) GlobalState.historyList.get(i));
                        }

                        if(control.picView!=null){
                            List list=new ArrayList();
                            list.addAll(control.picList);
                            // Cached under the path with its trailing slash, like the video list.
                            control.picCache.put(control.picPath, list);
                            control.picView.setData(control.picList);
                            control.picView.setFocus(true);
                            if(control.customListener!=null){
                                control.tempPath = control.picPath.substring(0, control.picPath.length() - 1);
                                control.customListener.setCategoryTitle("图片", control.tempPath
                                        + "（"+ control.picList.size() +"）");
                            }
                            ViewScaler.getInstance(control.context).scaleView(control.picView);
                        }
                    }else{
                        if(control.picView!=null){
                            // The same root-only emptying rule as for videos.
                            if(control.picPath.equalsIgnoreCase(control.rootPath) || control.picPath.equalsIgnoreCase(control.parentRootPath)){
                                control.picView.setData((com.baidu.a.d) null);
                                control.tempPath = control.picPath.substring(0, control.picPath.length() - 1);
                                control.customListener.setCategoryTitle("图片", control.tempPath);
                                ViewScaler.getInstance(control.context).scaleView(control.picView);
                            }
                        }
                    }

                    if(control.picView!=null){
                        control.customListener.showLoading(false);
                    }
                }
                break;
            case 3:
                // VideoPlayUrlCallback stores itemInfo in cloudDataStore before posting this
                // message.
                NavController.pushPage(8, control.cloudDataStore);
                break;
        }
    }
}
