package se.ixbefen.criters.criteria;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * The {@link Parameter} annotation represents a parameter that should be a part of the criteria query restrictions.
 * <p>
 * Use this annotation to specify field names that might be part of sub entities. This can be needed when searching on multiple matches with similar field names.
 * <p>
 * <b>
 * The <code>name</code> field of {@link Parameter} is required to specify which property to override, and should match a field name (could be nested using dots ".").
 * </b>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Parameter {
  /**
   * The field to customize search parameters for.
   *
   * @return The field to match.
   */
  String name();

  /**
   * The restriction to apply to the search parameters.
   * Defaults to {@link Restriction#EQUALS}
   *
   * @return The search restriction configuration.
   */
  Restriction restriction() default Restriction.EQUALS;

  /**
   * How this parameter is combined with other parameters.
   *
   * @return The parameter combination.
   */
  Combination combinate() default @Combination;

}
