package com.bralenor.ecommerce.order;

import java.lang.reflect.Proxy;

/**
 * A callback of any manager that records the hook it hears last and that hook's arguments.
 */
final class Hooks {
    String name;
    Object[] args;

    <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, arguments) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, arguments);
                    }
                    name = method.getName();
                    args = arguments;
                    return null;
                }));
    }

    Object arg(int index) {
        return args[index];
    }
}
