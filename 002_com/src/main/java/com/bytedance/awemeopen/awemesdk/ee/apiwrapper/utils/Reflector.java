/*
 * Chained reflection helper, used for example by BaseObjectWrapper.convertToBase as
 * on(name).constructor().newInstance(). A Reflector is built for a class (on) or an instance
 * (with); a selector (constructor, field or method) stores the chosen member in this object, and a
 * later call (newInstance, get, set or callByCaller) uses it. Using a member before its selector
 * has run throws ReflectedException, and so does any failed lookup or call, with the cause kept.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Small fluent reflection helper: pick a type (on) or an object (with), then a constructor, field
 * or method, then use it. Every failure surfaces as ReflectedException.
 */
public class Reflector {

    private final Class<?> type;
    /**
     * Null when built through on; set then writes with no instance, which Field.set accepts only
     * for a static field.
     */
    private Object caller;
    /**
     * Each selector overwrites its slot, so later calls use the member chosen last.
     */
    private Constructor<?> constructor;
    private Field field;
    private Method method;

    private Reflector(Class<?> type, Object caller) {
        this.type = type;
        this.caller = caller;
    }

    public static Reflector on(String className) throws ReflectedException {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectedException("class not found: " + className, e);
        }
    }

    public static Reflector on(Class<?> type) {
        return new Reflector(type, null);
    }

    public static Reflector with(Object caller) throws ReflectedException {
        if (caller == null) {
            throw new ReflectedException("caller is null", null);
        }
        return new Reflector(caller.getClass(), caller);
    }

    public Reflector constructor(Class<?>... parameterTypes) throws ReflectedException {
        try {
            // getDeclaredConstructor also finds non-public constructors, but only those of this
            // exact class; with no parameter types it looks for the no-argument one.
            constructor = type.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return this;
        } catch (Throwable e) {
            throw new ReflectedException("constructor of " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T newInstance(Object... args) throws ReflectedException {
        if (constructor == null) {
            throw new ReflectedException("no constructor chosen for " + type.getName(), null);
        }
        try {
            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException, and that in turn is wrapped in ReflectedException.
            return (T) constructor.newInstance(args);
        } catch (Throwable e) {
            throw new ReflectedException("newInstance of " + type.getName(), e);
        }
    }

    /** Looks the field up on the type and then its superclasses. */
    public Reflector field(String name) throws ReflectedException {
        // Walks up until Object's null superclass; a field declared in a superclass is found on a
        // later pass, and the subclass's own field of the same name wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new ReflectedException("field " + name + " of " + type.getName(), null);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Object target) throws ReflectedException {
        checkField();
        try {
            // The target may be null only for a static field; unlike set, get ignores the stored
            // caller.
            return (T) field.get(target);
        } catch (Throwable e) {
            throw new ReflectedException("get " + field.getName(), e);
        }
    }

    public Reflector set(Object value) throws ReflectedException {
        checkField();
        try {
            field.set(caller, value);
            return this;
        } catch (Throwable e) {
            throw new ReflectedException("set " + field.getName(), e);
        }
    }

    /** Public methods first (so interface methods resolve), then declared ones up the hierarchy. */
    public Reflector method(String name, Class<?>... parameterTypes) throws ReflectedException {
        try {
            // getMethod covers public methods of the class, its superclasses and interfaces,
            // without setAccessible; the walk below also reaches private and protected methods.
            method = type.getMethod(name, parameterTypes);
            return this;
        } catch (NoSuchMethodException ignored) {
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return this;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new ReflectedException("method " + name + " of " + type.getName(), null);
    }

    @SuppressWarnings("unchecked")
    public <T> T callByCaller(Object target, Object... args) throws ReflectedException {
        if (method == null) {
            throw new ReflectedException("no method chosen for " + type.getName(), null);
        }
        try {
            // The target comes from the argument, not from the caller given to with.
            return (T) method.invoke(target, args);
        } catch (Throwable e) {
            throw new ReflectedException("call " + method.getName(), e);
        }
    }

    private void checkField() throws ReflectedException {
        if (field == null) {
            throw new ReflectedException("no field chosen for " + type.getName(), null);
        }
    }

    public static class ReflectedException extends Exception {
        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
