package se.ixbefen.criters.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;

import se.ixbefen.criters.criteria.Combination.Combine;
import se.ixbefen.criters.criteria.Filter;
import se.ixbefen.criters.criteria.Relation;
import se.ixbefen.criters.criteria.Relations;
import se.ixbefen.criters.exception.InvalidCritersFilteringException;

/**
 * Utilities for reading the annotated methods of {@link Filter}s
 */
public final class FilterUtil {

    private FilterUtil() {
    }

    /**
     * Lists the methods of the given {@link Filter} that have the {@link Relations} annotation
     *
     * @param filter {@link Filter} to read
     * @return the {@link Relations} methods of the given {@link Filter}
     */
    public static List<Method> relationalMethods(Filter<?> filter) {
        final List<Method> methods = new ArrayList<>();
        for (Method method : filter.getClass().getMethods()) {
            if (method.isAnnotationPresent(Relations.class)) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * Checks that every {@link Relation} of the given method is a field of the type reached
     * through the relations before it, starting at the given entity type
     *
     * @param method {@link Relations} method to check
     * @param entity entity type the relations start from
     * @throws InvalidCritersFilteringException on a relation the reached type doesn't have
     */
    public static void validateRelations(Method method, Class<?> entity) throws InvalidCritersFilteringException {
        Class<?> type = entity;
        for (Relation relation : method.getAnnotation(Relations.class).value()) {
            final Field field = field(type, relation.name());
            if (field == null || relation.iterable() && !Collection.class.isAssignableFrom(field.getType())) {
                throw new InvalidCritersFilteringException("Method " + method.getName() + ": no relation "
                        + relation.name() + " on " + type.getName());
            }
            type = relation.iterable()
                    ? (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]
                    : field.getType();
        }
    }

    /**
     * Combines two {@link Predicate}s in the given {@link Combine} way
     *
     * @param combine {@link Combine} to use
     * @param builder {@link CriteriaBuilder} to use
     * @param a       first {@link Predicate}
     * @param b       second {@link Predicate}
     * @return the combined {@link Predicate}
     */
    public static Predicate combine(Combine combine, CriteriaBuilder builder, Predicate a, Predicate b) {
        return combine == Combine.OR ? builder.or(a, b) : builder.and(a, b);
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }
}
