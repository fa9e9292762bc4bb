/*
 * Runs Event tasks in one of two ways: runTask posts them to a lazily created EventQueue, and
 * runTaskSerially posts them to a lazily created SingleEventDispatcher. Both deliver their results
 * on the same TaskResultHandler with code 1. The serial runner is given the tasks map, which
 * getTask and removeTask read and edit by int id.
 */
package com.quadarix.helper;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import com.quadarix.event.Event;
import com.quadarix.event.EventHandler;
import com.quadarix.event.EventQueue;
import com.quadarix.event.SingleEventDispatcher;

public class TaskManager {
	private EventQueue taskRunner = null;
	Map tasks = new HashMap();
	private SingleEventDispatcher serialRunner = null;
	private Handler handler = new TaskResultHandler(this);
	private EventHandler runnerCallback = new RequestEventHandler(this);
	
	public Handler getHandler() {
		return handler;
	}
	
	public Event getTask(int id) {
		// An unknown id returns null.
		return tasks.containsKey(Integer.valueOf(id)) ? (Event) tasks.get(Integer.valueOf(id)) : null;
	}
	
	public void runTask(Event event) {
		if (taskRunner == null) {
			taskRunner = new EventQueue(runnerCallback);
			taskRunner.setHandler(handler, 1);
		}

		if (taskRunner != null) {
			taskRunner.post(event);
		}
	}
	
	public void removeTask(int id) {
		// The int id is boxed to Integer, which matches keys stored as Integer; an absent id
		// changes nothing.
		if (tasks.containsKey(id)) {
			tasks.remove(Integer.valueOf(id));
		}
	}
	
	public void runTaskSerially(Event event) {
		if (serialRunner == null) {
			serialRunner = new SingleEventDispatcher();
			serialRunner.setPendingResults(tasks);
		}
		
		// The handler and start are applied on every call, not only when the dispatcher is
		// created.
		serialRunner.setHandler(handler, 1);
		serialRunner.post(event);
		serialRunner.start();
	}
}
