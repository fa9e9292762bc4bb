package com.e.net.dispatch;

/**
 * 服务器端数据接收监听类
 * 
 */
public abstract class ResponseListener
{
    /**
     * 构造函数
     * 
     */
    public ResponseListener()
    {
        
    }

    /**
     * 接收服务器返回数据
     * 
     * @param abValue 接收到的数据
     */
    public abstract void onResponse(Object abValue);


}
