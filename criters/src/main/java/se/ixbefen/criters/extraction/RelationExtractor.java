/*
 * Builds one predicate from a filter's relation-annotated methods. For each method it checks the
 * relations against the root entity's type, joins along the chain of relations, and turns every
 * parameter on each join into a predicate through ParameterExtractor. Predicates sharing a group
 * are merged, and the groups are then ANDed together.
 */
package se.ixbefen.criters.extraction;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import se.ixbefen.criters.criteria.Filter;
import se.ixbefen.criters.criteria.Parameter;
import se.ixbefen.criters.criteria.Relation;
import se.ixbefen.criters.criteria.Relations;
import se.ixbefen.criters.exception.InvalidCritersFilteringException;
import se.ixbefen.criters.util.FilterUtil;

/**
 * {@link Extractor} implementation for {@link Relations} in {@link Filter}s
 */
public class RelationExtractor implements Extractor {

    /**
     * {@inheritDoc}
     */
    @Override
    public <E, S extends Filter<E>> Optional<Predicate> generatePredicate(S filter, CriteriaBuilder criteriaBuilder, Root<E> entity)
            throws InvalidCritersFilteringException {

        // Keyed by group name, so parameters from different methods or relations can fall into the
        // same group.
        final Map<String, Predicate> predicates = new HashMap<>();

        for (Method method : FilterUtil.relationalMethods(filter)) {

            FilterUtil.validateRelations(method, entity.getJavaType());

            // Reset for each method, so every method's join path starts again at the root entity.
            Join join = null;
            Relations relations = method.getAnnotation(Relations.class);

            for (Relation relation : relations.value()) {

                // Each relation joins onto the previous one, forming a path from the root entity
                join = Objects.nonNull(join) ? join.join(relation.name()) : entity.join(relation.name());

                for (Parameter parameter : relation.parameters()) {

                    Predicate currentPredicate = ParameterExtractor.produce(filter, criteriaBuilder, join, parameter, method);

                    // The first predicate in a group is stored as is; later ones merge into it
                    // using the current parameter's combine mode.
                    predicates.compute(parameter.combinate().group(), (key, combinedPredicates) -> Objects.nonNull(combinedPredicates) ?
                            FilterUtil.combine(parameter.combinate().combine(), criteriaBuilder, combinedPredicates, currentPredicate) :
                            currentPredicate);
                }
            }
        }

        // Yields an empty Optional when no relational parameters produced a predicate.
        return predicates.values()
                .stream()
                .reduce(criteriaBuilder::and);
    }
}
