package com.quadarix.middleware.handler;

class WxConnectHandler extends GetTokenHandler {
}
