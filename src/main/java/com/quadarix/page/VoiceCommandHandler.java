/*
 * Connects voice commands to whichever content view the short-program list page is showing, chosen
 * by currentItem.image. onData(Map) registers the phrases that view accepts, and onData(boolean,
 * Object) carries out a recognised one. Each branch does nothing while tagListView is
 * key-protected. Wall-backed views register each phrase with its list position, and on execution
 * select that position and schedule an enter key. The MV station, hot station, MV collect, danmu
 * and old collect views hand both steps to their own callbacks.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.VoiceExecHelper;

import java.util.Iterator;
import java.util.Map;

class VoiceCommandHandler implements DataCallback {
   final ShortProgramListPage page;

   VoiceCommandHandler(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onData(Object data) {
   }

   /**
    * Fills the map with phrases for the current view; an image matching no named case falls
    * through to the poster wall branch at the end.
    */
   @Override
   public void onData(Map map) {
      if(this.page.currentItem.image.equals("mv_station") && !this.page.tagListView.getKeyProtected()) {
         // The MV station view registers its own phrases; only key protection is checked here, not
         // data validity.
         this.page.mvView.onData(map);
      } else if(this.page.currentItem.image.equals("singer")) {
         if(this.page.singerWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            // Phrases get positions 0, 1, 2 in iteration order, so the third phrase maps to 2,
            // which is the value onData(boolean, Object) expects as an Integer.
            int index = 0;
            Iterator iterator = this.page.singerWall.getVoiceExecList().iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               map.put(key, new ListenerData(this, index));
               ++index;
            }
         }
      } else if(this.page.currentItem.image.equals("mv_subject")) {
         if(this.page.mvSubjectWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            int index = 0;
            Iterator iterator = this.page.mvSubjectWall.getVoiceExecList().iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               map.put(key, new ListenerData(this, index));
               ++index;
            }
         }
      } else if(this.page.currentItem.image.equals("mv_collect")) {
         // myCollectView may be null and is checked before its data validity.
         if(this.page.myCollectView != null && !this.page.tagListView.getKeyProtected() && this.page.myCollectView.getDataVaild()) {
            this.page.optionsCallback.onData(map);
            this.page.deleteOptionsCallback.onData(map);
         }
      } else if(this.page.currentItem.image.equals("hot_station")) {
         if(this.page.shortVideoView != null && !this.page.tagListView.getKeyProtected()) {
            // Hot station registers into page.voiceMap rather than the map passed in.
            this.page.shortVideoView.onData(this.page.voiceMap);
         }
      } else if(this.page.currentItem.image.equals("mv_top_list")) {
         if(this.page.singerWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            int index = 0;
            Iterator iterator = this.page.singerWall.getVoiceExecList().iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               map.put(key, new ListenerData(this, index));
               ++index;
            }
         }
      } else if(this.page.currentItem.image.equals("position_item")) {
         if(this.page.verticalPosterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            int index = 0;
            Iterator iterator = this.page.verticalPosterWall.getVoiceExecList().iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               map.put(key, new ListenerData(this, index));
               ++index;
            }
         }
      } else if(this.page.currentItem.image.equals("list_danmu")) {
         if(this.page.posterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            // Danmu phrases also go into page.voiceMap, not the given map.
            this.page.danmuVoiceCallback.onData(this.page.voiceMap);
         }
      } else if(this.page.currentItem.image.equals("program_collect_old")) {
         if(this.page.posterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            // Collect phrases go into the given map, and delete phrases go into page.voiceMap.
            this.page.voiceCollectCallback.onData(map);
            this.page.voiceDeleteCallback.onData(this.page.voiceMap);
         }
      } else if(this.page.posterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
         int index = 0;
         Iterator iterator = this.page.posterWall.getVoiceExecList().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            map.put(key, new ListenerData(this, index));
            ++index;
         }
      }

   }

   @Override
   public void onData(boolean flag, Object data) {
      // Runs a recognised command for the same view that registered it; the branch order and
      // conditions mirror onData(Map).
      if(this.page.currentItem.image.equals("mv_station") && !this.page.tagListView.getKeyProtected()) {
         this.page.mvView.onData(true, data);
      } else if(this.page.currentItem.image.equals("singer")) {
         if(this.page.singerWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            // data must be an Integer as registered above, or the cast throws ClassCastException;
            // the position is set before the enter key is scheduled.
            this.page.singerWall.setVoiceExec(((Integer)data).intValue());
            VoiceExecHelper.getInstance().scheduleEnterKey();
         }
      } else if(this.page.currentItem.image.equals("mv_subject")) {
         if(this.page.mvSubjectWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            this.page.mvSubjectWall.setVoiceExec(((Integer)data).intValue());
            VoiceExecHelper.getInstance().scheduleEnterKey();
         }
      } else if(this.page.currentItem.image.equals("mv_collect")) {
         if(this.page.myCollectView != null && !this.page.tagListView.getKeyProtected() && this.page.myCollectView.getDataVaild()) {
            // Both collect callbacks receive the command, just as both received the map during
            // registration.
            this.page.optionsCallback.onData(true, data);
            this.page.deleteOptionsCallback.onData(true, data);
         }
      } else if(this.page.currentItem.image.equals("hot_station")) {
         if(this.page.shortVideoView != null && !this.page.tagListView.getKeyProtected()) {
            // Unlike registration, execution here does not use page.voiceMap.
            this.page.shortVideoView.onData(true, data);
         }
      } else if(this.page.currentItem.image.equals("mv_top_list")) {
         if(this.page.singerWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            this.page.singerWall.setVoiceExec(((Integer)data).intValue());
            VoiceExecHelper.getInstance().scheduleEnterKey();
         }
      } else if(this.page.currentItem.image.equals("position_item")) {
         if(this.page.verticalPosterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            this.page.verticalPosterWall.setVoiceExec(((Integer)data).intValue());
            VoiceExecHelper.getInstance().scheduleEnterKey();
         }
      } else if(this.page.currentItem.image.equals("list_danmu")) {
         if(this.page.posterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            this.page.danmuVoiceCallback.onData(true, data);
         }
      } else if(this.page.currentItem.image.equals("program_collect_old")) {
         if(this.page.posterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
            this.page.voiceCollectCallback.onData(true, data);
            this.page.voiceDeleteCallback.onData(true, data);
         }
      } else if(this.page.posterWall.getDataVaild() && !this.page.tagListView.getKeyProtected()) {
         // The default branch selects the poster wall position and schedules an enter key.
         this.page.posterWall.setVoiceExec(((Integer)data).intValue());
         VoiceExecHelper.getInstance().scheduleEnterKey();
      }

   }
}
