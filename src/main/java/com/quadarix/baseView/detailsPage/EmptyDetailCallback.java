package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.StateCallback;

class EmptyDetailCallback
  implements StateCallback
{
  final AbstractDetailLeftView host;

  EmptyDetailCallback(AbstractDetailLeftView paramAbstractDetailLeftView)
  {
    this.host = paramAbstractDetailLeftView;
  }

  /**
   * Ignores the result; handleKey already updated the local collect state.
   */
  @Override
  public void onStateChanged(int paramInt)
  {
  }
}
