/*
 * Base class for stored records. It supplies the _id key, equality and hashing based on that id,
 * and SQL selection and ordering strings built from column names. Subclasses pass their own column
 * names to toQuery to form parameterized WHERE clauses.
 */
package com.ixtatia.guide.data.model.local;

public abstract class Entity {

    protected static final String QUERY_EQUALS = "=?";
    protected static final String QUERY_EQUALS_AND = "=? AND ";
    protected static final String QUERY_EQUALS_ONE = "=1";
    protected static final String QUERY_AND = " AND ";
    protected static final String QUERY_LIKE = " LIKE ?";

    protected static final String QUERY_ASC = " ASC";
    protected static final String QUERY_DESC = " DESC";

    private static final String COLUMN_ID = "_id";

    public static String selectionById() {
        return toQuery(COLUMN_ID);
    }

    // *** REGULAR OBJECT ID STARTS ***

    public Long _id;

    @Override
    public int hashCode() {
        // Uses the id's int value once an id is set, and the identity hash before that, so an
        // object's hash changes when it first receives an id.
        return _id == null ? super.hashCode() : _id.intValue();
    }

    @Override
    public boolean equals(Object obj) {
        // Records of different classes never compare equal, even with the same id; a Bookmark and
        // a Document that both have _id 5 differ. When either side lacks an id, equality falls
        // back to object identity.
        if (!this.getClass().equals(obj.getClass())) {
            return false;
        }

        Entity entity = (Entity) obj;
        if (entity._id != null && _id != null) {
            return entity._id.equals(_id);
        }

        return super.equals(obj);
    }

    // *** REGULAR OBJECT ID ENDS ***

    protected static String toQuery(String... columns) {
        // Joins columns with placeholders: toQuery(a, b) gives a=? AND b=?, a single column gives
        // a=?, and no columns give an empty string.
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            query.append(columns[i]);
            if (i == columns.length - 1) {
                query.append(QUERY_EQUALS);
            }
            else {
                query.append(QUERY_EQUALS_AND);
            }
        }
        return query.toString();
    }

    public static String orderByIdAscending() {
        return COLUMN_ID + QUERY_ASC;
    }

    public static String orderByIdDescending() {
        return COLUMN_ID + QUERY_DESC;
    }
}
