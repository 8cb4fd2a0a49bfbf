package se.ixbefen.criters.criteria;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * The {@link Relation} is a annotation used to create sub query statements.
 *
 * Use this annotation to define sub entities that field search are applied to.
 *
 *
 * The <code>name</code> field is mandatory and is used to set the relation level to search on. Multiple levels are separated with a '.' and nested levels can be used as with joins.
 * The {@link Relation#parameters()} are used to declare named parameters that can be used within the sub query.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Relation {
  /**
   * The name of the sub query relation for search.
   * Multiple levels are separated with dots '.'.
   * 
   * @return The relation name.
   */
  String name();
  
  /**
   * Whether the relation is iterable. Defaults to false.
   * @return True if the relation is iterable.
   */
  boolean iterable() default false;
  /**
   * The sub query named parameters to be added to the sub query search object.
   * @return The search parameters.
   */
  Parameter[] parameters() default {};
}
