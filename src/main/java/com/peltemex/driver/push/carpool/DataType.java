/*
 * Runtime type annotation holding a class, which PushListenerManager reads reflectively as the
 * Gson target for a listener's payload.
 */
package com.peltemex.driver.push.carpool;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataType {
    Class value();
}
