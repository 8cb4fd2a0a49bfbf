package se.ixbefen.criters.criteria;

/**
 * The available restrictions used by the {@link Parameter#restriction}. 
 * @see Parameter
 */
public enum Restriction {
	/**
	 * Restriction equal.
	 */
  EQUALS,
  /**
   * Restriction not equal.
   */
  NOT_EQUALS,
  /**
   * Restriction greater than.
   */
  GREATER_THAN,
  /**
   * Restriction greater than or equal.
   */
  GREATER_THAN_OR_EQUALS,
  /**
   * Restriction less than.
   */
  LESS_THAN,
  /**
   * Restriction less than or equal.
   */
  LESS_THAN_OR_EQUALS
}
