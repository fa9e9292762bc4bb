/*
 * AsyncTask base that shows an optional dialog before the work, runs loadInBackground off the UI
 * thread, then dismisses the dialog and passes the result to handleResult. It also acts as a
 * cancel listener, so when registered on the dialog, a user cancel stops the task.
 */
package com.d.a.a.a.task;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 对话框任务
 * @ClassName: DialogAsyncTask
 */
public abstract class DialogAsyncTask extends AsyncTask implements
		DialogInterface.OnCancelListener {
	private Dialog dialog;
	private boolean cancellable = true;
	private boolean showDialog = true;

	public DialogAsyncTask(Dialog dialog, boolean showDialog) {
		this.dialog = dialog;
		this.showDialog = showDialog;
	}

	public void dismissDialog() {
		// dialog is nulled after dismissal, so later calls do nothing and this task cannot show it
		// again.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	protected void onProgress(Integer... progress) {
	}

	protected void onUserCancel() {
	}

	abstract protected Object loadInBackground(Object... args);

	abstract protected String handleResult(Object result);

	@Override
	protected Object doInBackground(Object... params) {
		return loadInBackground(params);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// cancellable is initialised to true and never changed here, so every dialog cancel
		// dismisses the dialog, cancels the task with interruption and calls onUserCancel.
		if (cancellable == true) {
			dismissDialog();
			this.cancel(true);
			onUserCancel();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissDialog();
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null && showDialog)
			dialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onProgress((Integer[]) values);
	}

}
