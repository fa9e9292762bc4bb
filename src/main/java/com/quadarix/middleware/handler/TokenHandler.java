package com.quadarix.middleware.handler;

class TokenHandler extends TokenHandler2 {
}
