/*
 * JPA test entity with a generated id and a name; its many-to-one owner is the side that holds the
 * link to Owner.
 */
package se.ixbefen.criters;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Test entity owned by an {@link Owner}
 */
@Entity
public class Pet {
    @Id
    @GeneratedValue
    Long id;
    String name;
    @ManyToOne
    Owner owner;

    Pet() {
    }

    Pet(String name, Owner owner) {
        this.name = name;
        this.owner = owner;
    }
}
