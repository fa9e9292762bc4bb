/*
 * Record shared by the voice-item builders and onSectionChanged: type 0 marks an episode and type
 * 1 a section, located by index.
 */
package com.quadarix.baseCtrl.episode;

public class SelectItem {
    public int type;
    public int index;
    public String title = "";

    public SelectItem() {
        super();
    }
}
