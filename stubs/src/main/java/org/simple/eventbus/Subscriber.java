/* Stand-in for AndroidEventBus' @Subscriber annotation (org.simple.eventbus). */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method as receiving the events posted with its tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Unlike AndroidEventBus, there is no mode(): all delivery is on the main thread.
     */
    String tag() default "default_tag";
}
