/*
 * Callback contract with four no-argument hooks for the create, resume, pause and destroy stages.
 */
package com.quadarix.callback;

public interface LifecycleListener {
	public void onCreate();
	public void onResume();
	public void onPause();
	public void onDestroy();
}
