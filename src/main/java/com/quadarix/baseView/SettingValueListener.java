/*
 * Takes the option chosen in a right panel, updates the left-menu summary for the current row,
 * then applies the value through the owner.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.OnStringCallback;

class SettingValueListener implements OnStringCallback {
	final SettingView owner;

	SettingValueListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public void onStringCallback(String value) {
		if (this.owner.menuMode == 0) {
			// Row 3 in mode 0 and row 4 in mode 1 show an empty summary, matching the blank
			// entries refreshRows puts there.
			if ((this.owner.rowKeys.size() >= 4) && (this.owner.currentRow == 3)) {
				this.owner.leftMenu.setSelectedText("");
				this.owner.applySetting(this.owner.currentRow, value);
			} else {
				this.owner.leftMenu.setSelectedText(value);
				this.owner.applySetting(this.owner.currentRow, value);
			}
		} else {
			if (this.owner.currentRow == 4) {
				this.owner.leftMenu.setSelectedText("");
			} else {
				this.owner.leftMenu.setSelectedText(value);
			}
			this.owner.applySetting(this.owner.currentRow, value);
		}
	}
}
