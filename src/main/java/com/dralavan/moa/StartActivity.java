/*
 * Launch entry point. It registers with ActivityHelper, keeps the screen on with a translucent
 * window, hands its launch Intent to NavController and starts SingleActivity, which hosts all
 * pages.
 */
package com.dralavan.moa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import com.quadarix.app.NavController;
import com.quadarix.helper.ActivityHelper;

public class StartActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.getInstance().registerActivity(true, this);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		NavController.setLaunchIntent(this.getIntent());
		startActivity(new Intent(this, SingleActivity.class));

	}
}
