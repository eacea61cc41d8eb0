package jc.lib.io.net.webserver.servlets.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inherited lets subclasses of an annotated servlet reuse its addresses, which then clash on
 * registration.
 */
@Target({ ElementType.TYPE, })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface JcAServletAddresses
{
	/**
	 * Defines an address by which this servlet can be invoked.
	 * Do NOT prepend a '/' to the address.
	 */
	String[] value() default {};
}
