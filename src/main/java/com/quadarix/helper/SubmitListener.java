package com.quadarix.helper;

class SubmitListener implements StateCallback {

	final DataManager owner;

	SubmitListener(DataManager dm) {
		this.owner = dm;
	}

	@Override
	public void onStateChanged(int state) {
		// On state 2, the source value is saved and then applied under the key held by
		// sourceTarget.
		if (state == 2) {
			String application = owner.sourceTarget.getValue();
			owner.saveValue(application,
					owner.sourceValue);
			owner.applyValue(application,
					owner.sourceName);
		}
	}

}
