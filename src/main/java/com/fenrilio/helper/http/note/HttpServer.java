/*
 * A runtime type annotation that holds a request's host. Http reads it only when the app.server
 * property is null or empty.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The host of a request; the system property app.server, when set, replaces it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpServer {

    String value();
}
