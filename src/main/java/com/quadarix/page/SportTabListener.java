package com.quadarix.page;

import com.quadarix.baseView.OptionClickListener;
import com.quadarix.app.NavController;
import com.quadarix.model.PlayParams2;

class SportTabListener
  implements OptionClickListener
{
  final SportPage sportPage;

  SportTabListener(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onOptionClick(int index)
  {
    // Option 0 opens page 5 and option 1 opens page 25, both titled "sports". Any other index does
    // nothing.
    if (index == 0)
    {
      PlayParams2 params = new PlayParams2();
      params.title = "sports";
      NavController.pushPage(5, params);
    }
    if (index == 1)
    {
      PlayParams2 params = new PlayParams2();
      params.title = "sports";
      NavController.pushPage(25, params);
    }
  }
}
