/*
 * Callbacks from ResembleMovieView for focus leaving its list and for a chosen program's id.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

public interface ResembleViewListener
{
    void onFocusLeave();
    void onProgramSelected(String contentId);
}
