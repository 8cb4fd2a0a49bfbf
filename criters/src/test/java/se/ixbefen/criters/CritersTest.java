/*
 * Runs the Criteria search end to end against the "criters" persistence unit: persist stores four
 * owners and five pets once before all tests, and every test queries that shared data through the
 * static EntityManager. Nested Filter subclasses carry the annotated methods under test. search
 * goes through use(EntityManager), while the names helpers build their own name query and plug in
 * a predicate from an extractor or from Criteria.restrictions. Results are compared as names
 * sorted ascending, or in the order the test sets itself.
 */
package se.ixbefen.criters;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.ixbefen.criters.criteria.Combination;
import se.ixbefen.criters.criteria.Combination.Combine;
import se.ixbefen.criters.criteria.Filter;
import se.ixbefen.criters.criteria.Parameter;
import se.ixbefen.criters.criteria.Relation;
import se.ixbefen.criters.criteria.Relations;
import se.ixbefen.criters.criteria.Restriction;
import se.ixbefen.criters.exception.CritersException;
import se.ixbefen.criters.exception.InvalidCritersFilteringException;
import se.ixbefen.criters.exception.InvalidCritersTargetException;
import se.ixbefen.criters.extraction.ParameterExtractor;
import se.ixbefen.criters.extraction.RelationExtractor;

/**
 * Searches owners Ann (30, pet Rex), Bob (40, pets Tom and Kit), Cid (50, pet Max) and Dan (60, pet Sam)
 */
class CritersTest {

    private static EntityManagerFactory factory;
    private static EntityManager manager;

    @BeforeAll
    static void persist() {
        factory = Persistence.createEntityManagerFactory("criters");
        manager = factory.createEntityManager();
        // All rows are committed in one transaction, so every test sees the same four owners and
        // five pets.
        manager.getTransaction().begin();
        Owner ann = new Owner("Ann", 30);
        Owner bob = new Owner("Bob", 40);
        Owner cid = new Owner("Cid", 50);
        Owner dan = new Owner("Dan", 60);
        for (Object entity : asList(ann, bob, cid, dan, new Pet("Rex", ann), new Pet("Tom", bob), new Pet("Kit", bob),
                new Pet("Max", cid), new Pet("Sam", dan))) {
            manager.persist(entity);
        }
        manager.getTransaction().commit();
    }

    @AfterAll
    static void close() {
        factory.close();
    }

    @Test
    void searchesThroughTheEntityManager() throws CritersException {
        // An age of at least 35 keeps Bob, Cid and Dan; the pets relation then needs a pet name
        // after "Max", which Bob's Tom and Dan's Sam give but Cid's Max does not.
        List<String> found = names(search(new OwnerFilter()));
        // Sorted because search sets no order on the query.
        Collections.sort(found);
        assertEquals(asList("Bob", "Dan"), found);
        // A filter with no annotated methods yields no predicates, so all four owners come back.
        assertEquals(4, search(new AnyOwnerFilter()).size());
    }

    @Test
    void restrictsTheCallersOwnQuery() throws CritersException {
        CriteriaBuilder builder = manager.getCriteriaBuilder();
        CriteriaQuery<Owner> query = builder.createQuery(Owner.class);
        Root<Owner> root = query.from(Owner.class);
        // No manager is given, so prepare keeps this root and the restrictions refer to it,
        // letting the caller add its own ordering by age.
        query.where(new Criteria<Owner, OwnerFilter>().use(root, query, builder).prepare(new OwnerFilter()).build().restrictions())
                .orderBy(builder.desc(root.get("age")));
        assertEquals(asList("Dan", "Bob"), names(manager.createQuery(query).getResultList()));
    }

    @Test
    void eachRestrictionComparesTheMethodsValue() throws CritersException {
        Map<Restriction, String> expected = new EnumMap<>(Restriction.class);
        expected.put(Restriction.EQUALS, "[Bob]");
        expected.put(Restriction.NOT_EQUALS, "[Ann, Cid, Dan]");
        expected.put(Restriction.GREATER_THAN, "[Cid, Dan]");
        expected.put(Restriction.GREATER_THAN_OR_EQUALS, "[Bob, Cid, Dan]");
        expected.put(Restriction.LESS_THAN, "[Ann]");
        expected.put(Restriction.LESS_THAN_OR_EQUALS, "[Ann, Bob]");
        // Each of the six methods compares age with 40 under a different restriction; removing its
        // expected entry makes a repeated restriction fail, and the emptiness check below proves
        // all six were seen.
        for (Method method : RestrictionFilter.class.getDeclaredMethods()) {
            Parameter parameter = method.getAnnotation(Parameter.class);
            assertEquals(expected.remove(parameter.restriction()), names(Owner.class,
                    (builder, root) -> ParameterExtractor.produce(new RestrictionFilter(), builder, root, parameter, method)));
        }
        assertTrue(expected.isEmpty());
        // The dotted name owner.name walks from Pet to its owner's name, so Bob's two pets match.
        assertEquals("[Kit, Tom]", names(Pet.class, (builder, root) -> new ParameterExtractor().generatePredicate(new PetFilter(), builder, root).get()));
    }

    @Test
    void foldsGroupsByTheirCombineAndAndsTheGroups() throws CritersException {
        // The two name parameters share the group "names" and are ORed, matching Ann and Cid; with
        // age above 20 and below 45 only Ann at 30 remains, since Cid is 50.
        assertEquals("[Ann]", names(Owner.class, (builder, root) -> new ParameterExtractor().generatePredicate(new GroupFilter(), builder, root).get()));
    }

