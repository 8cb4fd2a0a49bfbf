package se.ixbefen.criters.criteria;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * The {@link Relations} will hold all the declared relations of a method.
 *
 *
 * Use this annotation to define sub entities that field search are applied to.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Relations {
	/**
	 * An array of relations.
	 * @return The available relations.
	 */
	Relation[] value()default {};
}
