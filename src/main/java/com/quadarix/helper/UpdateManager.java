/*
 * Runs the app update flow as a singleton. checkUpdate starts a check whose result returns through
 * resultCallback onto the handler thread. A prompt is then shown only when the current page allows
 * it, with a retry every 10 seconds otherwise. A manual check (type 1) also shows a waiting dialog
 * and arms a 20-second retry timer. Timers, listeners and handlers are package-visible, and each
 * callback or listener object is given this instance.
 */
package com.quadarix.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.ResultCallback;
import com.quadarix.middleware.heartbeat.HeartbeatManager;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.page.KidsHistoryView;
import com.quadarix.page.KidsPage;
import com.quadarix.page.ProgramListPage;
import com.quadarix.page.ShortProgramListPage;
import com.quadarix.page.SportPage;
import com.quadarix.page.SubjectPage;

public class UpdateManager 
{
	/**
	 * The first call's context is kept; later calls return the same instance, and checkUpdate
	 * replaces the context.
	 */
	public static UpdateManager getInstance(Context context)
	{
		if (instance == null)
			instance = new UpdateManager(context);
		return instance;
	}
	
	private UpdateManager(Context context)
	{
		this.context = context;
	}
	
	//调度定时器
	private void scheduleTimeout(boolean schedule)
	{
		if (timeoutTimer != null)
			timeoutTimer.cancel();
		// Any pending timeout is cancelled first, so repeated calls leave a single 10000 ms
		// repeating timer.
		if (schedule)
		timeoutTimer.startRepeating(10000, timeoutCallback);
	}
	
	final void scheduleDownloadCheck(boolean schedule)
	{
		downloadTimer.cancel();
		// A one-shot 1000 ms check that replaces any pending one.
		if (schedule)
			downloadTimer.start(1000, downloadCheckCallback);
	}
	
	final void scheduleRetry(boolean schedule)
	{
		if (retryTimer != null)
			retryTimer.cancel();
		// A one-shot retry after 20000 ms that replaces any pending one.
		if (schedule)
			retryTimer.start(20000, retryCallback);
	}
	
	//判断是否能够显示升级提示
	final boolean canShowUpdateDialog()
	{
		boolean condition = true;
		//以下场合，不提示升级
		//1.监控等级
		int level = NavController.getCurrentLevel();
		// Levels 0, 8, 16 and 21 always block the prompt; levels not handled below allow it.
		if ((level == 16) || (level == 8) || (level == 21) || (level == 0))
			condition = false;
		else
		{
			// Each cast assumes the page at that level is of that class; for example at level 15 a
			// SubjectPage in scale mode blocks the prompt, and at level 2 only a
			// ShortProgramListPage playing an MV does.
			if (level == 22)
				condition = !((SportPage)NavController.getCurrentPage()).isPopViewFocused();
			else if (level == 2)
			{
				if (NavController.getCurrentPage() instanceof ProgramListPage)
					condition = true;
				else if (NavController.getCurrentPage() instanceof ShortProgramListPage)
					condition = !((ShortProgramListPage)NavController.getCurrentPage()).isMvPlaying();
				else
					condition = true;
			}
			else if (level == 31)
				condition = !((KidsHistoryView)NavController.getCurrentPage()).isLargeMode();
			else if (level == 15)
				condition = !((SubjectPage)NavController.getCurrentPage()).isScaleMode();
			else if (level == 32)
			{
				condition = !((KidsPage)NavController.getCurrentPage()).isLarge();
			}
		}
		return condition;
	}
	
	//新版本提示框
	final void showNewVersionDialog()
	{
		// The title is fixed text followed by the checker's version name, so updateChecker must
		// already be set.
		String strTitle = "\ucd5c\uc2e0\ubc84\uc804\uc774 \uac80\uc0c9\ub418\uc600\uc2b5\ub2c8\ub2e4" + updateChecker.getVersionName();
		CommonUtil.getInstance().showDialog(
				strTitle, 
				updateChecker.getUpdateMessage(), 
				confirmListener, 
				20);
	}
	
	//检查升级对话框
	final void checkUpdateDialog()
	{
		// When blocked, the repeating 10000 ms timer runs timeoutCallback to try again.
		if (canShowUpdateDialog())
			showNewVersionDialog();
		else
		{
			//显示对话框延迟
			scheduleTimeout(true);
		}
	}
	
	//检查更新
	public void checkUpdate(Context context, int checkType)
	{
		this.context = context;
		// shouldCheck is set just before it is tested, so every call reaches startCheck.
		shouldCheck = true;
		if (checkType == 1)
		{
			// A manual check marks a pending download, shows a waiting dialog of type 6 and arms
			// the retry timer.
			downloadPending = true;
			CommonUtil.getInstance().showDialog("업데이트 체크 중...", "", dialogListener, 6);
			scheduleRetry(true);
		}
		if (shouldCheck)
		{
			updateType = checkType;
			updateChecker = Core.getUpdateChecker(this.context);
			// The callback is attached before startCheck, so the result is delivered to
			// resultCallback.
			updateChecker.setCallback(resultCallback);
			updateChecker.startCheck();
		}
	}
	
	public void setListener(TaskListener listener)
	{
		this.listener = listener;
	}
	
	public boolean isEnabled()
	{
		return manualCheck;
	}
	
	public String getTitle() { return (title != null) ? title : "";}
	public String getMessage() { return (message != null) ? message : "";}

	//开启下载线程
	public void startDownload() 
	{
		downloadPending = false;
		if (canDownload)
		{
			// prepareDownload runs only on the first attempt and only while canDownload holds.
			if (attempts == 0)
				updateChecker.prepareDownload();
		}
		 new Thread(downloadTask, "downApkRunnable").start();   
		 delayHandler.postDelayed(downloadTask, 200);  
	}

	CountdownTimer timeoutTimer = new CountdownTimer();
	private Callback timeoutCallback = new UpdateCheckCallback(this);
	int updateType = -1;
	//是否需要检查升级
	boolean shouldCheck = true;
	//是否有待下载的更新
	boolean downloadPending = false;
	//是否启用
	boolean enabled = true;
	//上下文
	private Context context = null;
	//监听器
    TaskListener listener = null;
    
	//升级检测器
	HeartbeatManager updateChecker = null;
	//操作提交尝试次数
	int attempts = 0;
    boolean canDownload = true;
    
	//提示框
	IndexListener dialogListener = new ResetSeekListener(this);
	IndexListener cancelListener = new CancelListener(this);
	IndexListener confirmListener = new ConfirmListener(this);
	IndexListener optionListener = new OptionListener(this);
	IndexListener exitOrRestartListener = new ExitOrRestartListener(this);
	
	boolean manualCheck = true;
	
	public ResultCallback resultCallback = new UpdateCallback(this);
	/**
	 * Built without a Looper argument, so this handler posts to the thread that created the
	 * instance; delayHandler and progressHandler are built the same way.
	 */
	Handler handler = new Handler();
	
	String title;
	String message;
	
	private static UpdateManager instance = null;
	
	private CountdownTimer retryTimer = new CountdownTimer();
	
	Handler delayHandler = new Handler();
	Runnable downloadTask = new ProgressPollTask(this);
	
	@SuppressLint("HandlerLeak")
	Handler progressHandler = new ProgressHandler(this);
	
	private CountdownTimer downloadTimer = new CountdownTimer();
	private Callback downloadCheckCallback = new StopUpdateCallback(this);
	
	private Callback retryCallback = new CheckPendingCallback(this);
}
