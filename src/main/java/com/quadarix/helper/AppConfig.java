package com.quadarix.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.PlayRecord;

import java.util.ArrayList;

/**
 * The settings and local records under the names most screens call. The single AppSettings
 * instance is one of these; com.quadarix.account.settings.AppSettings holds the work.
 */
public abstract class AppConfig extends AppSettings {

    public static AppConfig getInstance() {
        return (AppConfig) AppSettings.getInstance();
    }

    public ArrayList getCodeList() {
        return getSourceListParsed();
    }

    public String getToken() {
        return getCurrentAccountToken();
    }

    public int getSubtitleChoice() {
        return getSubtitleChoose();
    }

    public void setSubtitleChoice(int choice) {
        setSubtitleChoose(choice);
    }

    public boolean isSkipHeadTail() {
        return isVideoSkip();
    }

    public boolean shouldShowPrompt(int category) {
        return getOperatingInstruction(category);
    }

    public boolean isHorizontalMode() {
        Context context = getContext();
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void saveTempRecord(PlayRecord record) {
        saveCrashRecord(record);
    }

    public void savePlayRecord(PlayRecord record) {
        storeCrashRecord(record);
    }

    public CloudPlayRecord getCloudRecord(String sid) {
        return getProgramRecord(sid);
    }

    public void saveCloudRecord(CloudPlayRecord record) {
        addProgramRecord(record);
    }
}
