// Stands in for the Lua runtime's state registry (org.keplerproject.luajava.LuaStateFactory):
// keeps the luaj-backed LuaState objects under the indexes they were inserted at.
package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

public final class LuaStateFactory {
    private static final List<LuaState> states = new ArrayList<LuaState>();

    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }

    public static synchronized int insertLuaState(LuaState state) {
        int index = states.indexOf(state);
        if (index < 0) {
            states.add(state);
            index = states.size() - 1;
        }
        return index;
    }

    public static synchronized LuaState getExistingState(int index) {
        if (index < 0 || index >= states.size()) {
            return null;
        }
        return states.get(index);
    }
}
