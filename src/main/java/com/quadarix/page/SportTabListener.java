/*
 * Pushes a navigation page titled "sports" for the first two tab indexes: index 0 opens page code
 * 5 and index 1 opens page code 25. Any other index does nothing.
 */
package com.quadarix.page;

import com.quadarix.baseView.IndexListener;
import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;

class SportTabListener
  implements IndexListener
{
  final SportPage sportPage;

  SportTabListener(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onIndexChanged(int index)
  {
    if (index == 0)
    {
      PageInfo params = new PageInfo();
      params.title = "sports";
      NavController.pushPage(5, params);
    }
    if (index == 1)
    {
      PageInfo params = new PageInfo();
      params.title = "sports";
      NavController.pushPage(25, params);
    }
  }
}
