/*
 * Marks a method with the layout resource id it shows; RUNTIME retention keeps it readable by
 * reflection, as on MainActivity.initContentView.
 */
package cc.quanotro.medicalwaste.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ContentViewLayout {
    int layout();
}
