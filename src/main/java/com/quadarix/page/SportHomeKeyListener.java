/*
 * Maps left menu positions to pages: 0 opens page 5 and 1 opens page 25, both with type "sports";
 * any other position does nothing.
 */
package com.quadarix.page;

import com.quadarix.baseView.IndexListener;
import com.quadarix.model.PageInfo;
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
  public void onIndexChanged(int position)
  {
    if (position == 0)
    {
      PageInfo params = new PageInfo();
      params.type = "sports";
      NavController.pushPage(5, params);
    }
    if (position == 1)
    {
      PageInfo params = new PageInfo();
      params.type = "sports";
      NavController.pushPage(25, params);
    }
  }
}
