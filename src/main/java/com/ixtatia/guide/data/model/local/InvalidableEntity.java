/*
 * Adds a valid flag to stored records and builds selections that keep only rows whose valid column
 * equals 1.
 */
package com.ixtatia.guide.data.model.local;

public abstract class InvalidableEntity extends Entity {

    private static final String COLUMN_VALID = "valid";

    public boolean valid = true;

    /**
     * Ends with AND so that a caller can append further conditions.
     */
    protected static final String selectionIsValidAnd() {
        return selectionIsValid() + QUERY_AND;
    }

    public static final String selectionIsValid() {
        return COLUMN_VALID + QUERY_EQUALS_ONE;
    }
}
