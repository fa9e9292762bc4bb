/*
 * Callback that receives an ItemMeta once its data has loaded.
 */
package com.quadarix.baseView.variety;

import com.quadarix.model.ItemMeta;

public interface DataListener {
    void onDataLoaded(ItemMeta itemMeta);
}
