// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for xUtils' ViewUtils: view injection by reflection over the handler class's own
 * declared fields ({@link ViewInject}) and methods ({@link OnClick}). A view that is not found is
 * skipped and the field keeps its value, so one handler can be injected against several layouts.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Injects an activity against its content.
     */
    public static void inject(final Activity activity) {
        inject(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /**
     * Injects a handler against the views under root.
     */
    public static void inject(Object handler, final View root) {
        inject(handler, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private static void inject(final Object handler, Finder finder) {
        Class<?> type = handler.getClass();

        for (Field field : type.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = finder.find(viewInject.value());
            if (view != null) {
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }

        for (final Method method : type.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = finder.find(id);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(handler, method, v);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Object handler, Method method, View view) {
        try {
            method.invoke(handler, view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks a view up by id.
     */
    private interface Finder {
        View find(int id);
    }
}
