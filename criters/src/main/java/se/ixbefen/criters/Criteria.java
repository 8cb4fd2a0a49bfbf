/*
 * Builds a JPA criteria query for one entity type from a Filter, in one of two setups. With
 * use(EntityManager), prepare creates the builder, query and root for the filter's entity class.
 * With use(root, query, builder), the restrictions go onto a query the caller already made. Both
 * use and prepare reject a class without @Entity and return this for chaining, and build returns
 * the same object as a CritersSearch. A use call and then prepare must come before criteria() or
 * restrictions(), which read the stored filter, builder and root.
 */
package se.ixbefen.criters;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import se.ixbefen.criters.criteria.Filter;
import se.ixbefen.criters.exception.InvalidCritersFilteringException;
import se.ixbefen.criters.exception.InvalidCritersTargetException;
import se.ixbefen.criters.extraction.Extractor;
import se.ixbefen.criters.extraction.ParameterExtractor;
import se.ixbefen.criters.extraction.RelationExtractor;

/**
 * {@link CritersFactory} and {@link CritersSearch} for JPA entities
 *
 * @param <E> Entity type
 * @param <S> Filter type
 */
public class Criteria<E, S extends Filter<E>> implements CritersFactory<E, S>, CritersSearch<E> {

    /**
     * Set only by use(EntityManager); when it is non-null, prepare replaces any root, query and
     * builder given earlier.
     */
    private EntityManager manager;
    private Root<E> entity;
    private CriteriaQuery<E> criteria;
    private CriteriaBuilder builder;
    private S filter;

    /**
     * {@inheritDoc}
     */
    @Override
    public CritersFactory<E, S> use(EntityManager manager) {
        this.manager = manager;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public CritersFactory<E, S> use(Root<E> entity, CriteriaQuery<E> criteria, CriteriaBuilder builder) throws InvalidCritersTargetException {
        // Checks the root's Java type before storing anything, so a rejected target leaves the
        // fields unchanged.
        validate((Class<E>) entity.getJavaType());
        this.entity = entity;
        this.criteria = criteria;
        this.builder = builder;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CritersFactory<E, S> prepare(S filter) throws InvalidCritersTargetException {
        validate(filter.getEntityClass());
        // Without a manager, the root, query and builder from the other use call are kept, so the
        // restrictions attach to the caller's own query.
        if (manager != null) {
            builder = manager.getCriteriaBuilder();
            criteria = builder.createQuery(filter.getEntityClass());
            entity = criteria.from(filter.getEntityClass());
        }
        this.filter = filter;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CritersSearch<E> build() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSearchable(Class<E> entity) {
        return entity.isAnnotationPresent(Entity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CriteriaQuery<E> criteria() throws InvalidCritersFilteringException {
        // Selects the root entity itself and sets the combined restrictions as the query's where
        // clause, in place of any earlier one.
        return criteria.select(entity).where(restrictions());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate restrictions() throws InvalidCritersFilteringException {
        final List<Predicate> predicates = new ArrayList<>();
        // Parameter predicates are collected before relation predicates; an extractor that yields
        // no predicate adds nothing.
        for (Extractor extractor : new Extractor[]{new ParameterExtractor(), new RelationExtractor()}) {
            extractor.generatePredicate(filter, builder, entity).ifPresent(predicates::add);
        }
        // With no predicates, and() of an empty array is a conjunction that matches every row, as
        // the test with AnyOwnerFilter shows by getting all four owners.
        return builder.and(predicates.toArray(new Predicate[0]));
    }

    private void validate(Class<E> target) throws InvalidCritersTargetException {
        if (!isSearchable(target)) {
            throw new InvalidCritersTargetException(target.getName() + " is not a searchable entity");
        }
    }
}
