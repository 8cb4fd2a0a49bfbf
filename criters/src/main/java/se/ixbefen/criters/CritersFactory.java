package se.ixbefen.criters;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import se.ixbefen.criters.criteria.Filter;
import se.ixbefen.criters.exception.InvalidCritersTargetException;

/**
 * Represents a Criters factory
 *
 * @param <E> Entity type
 * @param <S> Filter type
 */
public interface CritersFactory<E, S extends Filter<E>> {

    /**
     * Instantiates a {@link Criteria} {@link CritersFactory} for a given {@link EntityManager}
     *
     * @param manager {@link EntityManager} to be used
     * @return {@link Criteria} {@link CritersFactory} for the given {@link EntityManager}
     * @throws InvalidCritersTargetException on encountering invalid targets
     */
    CritersFactory<E, S> use(EntityManager manager) throws InvalidCritersTargetException;

    /**
     * Instantiates a {@link Criteria} {@link CritersFactory} for a given {@link Root},
     * {@link CriteriaQuery} and {@link CriteriaBuilder}
     *
     * @param entity   {@link Root} to be used
     * @param criteria {@link CriteriaQuery} to be used
     * @param builder  {@link CriteriaBuilder} to be used
     * @return {@link Criteria} {@link CritersFactory} for the given {@link Root},
     * {@link CriteriaQuery} and {@link CriteriaBuilder}
     * @throws InvalidCritersTargetException on encountering invalid targets
     */
    CritersFactory<E, S> use(Root<E> entity, CriteriaQuery<E> criteria, CriteriaBuilder builder) throws InvalidCritersTargetException;

    /**
     * Sets up a {@link Filter} object for use with {@link Criters} framework to the {@link CritersFactory}
     *
     * @param filter {@link Filter} to be used for search
     * @return {@link CritersFactory} prepared with the given {@link Filter}
     * @throws InvalidCritersTargetException on encountering invalid targets
     */
    CritersFactory<E, S> prepare(S filter) throws InvalidCritersTargetException;

    /**
     * Builds an {@link CritersSearch} object representing the {@link CriteriaQuery} prepared for use
     *
     * @return {@link CritersSearch} object representing the {@link CriteriaQuery} prepared for use
     */
    CritersSearch<E> build();

    /**
     * Checks if the given {@link Class} is valid for searches
     *
     * @param entity {@link Class} to be checked
     * @return {@code true} if the given class is valid for Criters searches and
     * {@code false} if it isn't.
     */
    boolean isSearchable(Class<E> entity);
}
