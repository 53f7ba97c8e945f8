package com.vallaria.ad;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Records the calls made on listener interfaces: their names and arguments, in order. */
public class Calls {
    public final List<String> names = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            names.add(m.getName());
            args.add(a);
            return null;
        }));
    }

    /** Argument i of the last call of name. */
    public Object arg(String name, int i) {
        return args.get(names.lastIndexOf(name))[i];
    }
}
