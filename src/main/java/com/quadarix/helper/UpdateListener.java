package com.quadarix.helper;

/**
 * Told when an update check that UpdateManager ran has finished.
 */
public interface UpdateListener extends TaskListener {
}
