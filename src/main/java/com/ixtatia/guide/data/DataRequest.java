package com.ixtatia.guide.data;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * A simple and powerful data access and management utility.
 * Uses a prioritized background thread for database access (IO) intensive work mixed with a main thread for
 * UI oriented tasks (light work).
 * Querying the API (also IO intensive) goes through the Volley request queue.
 */
public abstract class DataRequest {
    /**
     * Lower numbers run first, since PriorityExecutor takes the smallest key, so user requests go
     * ahead of background ones.
     */
    public static final int PRIORITY_USER = 1;
    public static final int PRIORITY_BACKGROUND = 2;


    private final DataAccessProvider mDataProvider;
    private final PriorityExecutor mDatabaseExecutor;
    private final PriorityExecutor mBackgroundExecutor;
    private final PriorityExecutor mUIExecutor;
    private final DatabaseCompartment mDatabase;
    private final RequestQueue mRequestQueue;

    /**
     * Read each time a task is posted, so setPriority must be called before dispatch to take
     * effect.
     */
    private int mPriority = PRIORITY_USER;

    public DataRequest(DataAccessProvider dataProvider) {
        mDataProvider = dataProvider;
        mDatabaseExecutor = dataProvider.getDatabaseExecutor();
        mUIExecutor = dataProvider.getUiExecutor();
        mDatabase = dataProvider.getDatabase();
        mRequestQueue = dataProvider.getRequestQueue();
        mBackgroundExecutor = dataProvider.getBackgroundExecutor();
    }

    /**
     * Returns this so a request can be set up and dispatched in one chain.
     */
    public DataRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public abstract void dispatch();


    /**
     * A Database query that is always executed on the internal database.
     * The query results are handled on the UI thread.
     * @param <TResult> The result of running the managed DB query
     */
    public abstract class DatabaseQuery<TResult> {

        /**
         * Written on the database thread and read on the UI thread; the UI task is posted only
         * after the write.
         */
        private TResult result = null;

        private Runnable getTaskForDatabase() {
            return new Runnable() {
                @Override
                public void run() {
                    // Holding the database lock keeps queries from several executors from
                    // interleaving on the same compartment. A query that throws still ends its
                    // task, so the wake lock is released.
                    try {
                        synchronized(mDatabase) {
                            result = query(mDatabase);
                        }
                    } catch (RuntimeException e) {
                        mDataProvider.taskFinished();
                        throw e;
                    }
                    // Result handling is posted rather than run here so manage always runs on the
                    // UI executor.
                    mUIExecutor.post(getTaskForUI(), mPriority);
                }
            };
        }

        private Runnable getTaskForUI() {
            return new Runnable() {
                @Override
                public void run() {
                    manage(result);
                    // Every taskStarted in dispatch or run is matched here, after manage; if query
                    // throws, this is never reached and the database task ends the task instead.
                    mDataProvider.taskFinished();
                }
            };
        }


        public abstract TResult query(DatabaseCompartment database);

        public abstract void manage(TResult result);


        /**
         * Asynchronously run this DatabaseQuery
         */
        public void dispatch() {
            mDataProvider.taskStarted();
            mDatabaseExecutor.post(getTaskForDatabase(), mPriority);
        }

        /**
         * Runs the query and the result handling in the calling thread.
         * It will BLOCK the current thread until it is finished!!!
         */
        public void run() {
            // Runs both halves in the caller's thread, so no UI task is posted.
            mDataProvider.taskStarted();
            synchronized(mDatabase) {
                result = query(mDatabase);
            }
            getTaskForUI().run();
        }
    }



    /**
     * A background task request that can get parameters assigned and will run in a prioritized
     * thread.
     * The result will be managed by the UI thread.
     */
    public abstract class BackgroundQuery<TQuery, TResult> {

        private TQuery query;
        private TResult result = null;


        public BackgroundQuery(TQuery query) {
            this.query = query;
        }

        private Runnable getTaskForBackground() {
            return new Runnable() {
                @Override
                public void run() {
                    // Written on the background thread and read by the UI task, which is posted
                    // only after this assignment. A query that throws still ends its task.
                    try {
                        result = BackgroundQuery.this.query(query);
                    } catch (RuntimeException e) {
                        mDataProvider.taskFinished();
                        throw e;
                    }
                    mUIExecutor.post(getTaskForUI(), mPriority);
                }
            };
        }

        private Runnable getTaskForUI() {
            return new Runnable() {
                @Override
                public void run() {
                    manage(result);
                    mDataProvider.taskFinished();
                }
            };
        }


        public abstract TResult query(TQuery query);

        public abstract void manage(TResult result);


        /**
         * Asynchronously run this BackgroundQuery
         */
        public void dispatch() {
            mDataProvider.taskStarted();
            mBackgroundExecutor.post(getTaskForBackground(), mPriority);
        }
    }




    /**
     * The API Query request that is sent through the Volley request queue.
     */
    public abstract class ApiQuery<TResult> {

        private Request<TResult> assembleRequest() {

            return createRequest(

                    new Response.Listener<TResult>() {
                        @Override
                        public void onResponse(TResult response) {
                            // Volley delivers the response on its delivery thread; taskFinished
                            // follows manage in both listeners.
                            manage(response);
                            mDataProvider.taskFinished();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            manageError(error);
                            mDataProvider.taskFinished();
                        }
                    });
        }

        /**
         * Handle the query result.
         */
        public abstract void manage(TResult result);

        /**
         * Override to react to failures; taskFinished is called whether or not this does anything.
         */
        public void manageError(VolleyError error) {
            // default behaviour: do nothing
        }

        /**
         * Create volley request
         */
        public abstract Request<TResult> createRequest(Response.Listener<TResult> listener, Response.ErrorListener errorListener);

        /**
         * Dispatch the query to the network layer.
         */
        public void dispatch() {
            mDataProvider.taskStarted();
            // Each call builds a fresh Volley request, so a query object can be dispatched more
            // than once.
            mRequestQueue.add(assembleRequest());
        }
    }

}
