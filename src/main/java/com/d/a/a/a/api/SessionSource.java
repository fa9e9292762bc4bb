/*
 * Supplies a Session; SessionHolder returns the one it was built with.
 */
package com.d.a.a.a.api;

public interface SessionSource {

    Session getSession();
}
