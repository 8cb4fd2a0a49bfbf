/*
 * JPA test entity with a generated id, a name and an age; its pets list is the inverse side mapped
 * by Pet.owner.
 */
package se.ixbefen.criters;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * Test entity owning {@link Pet}s
 */
@Entity
public class Owner {
    @Id
    @GeneratedValue
    Long id;
    String name;
    int age;
    @OneToMany(mappedBy = "owner")
    List<Pet> pets;

    Owner() {
    }

    Owner(String name, int age) {
        this.name = name;
        this.age = age;
    }
}
