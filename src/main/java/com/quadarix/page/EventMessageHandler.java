package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;

class EventMessageHandler
extends Handler
{
    final SubjectPage page;

    EventMessageHandler(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // msg.what is used as the page id, and msg.obj must hold a PageInfo or the cast fails.
        NavController.pushPage(msg.what, (PageInfo)msg.obj);
    }
}
