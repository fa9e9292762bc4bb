/*
 * Forwards each HTTP result to TimeServer.handleNetTime together with the shared NetTimeParser.
 */
package com.quadarix.middleware.timesync;

class HttpResultHandler implements HttpCallback {

  final TimeServer owner;

  HttpResultHandler(TimeServer owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(String result, int status) {
    owner.handleNetTime(NetTimeParser.getInstance(), result, status);
  }
}
