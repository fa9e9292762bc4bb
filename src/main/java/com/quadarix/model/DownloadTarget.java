/*
 * The kind of destination for a downloaded file, carried in DownloadTask's completion message.
 */
package com.quadarix.model;

enum DownloadTarget {
	VIEW, IMAGE_VIEW, IMAGE_FILE
}
