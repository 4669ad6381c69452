/*
 * Kept at runtime and placed on a class, so AppApplication can read it from its own class at
 * startup.
 */
package com.fenrilio.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by AppApplication: name of the app root dir, crash log on/off, request log on/off, and the
 * design width and scale the layouts are drawn for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {

    String name();

    boolean crash();

    boolean log();

    /**
     * width and scale are passed as they are to ScaleScreenHelperFactory.init.
     */
    int width();

    float scale();
}
