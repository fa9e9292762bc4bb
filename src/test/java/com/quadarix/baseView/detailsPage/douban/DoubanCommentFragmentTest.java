package com.quadarix.baseView.detailsPage.douban;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.StartDriver;
import com.quadarix.model.DetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubanCommentFragmentTest {

    @Test
    public void dataSetAfterTheViewsExistFillsTheTitle() {
        DoubanCommentFragment fragment = new DoubanCommentFragment();
        fragment.onCreateView(LayoutInflater.from(StartDriver.launch()), null, null);
        DetailInfo info = new DetailInfo();
        info.title = "Mountain Road";
        info.doubanId = "1001";

        fragment.setData(info);

        assertEquals("Mountain Road", ((TextView) fragment.rootView.findViewById(R.id.tv_detail_title)).getText().toString());
    }
}
