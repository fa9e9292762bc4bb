package com.quadarix.middleware.handler;

class TokenHandler extends GetTokenHandler {
}
