package com.quadarix.baseView;

import static org.junit.Assert.assertNull;

import com.quadarix.helper.DataManager;
import com.quadarix.model.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagedDataTest {

    @Test
    public void aWholeListMadeWhileItsListIsEmptyGivesNoItem() {
        // the related list has not been loaded yet
        PagedData data = new PagedData(new PageInfo(), DataManager.getInstance(), "short_Relevance");

        assertNull(data.getItem(0));
    }
}
