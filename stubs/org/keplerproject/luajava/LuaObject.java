// Stands in for the Lua runtime's value handle (org.keplerproject.luajava.LuaObject): one luaj
// value read from a Lua state.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
    private final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    public String getString() {
        return value.isstring() ? value.tojstring() : null;
    }
}
