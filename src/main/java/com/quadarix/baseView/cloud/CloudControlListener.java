/*
 * Handles album grid events for a CustomCloudControl and branches on its pageView, "video" or
 * "pic". Focusing a folder appends its name to that page's path and reloads it. Focusing a video
 * starts two play-URL lookups. Focusing a picture opens a preview of the folder's non-folder
 * entries. Clearing restores focus, title, scale and the loading state for the active page.
 */
package com.quadarix.baseView.cloud;

import com.quadarix.helper.ViewScaler;

class CloudControlListener implements CollectListener{
    final CustomCloudControl control;

    CloudControlListener(CustomCloudControl cloudControl){
        this.control = cloudControl;
    }

    public void onEdgeReached(boolean dir) {
        // true scrolls to screen 2, false to screen 0.
        if (dir) {
            control.scrollToScreen(2);
        } else {
            control.scrollToScreen(0);
        }

    }

    public void onItemFocused(com.baidu.a.d item) {
        if (control.pageView.equalsIgnoreCase("video")) {
            if (item.f) { //folder
                control.customListener.showLoading(true);
                // The path keeps a trailing slash: "/a/" plus folder "b" gives "/a/b/", which the
                // title code trims later.
                control.videoPath = control.videoPath + CloudManager.getInstance(control.context).getFileName(item.a) + "/";
                control.setDataByPath(control.videoPath);
            } else {
                // Two lookups that differ only in the boolean; this result reaches
                // VideoPlayUrlCallback, which posts message 3, and the next one reaches
                // BackupPlayUrlCallback.
                CloudManager.getInstance(control.context).loadM3u8Url(item.a, new VideoPlayUrlCallback(this,item), true);
                CloudManager.getInstance(control.context).loadM3u8Url(item.a, new BackupPlayUrlCallback(this), false);
            }

        } else if (control.pageView.equalsIgnoreCase("pic")) {
            if (!item.f) { //pic

                // Rebuilt on each focus so preview indices count only non-folder entries: [folder,
                // p1, p2] gives [p1, p2], with p2 at index 1.
                control.picTemp.clear();

                for(int i=0; i< control.picList.size(); i++){
                    if(!((com.baidu.a.d) control.picList.get(i)).f){
                        control.picTemp.add((com.baidu.a.d) control.picList.get(i));
                    }
                }

                // indexOf uses equals and yields -1 if the item is absent.
                int pos = control.picTemp.indexOf(item);

                control.customListener.showPreview(control.picTemp, pos);

            } else {
                control.customListener.showLoading(true);
                control.picPath = control.picPath + CloudManager.getInstance(control.context).getFileName(item.a) + "/";
                control.setDataByPath(control.picPath);
            }
        }
    }

    public void onCollectCleared() {

        if (control.pageView.equalsIgnoreCase("video")) {
            control.videoView.setFocus(true);
            if(control.customListener!=null){
                // Drops the trailing slash for display; videoPath must be non-empty, or substring
                // throws.
                control.tempPath = control.videoPath.substring(0, control.videoPath.length() - 1);
                control.customListener.setCategoryTitle("视频", control.tempPath
                        + "（"+ control.videoList.size() +"）");
            }

            // Rescales only when there is something to show.
            if(control.videoList.size()>0){
                ViewScaler.getInstance(control.context).scaleView(control.videoView);
            }

            if(control.customListener!=null){
                control.customListener.showLoading(false);
            }

        } else if (control.pageView.equalsIgnoreCase("pic")) {
            control.picView.setFocus(true);
            if(control.customListener!=null){
                control.tempPath = control.picPath.substring(0, control.picPath.length() - 1);
                control.customListener.setCategoryTitle("图片",control.tempPath
                        + "（"+ control.picList.size() +"）");
            }

            if(control.picList.size()>0){
                ViewScaler.getInstance(control.context).scaleView(control.picView);
            }

            if(control.customListener!=null){
                control.customListener.showLoading(false);
            }
        }
    }
}
