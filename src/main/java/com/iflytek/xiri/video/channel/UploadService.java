/*
 * Android service that receives channel and contact word lists through start intents and uploads
 * them to the speech cloud. onStart turns each UPDATE intent into an UploadItem, queues it unless
 * an equal item is already queued, and posts MSG_PROCESSUPLOAD to gHandler. _login signs in
 * through SpeechUser and creates the DataUploader. MySpeechListner reacts to each upload result,
 * re-queuing failures with a refreshed retry time and scheduling the next message from the item at
 * the head of the queue. mIsUploading is cleared by both callbacks.
 */
package com.iflytek.xiri.video.channel;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.speech.DataUploader;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;
import com.iflytek.speech.SpeechUser;
import com.iflytek.xiri.Constants;
import com.iflytek.xiri.app.manager.TVBackManager;
import com.iflytek.xiri.app.manager.TVManager;
import com.iflytek.xiri.utility.MyLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class UploadService extends Service {

    static String TAG = UploadService.class.getSimpleName();

    /**
     * The only message code; every scheduling path here posts it, immediately or delayed.
     */
    private static final int        MSG_PROCESSUPLOAD       = 1;

    /**
     * Stays null until a login succeeds, and a fresh instance is assigned after each successful
     * login.
     */
    DataUploader                    mUploader               = null;
    /**
     * FIFO order: failed items are appended at the tail, so they run after items already waiting.
     */
    Queue<UploadItem>               mUploadTaskQueue        = new LinkedList<UploadItem>();

    /**
     * Cleared at the end of every login and upload callback, whether it succeeded or failed.
     */
    boolean 						mIsUploading			= false;

    Handler                         gHandler                = new UploadServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        MyLog.logD(TAG, "onCreate");
        // Promotes the service to the foreground with an empty Notification.
        startForeground(11111, new Notification());
        // Both managers are initialised before any start intent is handled, because onStart calls
        // TVManager.updateChannelList.
        TVManager.init(this);
        TVBackManager.init(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles three actions; a null intent or any other action is ignored.
     */
    @Override public void onStart(Intent intent, int startId) {
        if (intent != null) {
            if ("com.iflytek.xiri.inside.tvchannel.UPLOAD".equals(intent.getAction())) {
            	MyLog.logD(TAG, "yan updateChannelList " + intent.toURI());
            	MyLog.logD(TAG, "intent.getAction():" + intent.getAction());
                // UPLOAD hands the whole intent to TVManager, and nothing is queued here.
                TVManager.updateChannelList(this,intent);
            }
            else if ("com.iflytek.xiri.inside.tvchannel.UPDATE".equals(intent.getAction())) {
            	MyLog.logD(TAG, "intent.getAction():" + intent.getAction());
                // Changed channels are also sent to the ADDLEXION service as lexicon "channel";
                // this step is skipped when the list is null or empty.
                ArrayList<String> difChannellist = intent.getStringArrayListExtra("channels");
                if (difChannellist != null && difChannellist.size() > 0) {
                    Intent addlexioIntent = new Intent("com.iflytek.xiri.asr.ADDLEXION");
                    addlexioIntent.putStringArrayListExtra("channels",difChannellist);
                    addlexioIntent.putExtra("name","channel");
                    startService(addlexioIntent);
                }

                // Uses the "mscchannels" extra when present and falls back to "channels". Type 0
                // marks channels and type 1 marks contacts.
                UploadItem item = UploadItem.CreateUpladItem(
                        intent.getStringArrayListExtra("mscchannels") != null ? intent.getStringArrayListExtra("mscchannels") : difChannellist,
                        0, this);

                // contains uses UploadItem's equals, so repeated requests waiting in the queue
                // collapse into one. MSG_PROCESSUPLOAD is posted either way.
                if (false == mUploadTaskQueue.contains(item)) {
                    mUploadTaskQueue.add(item);
                }
                gHandler.sendEmptyMessage(MSG_PROCESSUPLOAD);
            }
            else if ("com.iflytek.xiri.contact.UPDATE".equals(intent.getAction())) {
            	MyLog.logD(TAG, "intent.getAction():" + intent.getAction());
                UploadItem item = UploadItem.CreateUpladItem(
                		intent.getStringArrayListExtra("contacts"), 1,this);
                if (false == mUploadTaskQueue.contains(item)) {
                    mUploadTaskQueue.add(item);
                }
                gHandler.sendEmptyMessage(MSG_PROCESSUPLOAD);
            }
        }
    }

    /**
     * Builds comma-separated key=value login parameters. A non-empty UUID "u1" appends
     * ",dvc=u1,auth_id=u1,uuid=u1", and caller.appid is added only when non-empty.
     */
    final void _login() {
        String url = "server_url=http://dev.speechcloud.example/index.htm,appid=YOUR_APP_ID,output=1,cfg_file=/mnt/sda/sda1/msc.cfg";
        if (Constants.getUUID(UploadService.this) != null
                && !"".equals(Constants.getUUID(UploadService.this))) {
            url = url + ",dvc=" + Constants.getUUID(UploadService.this);
            url = url + ",auth_id=" + Constants.getUUID(UploadService.this);
            url = url + ",uuid=" + Constants.getUUID(UploadService.this);
        }
        if (!TextUtils.isEmpty(Constants.getCallerAppid(this))) {
            url = url + ",caller.appid=" + Constants.getCallerAppid(this);
        }
        // Uses Log.d directly, so the full login string is logged even when LOG_DISPLAY is false.
        Log.d(TAG, "login url: " + url);

        SpeechUser.getUser().login(UploadService.this.getApplicationContext(),
                null, null,
                url, new SpeechListener() {

                    @Override
                    public void onData(byte[] data) {
                    }

                    @Override
                    public void onEnd(SpeechError error) {
                    	MyLog.logD(TAG, "login onEnd");
                    	mIsUploading = false;
                        if (error != null) {
                            // A failed login creates no uploader and retries after 1*1000*60 ms,
                            // which is 60 seconds.
                            gHandler.sendEmptyMessageDelayed(MSG_PROCESSUPLOAD, 1 * 1000 * 60);
                        } else {
                            // After a successful login, queue processing is triggered immediately.
                            mUploader = new DataUploader();
                            gHandler.sendEmptyMessage(MSG_PROCESSUPLOAD);
                        }
                    }

                    @Override
                    public void onEvent(int eventType, Bundle params) {
                    }

                }
        );
    }

    /**
     * One listener per upload, bound to the item it reports on.
     */
    class MySpeechListner implements SpeechListener {

        public MySpeechListner(UploadItem item) {
            mItem = item;
        }

        private UploadItem mItem;

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onEnd(SpeechError error) {
            mIsUploading = false;
            if (error != null) {
                MyLog.logD(UploadService.TAG,
                        "uploadListener------onEnd------------fail:" + error.toString());
                // The failed item gets a new retry time and goes to the tail. The head item's
                // getNextUploadTime then becomes the delay in milliseconds; if it was the only
                // item, it schedules its own retry.
                mItem.refreshuNextUploadTime();
                mUploadTaskQueue.add(mItem);
                UploadItem navitem = mUploadTaskQueue.peek();
                if (null != navitem) {
                    gHandler.sendEmptyMessageDelayed(MSG_PROCESSUPLOAD,
                            navitem.getNextUploadTime());
                }
            } else {
                MyLog.logD(UploadService.TAG,
                        "uploadListener------onEnd------------ok!");
                // A successful item is not re-queued. When the queue is empty, no message is
                // posted and processing waits for the next start intent.
                mItem.storeSuccess();
                UploadItem navitem = mUploadTaskQueue.peek();
                if (null != navitem) {
                    gHandler.sendEmptyMessageDelayed(MSG_PROCESSUPLOAD,
                            navitem.getNextUploadTime());
                }
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

    }

}
