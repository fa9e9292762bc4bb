package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PlayParams2;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

import java.util.ArrayList;

class FirstItemPlayStarter implements StateCallback {
    final ShortProgramListPage page;

    FirstItemPlayStarter(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override // com.quadarix.helper.StateCallback
    public void onStateChanged(int newState) {
        if (newState == 2 && this.page.pageReady) {
            ArrayList arrayList = DataManager.getInstance().getTopList(1);
            if (arrayList != null && arrayList.size() > 0) {
                ProgramItem programItem = (ProgramItem) arrayList.get(0);
                PlayParams2 playParams2 = new PlayParams2();
                playParams2.cover = programItem.cover;
                playParams2.title = programItem.title;
                playParams2.pageUrl = this.page.currentItem.image;
                // episodeIndex carries currentItem.count.
                playParams2.episodeIndex = this.page.currentItem.count;
                playParams2.url = this.page.selectedItem.url;
                playParams2.author = this.page.selectedItem.author;
                playParams2.isLive = this.page.selectedItem.audio;
                playParams2.sound = this.page.selectedItem.sound;
                LogReporter.getInstance().setInterviewId(this.page.currentItem.name);
                // The preview is stopped and pageReady cleared before page 8 is pushed.
                this.page.handler.sendEmptyMessage(4);
                NavController.pushPage(8, playParams2);
            }
        }
    }
}
