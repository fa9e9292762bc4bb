// Stands in for the Lua runtime's error type (org.keplerproject.luajava.exception.LuaException),
// raised by the luaj-backed LuaState when a called Lua function fails.
package org.keplerproject.luajava.exception;

public class LuaException extends RuntimeException {
    public LuaException(String message) {
        super(message);
    }
}
