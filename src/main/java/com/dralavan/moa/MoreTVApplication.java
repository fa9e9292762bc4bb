/*
 * Runs once per process before any activity. After the base setup it initializes CrashReport with
 * this application and loads the city list for CityLocation; the ACRA annotation sets the crash
 * upload target.
 */
package com.dralavan.moa;

import android.app.Application;

import com.quadarix.baseView.everyOneWatching.CityLocation;
import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.logcat.CrashReport;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        formKey = "",
        formUri = "http://logupload.example/Service/upload"
)

public class MoreTVApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		LogReporter.logDebug("tag1", "MoreTVApplication create----------");
		CrashReport.init(MoreTVApplication.this);
		CityLocation.initCities();
	}

}
