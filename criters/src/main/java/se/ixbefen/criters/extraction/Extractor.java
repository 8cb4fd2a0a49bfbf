package se.ixbefen.criters.extraction;

import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import se.ixbefen.criters.criteria.Filter;
import se.ixbefen.criters.exception.InvalidCritersFilteringException;

/**
 * Represents an extractor for {@link Parameter}s in {@link Filter}s
 */
public interface Extractor {

    /**
     * Extracts {@link Parameter}s from the given {@link Filter}s
     * and generates a {@link Predicate} from the values retrieved from
     * {@link Parameter} method definitions for the given {@link Filter}
     *
     * @param filter          {@link Filter} object having the {@link Parameter} method
     *                        definitions
     * @param criteriaBuilder {@link CriteriaBuilder} to use
     * @param entity          {@link Root} entity for the generated Criteria
     * @param <E>             Generic type for the entity associated with the filter
     * @param <S>             {@link Filter} implementation
     * @return {@link Predicate} representing the given {@link Filter}
     * @throws InvalidCritersFilteringException on encountering an illegal
     *                                          or invalid state of the given {@link Filter}
     */
    <E, S extends Filter<E>> Optional<Predicate> generatePredicate(S filter, CriteriaBuilder criteriaBuilder, Root<E> entity)
            throws InvalidCritersFilteringException;
}
