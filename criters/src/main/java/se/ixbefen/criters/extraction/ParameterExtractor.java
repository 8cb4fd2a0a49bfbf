package se.ixbefen.criters.extraction;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import se.ixbefen.criters.criteria.Filter;
import se.ixbefen.criters.criteria.Parameter;
import se.ixbefen.criters.exception.InvalidCritersFilteringException;
import se.ixbefen.criters.util.FilterUtil;

/**
 * {@link Extractor} implementation for {@link Parameter}s in {@link Filter}s
 */
public class ParameterExtractor implements Extractor {

    /**
     * {@inheritDoc}
     */
    @Override
    public <E, S extends Filter<E>> Optional<Predicate> generatePredicate(S filter, CriteriaBuilder criteriaBuilder, Root<E> entity)
            throws InvalidCritersFilteringException {

        final Map<String, Predicate> predicates = new HashMap<>();

        for (Method method : filter.getClass().getMethods()) {

            Parameter parameter = method.getAnnotation(Parameter.class);
            if (Objects.isNull(parameter)) {
                continue;
            }

            Predicate currentPredicate = produce(filter, criteriaBuilder, entity, parameter, method);

            predicates.compute(parameter.combinate().group(), (key, combinedPredicates) -> Objects.nonNull(combinedPredicates) ?
                    FilterUtil.combine(parameter.combinate().combine(), criteriaBuilder, combinedPredicates, currentPredicate) :
                    currentPredicate);
        }

        return predicates.values()
                .stream()
                .reduce(criteriaBuilder::and);
    }

    /**
     * Produces the {@link Predicate} restricting the attribute named by the given {@link Parameter}
     * to the value the given method returns on the given {@link Filter}
     *
     * @param filter          {@link Filter} object having the method
     * @param criteriaBuilder {@link CriteriaBuilder} to use
     * @param from            {@link From} the attribute is taken from
     * @param parameter       {@link Parameter} naming the attribute and its restriction
     * @param method          method returning the value
     * @return {@link Predicate} for the given {@link Parameter}
     * @throws InvalidCritersFilteringException when the method can't be called or the attribute
     *                                          doesn't exist
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Predicate produce(Filter<?> filter, CriteriaBuilder criteriaBuilder, From<?, ?> from, Parameter parameter, Method method)
            throws InvalidCritersFilteringException {

        final Object value;
        Path path = from;
        try {
            value = method.invoke(filter);
            for (String name : parameter.name().split("\\.")) {
                path = path.get(name);
            }
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new InvalidCritersFilteringException("Invalid parameter " + parameter.name() + " on method " + method.getName(), e);
        }

        switch (parameter.restriction()) {
            case NOT_EQUALS:
                return criteriaBuilder.notEqual(path, value);
            case GREATER_THAN:
                return criteriaBuilder.greaterThan(path, (Comparable) value);
            case GREATER_THAN_OR_EQUALS:
                return criteriaBuilder.greaterThanOrEqualTo(path, (Comparable) value);
            case LESS_THAN:
                return criteriaBuilder.lessThan(path, (Comparable) value);
            case LESS_THAN_OR_EQUALS:
                return criteriaBuilder.lessThanOrEqualTo(path, (Comparable) value);
            default:
                return criteriaBuilder.equal(path, value);
        }
    }
}
