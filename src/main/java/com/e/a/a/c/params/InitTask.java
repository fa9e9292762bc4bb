/*
 * Runnable wrapper whose run() only calls the static CommonInfo.initialize().
 */
package com.e.a.a.c.params;

final class InitTask implements Runnable {
  
  public void run() {
    CommonInfo.initialize();
  }
  
}
