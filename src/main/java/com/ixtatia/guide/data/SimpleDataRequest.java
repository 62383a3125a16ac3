package com.ixtatia.guide.data;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * A Request that does not have any children and just wants to run a query on the database
 */
public abstract class SimpleDataRequest<TResult> extends DataRequest {

    /**
     * Holds a single DatabaseQuery, so dispatch and run both go through it.
     */
    private final DatabaseQuery<TResult> query = new DatabaseQuery<TResult>() {
        @Override
        public TResult query(DatabaseCompartment database) {
            return queryDatabase(database);
        }

        @Override
        public void manage(TResult result) {
            // The listener is called with whatever the query returned, null when nothing matched.
            if (listener != null) {
                listener.onResult(result);
            }
        }
    };
    private final Listener<TResult> listener;


    public SimpleDataRequest(DataAccessProvider dataProvider, Listener<TResult> listener) {
        super(dataProvider);
        this.listener = listener;
    }


    @Override
    public void dispatch() {
        query.dispatch();
    }


    /**
     * Blocks the calling thread and calls back on it, not on the UI executor.
     */
    public void run() {
        query.run();
    }


    /**
     * The actual database query.
     */
    public abstract TResult queryDatabase(DatabaseCompartment database);


    public interface Listener<TResult> {
        void onResult(TResult result);
    }


}
