/*
 * Host hooks for setting the title, focusing the list, opening a preview at a start index and
 * toggling the loading indicator.
 */
package com.quadarix.baseView.cloud;

import java.util.List;

public interface CloudViewCallback {
     void setCategoryTitle(String title, String subTitle);
     void focusList();
     void showPreview(List dataList, int startIndex);
     void showLoading(boolean status);
}
