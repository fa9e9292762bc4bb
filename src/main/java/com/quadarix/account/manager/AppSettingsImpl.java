package com.quadarix.account.manager;

/**
 * The class of the single settings instance that AppSettings.getInstance creates.
 */
public class AppSettingsImpl extends com.quadarix.account.settings.AppSettings {
}
