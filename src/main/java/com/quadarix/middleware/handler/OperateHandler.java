package com.quadarix.middleware.handler;

class OperateHandler extends PlayControlHandler {
}
