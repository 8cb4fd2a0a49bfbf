package se.ixbefen.criters;

import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;

import se.ixbefen.criters.exception.InvalidCritersFilteringException;

/**
 * Represent a Criteria object for a type that uses Criters for it's searches
 *
 * @param <E> Entity type
 */
public interface CritersSearch<E> {

    /**
     * Generates a {@link CriteriaQuery} object from Criters method definitions
     *
     * @return {@link CriteriaQuery} generated
     * @throws InvalidCritersFilteringException on encountering invalid {@link Filter}
     */
    CriteriaQuery<E> criteria() throws InvalidCritersFilteringException;

    /**
     * Generates a {@link Predicate} object from Criters method definitions
     *
     * @return {@link Predicate} generated
     * @throws InvalidCritersFilteringException on encountering invalid {@link Filter}
     */
    Predicate restrictions() throws InvalidCritersFilteringException;
}
