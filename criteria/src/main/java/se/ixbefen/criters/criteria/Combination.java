package se.ixbefen.criters.criteria;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 
 * The {@link Combination} annotation allows the user to group certain parameter to be combined in a certain way using the {@link Combine } parameter.
 * <p>
 * The user can define groups by a String name that should be used to group separate parameter by using the {@link Parameter#combinate()} parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Combination {
	/**
	 * How the grouped parameters should be combined using "AND" or "OR".
	 * Defaults to {@link Combine#AND}.
	 * @return The parameter combination.
	 */
	Combine combine() default Combine.AND;
	/**
	 * The group name to combine parameters with.
	 * <p>
	 * This should always match a parameter in another or the same method. A unique name should be used when the entire parameter list should be chained in evaluation.  
	 * @return The group name
	 */
	String group() default "";
	/**
	 * The ways grouped parameters can be combined.
	 */
	public static enum Combine {
		/**
		 * AND is the default of combine(), and Parameter#combinate() defaults to a plain
		 * Combination, so a parameter that sets nothing is combined with AND under the empty group
		 * name.
		 */
		AND,
		OR
	}
}
