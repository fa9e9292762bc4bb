package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class CollectionLoader
  implements StateCallback
{
  final SportPage owner;

  CollectionLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    // Runs on every state, failure included, and shows whatever F1 match list
    // ContentRequestManager holds.
    ArrayList localArrayList = ContentRequestManager.getInstance().getF1MatchList();
    this.owner.showF1Race(localArrayList);
  }
}
