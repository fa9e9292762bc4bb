/*
 * Names the storage subdirectories. Each label becomes a folder name under the base directory, so
 * renaming a label changes where that type's files are stored.
 */
package com.media.sdk.net.http.dispatch.storage;

public enum DirectoryType {

    DATA("data"),

    ENTITY("entity"),

    /**
     * 临时文件
     */
    TMP("tmp"),

    /**
     * getDirectory maps CACHE to the separate cache directory.
     */
    CACHE("cache"),

    UPDATE("update");

    private String label;

    DirectoryType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
