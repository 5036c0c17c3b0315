// Stand-in for Plasmo Voice's @Addon: marks a class the addon loader takes.
package su.plo.voice.api.addon.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Addon {
    String id();

    String name() default "";

    String version();

    String[] authors() default {};
}
