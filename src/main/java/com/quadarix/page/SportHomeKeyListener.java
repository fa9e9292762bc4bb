package com.quadarix.page;

import com.quadarix.baseView.IndexListener;
import com.quadarix.model.PlayParams2;
import com.quadarix.app.NavController;

class SportHomeKeyListener
  implements IndexListener
{
  final SportHomeFragment owner;

  SportHomeKeyListener(SportHomeFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onIndexChanged(int paramInt)
  {
    // Menu index 0 opens page 5 and index 1 opens page 25, both with type "sports". Other indexes
    // do nothing.
    if (paramInt == 0)
    {
      PlayParams2 localPlayParams3 = new PlayParams2();
      localPlayParams3.type = "sports";
      NavController.pushPage(5, localPlayParams3);
    }
    if (paramInt == 1)
    {
      PlayParams2 localPlayParams2 = new PlayParams2();
      localPlayParams2.type = "sports";
      NavController.pushPage(25, localPlayParams2);
    }
  }
}
