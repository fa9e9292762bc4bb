package com.quadarix.middleware.handler;

class WxPlayHandler extends PushPlayHandler {
}
