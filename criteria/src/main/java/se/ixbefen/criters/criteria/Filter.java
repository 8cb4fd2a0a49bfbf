package se.ixbefen.criters.criteria;

import java.lang.reflect.ParameterizedType;

/**
 * The Filter class must be extended by all filter classes to be able to provide a target type for the entityManager.
 * <ul>
 * <p>
 * <li>A filter can have methods that have the {@link Parameter} annotation set.</li>
 * <li>Multiple parameters are AND'ed together, and can be tuned with the help of the {@link Combination} annotation.</li>
 * </ul>
 *
 *
 * @param <E>
 * The user entity object.
 */
public abstract class Filter<E> {
	private final Class<E> entityClass;

	/**
	 * Resolves the entity class from the generic type argument of the extending class.
	 */
	@SuppressWarnings("unchecked")
	public Filter() {
		// Only works when the direct subclass names a concrete class, as in "extends
		// Filter<User>"; a raw, generic or deeper subclass makes one of these casts throw
		// ClassCastException.
		entityClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/**
	 * Returns the generics type of the class.
	 *
	 * @return The class reference to the class.
	 */
	public final Class<E> getEntityClass() {
		return entityClass;
	}

}
