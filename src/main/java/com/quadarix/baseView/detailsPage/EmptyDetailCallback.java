/*
 * StateCallback that does nothing, passed with collect toggle requests; their replies are dropped,
 * and the host keeps the state it already shows.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.StateCallback;

class EmptyDetailCallback
  implements StateCallback
{
  final AbstractDetailLeftView host;

  EmptyDetailCallback(AbstractDetailLeftView abstractDetailLeftView)
  {
    this.host = abstractDetailLeftView;
  }

  @Override
  public void onStateChanged(int state)
  {
  }
}
