/*
 * Runs jobs in priority order on a wrapped Executor, which is a single-thread one by default. post
 * files the job at the end of a list for its priority and schedules one run of the internal job.
 * That run takes the first job from the lowest-numbered priority list. With one worker thread, a
 * job posted at priority 1 overtakes jobs still waiting at priority 2.
 */
package com.ixtatia.guide.data;

import java.util.LinkedList;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PriorityExecutor {

    private static final String TAG = PriorityExecutor.class.getSimpleName();

    private Runnable mInternalJob = new Runnable() {
        @Override
        public void run() {
            Runnable job = null;
            // Each scheduled run removes at most one job, matching the single run scheduled per
            // post. Emptied lists are removed so the first key always leads to pending work.
            synchronized (mPriorityQueues) {
                Integer firstKey = mPriorityQueues.firstKey();
                if (firstKey != null) {
                    LinkedList<Runnable> jobs = mPriorityQueues.get(firstKey);
                    job = jobs.removeFirst();
                    if (jobs.isEmpty()) {
                        mPriorityQueues.remove(firstKey);
                    }
                }
            }

            if (job != null) {
                // Exceptions thrown by a job are swallowed, so one failing job does not stop later
                // runs.
                try {
                    job.run();
                } catch (Exception e) {
                    // failing jobs are ignored
                }
            }
        }
    };

    private final SortedMap<Integer, LinkedList<Runnable>> mPriorityQueues = new TreeMap<Integer, LinkedList<Runnable>>();
    private final Executor mInternalExecutor;


    public PriorityExecutor(Executor executor) {
        mInternalExecutor = executor;
    }

    public PriorityExecutor() {
        this(Executors.newSingleThreadExecutor());
    }


    public void post(Runnable job, int priority) {
        synchronized (mPriorityQueues) {
            if (!mPriorityQueues.containsKey(priority)) {
                mPriorityQueues.put(priority, new LinkedList<Runnable>());
            }
            // Jobs with the same priority keep their posting order.
            mPriorityQueues.get(priority).addLast(job);
        }

        mInternalExecutor.execute(mInternalJob);
    }

}