    @Test
    void joinsEachRelationOntoTheOneBefore() throws CritersException {
        // The relations owner and then pets reach each pet's owner's pets; a pet named Kit exists
        // only under Bob, so Kit and Tom match, Kit counting as its own sibling.
        assertEquals("[Kit, Tom]", names(Pet.class, (builder, root) -> new RelationExtractor().generatePredicate(new PetFilter(), builder, root).get()));
    }

    @Test
    void refusesRelationsAndParametersTheEntityLacks() {
        // Pet has no toys field, Pet's owner is not a Collection although it is marked iterable,
        // and Owner has no colour attribute; each must end in a filtering exception.
        for (Filter<Pet> filter : asList(new MissingRelationFilter(), new NotIterableFilter(), new MissingParameterFilter())) {
            assertThrows(InvalidCritersFilteringException.class, () -> search(filter));
        }
    }

    @Test
    void refusesATargetThatIsNotAnEntity() {
        // String carries no @Entity, so prepare throws before the manager builds any query.
        assertThrows(InvalidCritersTargetException.class, () -> new Criteria<String, NotEntityFilter>().use(manager).prepare(new NotEntityFilter()));
        assertFalse(new Criteria<String, NotEntityFilter>().isSearchable(String.class));
        assertTrue(new Criteria<Owner, OwnerFilter>().isSearchable(Owner.class));
    }

    private static <E> List<E> search(Filter<E> filter) throws CritersException {
        // Builds a fresh Criteria for each call through the EntityManager setup; the Filter<E>
        // type argument lets one helper serve every filter.
        return manager.createQuery(new Criteria<E, Filter<E>>().use(manager).prepare(filter).build().criteria()).getResultList();
    }

    private static List<String> names(List<Owner> owners) {
        return owners.stream().map(owner -> owner.name).collect(Collectors.toList());
    }

    /**
     * Selects only the name of each matching entity, sorted ascending, and returns the list's
     * toString, so results compare as strings such as "[Kit, Tom]".
     */
    private static <E> String names(Class<E> type, Where<E> where) throws CritersException {
        CriteriaBuilder builder = manager.getCriteriaBuilder();
        CriteriaQuery<String> query = builder.createQuery(String.class);
        Root<E> root = query.from(type);
        query.select(root.get("name")).where(where.of(builder, root)).orderBy(builder.asc(root.get("name")));
        return manager.createQuery(query).getResultList().toString();
    }

    /**
     * Functional interface whose method may throw the checked CritersException, which a plain
     * BiFunction could not.
     */
    private interface Where<E> {
        Predicate of(CriteriaBuilder builder, Root<E> root) throws CritersException;
    }

    public static class OwnerFilter extends Filter<Owner> {
        @Parameter(name = "age", restriction = Restriction.GREATER_THAN_OR_EQUALS)
        public int age() {
            return 35;
        }

        @Relations(@Relation(name = "pets", iterable = true, parameters = @Parameter(name = "name", restriction = Restriction.GREATER_THAN)))
        public String pet() {
            return "Max";
        }
    }

    public static class AnyOwnerFilter extends Filter<Owner> {
    }

    /**
     * Every method returns 40, Bob's age, so each restriction splits the owners around Bob.
     */
    public static class RestrictionFilter extends Filter<Owner> {
        @Parameter(name = "age")
        public int equal() {
            return 40;
        }

        @Parameter(name = "age", restriction = Restriction.NOT_EQUALS)
        public int notEqual() {
            return 40;
        }

        @Parameter(name = "age", restriction = Restriction.GREATER_THAN)
        public int greater() {
            return 40;
        }

        @Parameter(name = "age", restriction = Restriction.GREATER_THAN_OR_EQUALS)
        public int greaterOrEqual() {
            return 40;
        }

        @Parameter(name = "age", restriction = Restriction.LESS_THAN)
        public int less() {
            return 40;
        }

        @Parameter(name = "age", restriction = Restriction.LESS_THAN_OR_EQUALS)
        public int lessOrEqual() {
            return 40;
        }
    }

    public static class GroupFilter extends Filter<Owner> {
        @Parameter(name = "name", combinate = @Combination(group = "names", combine = Combine.OR))
        public String ann() {
            return "Ann";
        }

        @Parameter(name = "name", combinate = @Combination(group = "names", combine = Combine.OR))
        public String cid() {
            return "Cid";
        }

        @Parameter(name = "age", restriction = Restriction.GREATER_THAN)
        public int above() {
            return 20;
        }

        @Parameter(name = "age", restriction = Restriction.LESS_THAN)
        public int below() {
            return 45;
        }
    }

    public static class PetFilter extends Filter<Pet> {
        @Parameter(name = "owner.name")
        public String owner() {
            return "Bob";
        }

        @Relations({@Relation(name = "owner"), @Relation(name = "pets", iterable = true, parameters = @Parameter(name = "name"))})
        public String sibling() {
            return "Kit";
        }
    }

    public static class MissingRelationFilter extends Filter<Pet> {
        @Relations(@Relation(name = "toys"))
        public String toy() {
            return "Ball";
        }
    }

    public static class NotIterableFilter extends Filter<Pet> {
        @Relations(@Relation(name = "owner", iterable = true))
        public String owner() {
            return "Bob";
        }
    }

    public static class MissingParameterFilter extends Filter<Pet> {
        @Parameter(name = "owner.colour")
        public String colour() {
            return "Red";
        }
    }

    public static class NotEntityFilter extends Filter<String> {
    }
}
