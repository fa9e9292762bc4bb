/*
 * Runs on the looper it was created with and turns worker messages 4, 5 and 6 into listener
 * callbacks of types 1, 2 and 3. It always reads the owner's current listener at delivery time.
 */
package com.d.a.a.a.task;

import android.os.Handler;
import android.os.Message;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.log.Logger;

import java.util.ArrayList;

/**
 * 任务处理hander
 * @ClassName: LoadHandler
 */
class LoadHandler extends Handler{
	final AdLoader owner ;
	
	LoadHandler(AdLoader owner){
		this.owner = owner ;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		
		// Other message codes fall through the switch with no callback.
		switch(msg.what){
			//--------------------------------------------------
			//VAST广告列表结果
			case 4 :
				owner.listener.onResult(1, msg.obj);
				break ;
			//--------------------------------------------------
			//暂停广告结果
			case 5 :
				AdCommon adCommon = (AdCommon)msg.obj;
				
				Logger.debug("HANDER开始回调,adCommon is null:"+ (adCommon==null));
				owner.listener.onResult(2, adCommon);
				break ;
			//--------------------------------------------------
			//图文广告结果
			case 6 :
				@SuppressWarnings("unchecked")
				ArrayList list = (ArrayList)msg.obj;
				
				Logger.debug("HANDER开始回调,list is null:"+ (list==null));
				
				// An empty list is reported as null, so type-3 listeners receive either a
				// non-empty list or null.
				if(list != null && list.size()>0){
					owner.listener.onResult(3, list);
				}else{
					owner.listener.onResult(3, null);
				}
				break ;
			//--------------------------------------------------
		}
	}

}
