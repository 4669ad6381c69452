/*
 * Reflection-based view binding, run by the base activity, the fragment and the adapter holders
 * once their layouts are inflated.
 */
package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

public class BoundViewHelper {

    /**
     * Assigns root.findViewById(id) to every @BoundView field of target's class and superclasses.
     */
    public static void boundView(Object target, View root) {
        // Stops at Object. Fields declared in superclasses are bound too, so a base class's
        // @BoundView fields are filled along with the subclass's.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView boundView = field.getAnnotation(BoundView.class);
                if (boundView == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // An id missing under root sets the field to null rather than failing. A view
                    // of the wrong type throws IllegalArgumentException here, which is not caught.
                    field.set(target, root.findViewById(boundView.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
