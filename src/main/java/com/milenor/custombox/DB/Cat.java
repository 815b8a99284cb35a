/*
 * Hash-based collections keep a single Cat per category id, because equals and hashCode both read
 * only categoryId and ignore the name.
 */
package com.milenor.custombox.DB;

/**
 * A channel category. Two Cats are equal when their category ids are.
 */
public class Cat {
    public long categoryId;
    public String categoryName;

    @Override
    public boolean equals(Object o) {
        return o instanceof Cat && ((Cat) o).categoryId == categoryId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(categoryId);
    }
}
