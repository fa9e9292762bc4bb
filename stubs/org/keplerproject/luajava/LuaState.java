// Stands in for the Lua runtime's state (org.keplerproject.luajava.LuaState): the stack calls of
// the Lua C API, run by luaj. Encrypted scripts can't be read here (no decoder): LdoEncFile fails
// with LUA_ERRFILE.
package org.keplerproject.luajava;

import org.keplerproject.luajava.exception.LuaException;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LuaState {
    public static final int LUA_GLOBALSINDEX = -10002;
    public static final int LUA_MULTRET = -1;
    public static final int LUA_ERRRUN = 2;
    public static final int LUA_ERRSYNTAX = 3;
    public static final int LUA_ERRFILE = 6;

    private final Globals globals = new Globals();
    private final List<LuaValue> stack = new ArrayList<LuaValue>();

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
    }

    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
    }

    private LuaValue at(int index) {
        if (index == LUA_GLOBALSINDEX) {
            return globals;
        }
        int i = index > 0 ? index - 1 : stack.size() + index;
        if (i < 0 || i >= stack.size()) {
            return LuaValue.NIL;
        }
        return stack.get(i);
    }

    private void push(Varargs values) {
        for (int i = 1; i <= values.narg(); i++) {
            stack.add(values.arg(i));
        }
    }

    /**
     * Loads and runs a script file, leaving its results on the stack. On failure it leaves the
     * error message there and returns the Lua error code.
     */
    public int LdoFile(String fileName) {
        LuaValue chunk;
        InputStream in = null;
        try {
            in = new FileInputStream(new File(fileName));
            chunk = globals.load(in, "@" + fileName, "bt", globals);
        } catch (IOException e) {
            stack.add(LuaValue.valueOf("cannot open " + fileName));
            return LUA_ERRFILE;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRSYNTAX;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            push(chunk.invoke());
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRRUN;
        }
        return 0;
    }

    public int LdoEncFile(String fileName) {
        stack.add(LuaValue.valueOf("cannot read encrypted script " + fileName + ": no decoder"));
        return LUA_ERRFILE;
    }

    public void getField(int index, String key) {
        stack.add(at(index).get(key));
    }

    /** Pops the top value into t[key], t being the value at index. */
    public void setField(int index, String key) {
        LuaValue table = at(index);
        LuaValue value = at(-1);
        pop(1);
        table.set(key, value);
    }

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(globals.get(globalName));
    }

    public void pushString(String s) {
        stack.add(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    /**
     * Calls the function below the nargs arguments on top, replacing them with nresults results
     * (all of them for LUA_MULTRET). A Lua error is thrown as LuaException.
     */
    public void call(int nargs, int nresults) {
        int base = stack.size() - nargs - 1;
        LuaValue function = stack.get(base);
        LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nargs]);
        while (stack.size() > base) {
            stack.remove(stack.size() - 1);
        }
        Varargs results;
        try {
            results = function.invoke(args);
        } catch (LuaError e) {
            throw new LuaException(e.getMessage());
        }
        if (nresults == LUA_MULTRET) {
            push(results);
        } else {
            for (int i = 1; i <= nresults; i++) {
                stack.add(results.arg(i));
            }
        }
    }

    public boolean isString(int index) {
        return at(index).isstring();
    }

    public boolean isNil(int index) {
        return at(index).isnil();
    }

    public String toString(int index) {
        LuaValue value = at(index);
        return value.isstring() ? value.tojstring() : null;
    }

    public void pop(int n) {
        for (int i = 0; i < n && !stack.isEmpty(); i++) {
            stack.remove(stack.size() - 1);
        }
    }
}
