/*
 * Deletes the row with the entity's _id from the table mapped to the given class, and reports
 * Cupboard's boolean result of whether a row was removed.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Entity;

import nl.qbusict.cupboard.DatabaseCompartment;

public class DeleteEntityRequest<T extends Entity> extends SimpleDataRequest<Boolean> {

    private T mDeleteItem;
    private Class<T> mClazz;

    public DeleteEntityRequest(DataAccessProvider dataAccessProvider, T deleteItem, Class<T> clazz, Listener<Boolean> listener) {
        super(dataAccessProvider, listener);
        mDeleteItem = deleteItem;
        mClazz = clazz;
    }

    @Override
    public Boolean queryDatabase(DatabaseCompartment dbc) {
        // Only _id is used, so the other fields of the passed entity do not affect which row is
        // deleted.
        return dbc.delete(mClazz, mDeleteItem._id);
    }
}
