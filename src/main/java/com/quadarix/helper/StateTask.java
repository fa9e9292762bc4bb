/*
 * Acts on one update-check outcome, chosen by mode, on the UpdateManager reached through
 * owner.manager. Depending on mode and the manager's updateType it schedules a download check and
 * stores manualCheck with the checker's version title and message, reopens the update dialog
 * check, shows the upgrade question, or only notifies the listener.
 */
package com.quadarix.helper;

class StateTask implements Runnable {
	final UpdateCallback owner;
	/**
	 * Outcome code fixed at construction; values outside 0 to 10 do nothing.
	 */
	private final int mode;
	
	StateTask(UpdateCallback callback, int mode) {
		this.owner = callback;
		this.mode = mode;
	}
	
	@Override
	public void run() {
		switch (this.mode) {
		case 0:
			// Already latest: type 1 gets a scheduled download check and the answer that no newer
			// version exists. Types 0 and 2 only notify the listener.
			if (this.owner.manager.updateType == 1) {
				this.owner.manager.scheduleDownloadCheck(true);
				this.owner.manager.manualCheck = false;
				this.owner.manager.title = this.owner.manager.updateChecker.getVersionName();
				this.owner.manager.message = this.owner.manager.updateChecker.getUpdateMessage();
				if (this.owner.manager.listener != null)
					this.owner.manager.listener.onCompleted();
			} else if (((this.owner.manager.updateType == 0) || (this.owner.manager.updateType == 2)) && (this.owner.manager.listener != null)) {
				this.owner.manager.listener.onCompleted();
				return;
			}
			// For types 0 and 2 with a null listener, and for any other type, mode 0 ends here
			// with no action.
			break;
		// Types 0 and 2 notify the listener; type 1 and any other type do nothing.
		case 1:
			if ((this.owner.manager.updateType != 1) && ((this.owner.manager.updateType == 0) || (this.owner.manager.updateType == 2)) && (this.owner.manager.listener != null)) {
				this.owner.manager.listener.onCompleted();
				return;
			}
			break;
		case 2:
		case 3:
			// Modes 2 and 3 offer the newer version and notify the listener once.
			this.owner.manager.scheduleDownloadCheck(true);
			this.owner.manager.manualCheck = true;
			this.owner.manager.title = this.owner.manager.updateChecker.getVersionName();
			this.owner.manager.message = this.owner.manager.updateChecker.getUpdateMessage();
			if (this.owner.manager.listener != null)
				this.owner.manager.listener.onCompleted();
			break;
		// Codes 4 to 8 only notify, and only for update types 0 and 2.
		case 4:
		case 5:
		case 6:	
		case 7:
		case 8:
			if (((this.owner.manager.updateType == 0) || (this.owner.manager.updateType == 2)) && (this.owner.manager.listener != null))
				this.owner.manager.listener.onCompleted();
			break;
		case 9:
			// Types 0 and 2 go back to the update dialog check. Type 1 offers the newer version.
			if ((this.owner.manager.updateType == 0) || (this.owner.manager.updateType == 2))
				this.owner.manager.checkUpdateDialog();
			else if (this.owner.manager.updateType == 1) {
				this.owner.manager.scheduleDownloadCheck(true);
				this.owner.manager.manualCheck = true;
				this.owner.manager.title = this.owner.manager.updateChecker.getVersionName();
				this.owner.manager.message = this.owner.manager.updateChecker.getUpdateMessage();
				if (this.owner.manager.listener != null)
					this.owner.manager.listener.onCompleted();
			}
			break;
		// Asks whether to upgrade, with the version name in the title text and the checker's
		// update message as the body; optionListener receives the choice.
		case 10:
			CommonUtil
					.getInstance()
					.showDialog(
							"升级到新版本" + this.owner.manager.updateChecker.getVersionName() + "？",
							this.owner.manager.updateChecker.getUpdateMessage(),
							this.owner.manager.optionListener, 7);
			break;
		default:
			break;
		}
	}
}
