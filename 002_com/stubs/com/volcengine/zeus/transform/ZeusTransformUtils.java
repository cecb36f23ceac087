// Stand-in for the plugin framework's ZeusTransformUtils: the helper that the framework's
// bytecode transform calls in place of casts, context hand-offs, resource ids and a few Android
// calls. Here casts, context wrappers and resource ids pass the value through unchanged; class
// look-ups, instanceOf, inflation, resources, getActivity, getWindow and activity starts make the
// plain Android or Java call.
package com.volcengine.zeus.transform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ZeusTransformUtils {

    private ZeusTransformUtils() {
    }

    /** Stands for a cast to clazz; returns obj unchanged (the caller's own cast checks it). */
    @SuppressWarnings("unchecked")
    public static <T> T preCheckCast(Object obj, Class<? super T> clazz, String pluginPackage) {
        return (T) obj;
    }

    /** Stands for handing a parameter across the plugin boundary; returns obj unchanged. */
    @SuppressWarnings("unchecked")
    public static <T> T wrapperContextForParams(Object obj, Class<? super T> clazz, String pluginPackage) {
        return (T) obj;
    }

    /** Stands for wrapping a context as the plugin's context; returns it unchanged. */
    public static Context wrapperContext(Object context, String pluginPackage) {
        return (Context) context;
    }

    /** Stands for wrapping an activity as the plugin's activity; returns it unchanged. */
    public static Activity wrapperContext2Activity(Object activity, String pluginPackage) {
        return (Activity) activity;
    }

    /** Maps a resource id of the plugin to the id at run time; here the id is returned as is. */
    public static int mapRes(int id, String type, String name) {
        return id;
    }

    /** Class.forName through the plugin's class loader. */
    public static Class<?> forName(String className, String pluginPackage) throws ClassNotFoundException {
        ClassLoader loader = ZeusTransformUtils.class.getClassLoader();
        return Class.forName(className, true, loader);
    }

    /** obj instanceof clazz. */
    public static boolean instanceOf(Object obj, Class<?> clazz) {
        return clazz != null && clazz.isInstance(obj);
    }

    /** clazz.isInstance(obj). */
    public static boolean instanceOf(Class<?> clazz, Object obj) {
        return clazz != null && clazz.isInstance(obj);
    }

    /** inflater.inflate(resource, root). */
    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root, String pluginPackage) {
        return inflater.inflate(resource, root);
    }

    /** inflater.inflate(resource, root, attachToRoot). */
    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot,
            String pluginPackage) {
        return inflater.inflate(resource, root, attachToRoot);
    }

    /** owner.getResources() for a Context or View, or any other object with getResources() (a Fragment). */
    public static Resources getResources(Object owner, String pluginPackage) {
        if (owner instanceof Context) {
            return ((Context) owner).getResources();
        }
        if (owner instanceof View) {
            return ((View) owner).getResources();
        }
        return (Resources) invokeGetter(owner, "getResources");
    }

    /**
     * owner.getActivity(): an Activity is returned as is; for other objects their own
     * getActivity() (a Fragment's, or a Kotlin `activity` property's getter) or else their
     * `activity` field is read; a View or Context is unwrapped to the Activity behind it.
     * Null when there is none.
     */
    public static Activity getActivity(Object owner, String pluginPackage) {
        if (owner == null) {
            return null;
        }
        if (owner instanceof Activity) {
            return (Activity) owner;
        }
        Method getter = findMethod(owner.getClass(), "getActivity");
        if (getter != null) {
            return asActivity(invoke(getter, owner));
        }
        Field field = findField(owner.getClass(), "activity");
        if (field != null) {
            try {
                return asActivity(field.get(owner));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (owner instanceof View) {
            return asActivity(((View) owner).getContext());
        }
        return asActivity(owner);
    }

    /** owner.getWindow() for an Activity or Dialog, or any object with getWindow(); null for null. */
    public static Window getWindow(Object owner, String pluginPackage) {
        if (owner == null) {
            return null;
        }
        if (owner instanceof Activity) {
            return ((Activity) owner).getWindow();
        }
        if (owner instanceof Dialog) {
            return ((Dialog) owner).getWindow();
        }
        return (Window) invokeGetter(owner, "getWindow");
    }

    /** starter.startActivity(intent) for a Context, or any other object with startActivity(Intent) (a Fragment). */
    public static void startActivity(Object starter, Intent intent, String pluginPackage) {
        if (starter instanceof Context) {
            ((Context) starter).startActivity(intent);
            return;
        }
        if (starter == null) {
            throw new NullPointerException("startActivity on null");
        }
        Method method = findMethod(starter.getClass(), "startActivity", Intent.class);
        if (method == null) {
            throw new IllegalArgumentException("cannot start an activity from " + starter.getClass().getName());
        }
        invoke(method, starter, intent);
    }

    private static Activity asActivity(Object value) {
        Object current = value;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    private static Object invokeGetter(Object owner, String name) {
        if (owner == null) {
            throw new NullPointerException(name + " on null");
        }
        Method method = findMethod(owner.getClass(), name);
        if (method == null) {
            throw new IllegalArgumentException(owner.getClass().getName() + " has no " + name + "()");
        }
        return invoke(method, owner);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... params) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
