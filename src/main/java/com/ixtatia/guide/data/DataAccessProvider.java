/*
 * Holds the shared services that data requests run on: executors for main-thread, database and
 * background work, the Cupboard database and a Volley request queue. It also counts running tasks,
 * so a partial wake lock is held from the first taskStarted until the last matching taskFinished.
 */
package com.ixtatia.guide.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixtatia.guide.util.SL;

import java.util.concurrent.Executors;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

public class DataAccessProvider implements SL.IService {

	private final Context mContext;
	private final PriorityExecutor mUIExecutor;
	private final PriorityExecutor mBackgroundExecutor;
	private final PriorityExecutor mDatabaseExecutor;
	private final DatabaseCompartment mDatabase;
	private final RequestQueue mRequestQueue;
	private int mNumberOfRunningTasks;
	private final PowerManager.WakeLock mWakeLock;

	public DataAccessProvider(Context c) {
		// UI work runs on the main looper, database work on a default PriorityExecutor and
		// background work on a four-thread pool. The database is opened writable here, so table
		// creation or upgrade runs on the calling thread.
		this(
				c,
				new PriorityExecutor(new HandlerExecutor(new Handler(Looper.getMainLooper()))),
				new PriorityExecutor(),
				CupboardFactory.cupboard().withDatabase(new CupboardSQLiteOpenHelper(c).getWritableDatabase()),
				Volley.newRequestQueue(c),
				new PriorityExecutor(Executors.newFixedThreadPool(4))
		);
	}

	public DataAccessProvider(
			Context c,
			PriorityExecutor uiExecutor,
			PriorityExecutor dbExecutor,
			DatabaseCompartment dbCompartment,
			RequestQueue requestQueue,
			PriorityExecutor executor
	) {
		mContext = c;
		mUIExecutor = uiExecutor;
		mDatabaseExecutor = dbExecutor;
		mDatabase = dbCompartment;
		mRequestQueue = requestQueue;
		mBackgroundExecutor = executor;
		mNumberOfRunningTasks = 0;
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, c.getPackageName());
	}

	public Context getContext() {
		return mContext;
	}

	public PriorityExecutor getBackgroundExecutor() {
		return mBackgroundExecutor;
	}

	public PriorityExecutor getUiExecutor() {
		return mUIExecutor;
	}

	public PriorityExecutor getDatabaseExecutor() {
		return mDatabaseExecutor;
	}

	public DatabaseCompartment getDatabase() {
		return mDatabase;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * With two overlapping tasks, the lock is acquired at the first start and released at the
	 * second finish. Each taskStarted needs exactly one taskFinished.
	 */
	public synchronized void taskStarted() {
		if (mNumberOfRunningTasks == 0) {
			mWakeLock.acquire();
		}
		mNumberOfRunningTasks++;
	}

	public synchronized void taskFinished() {
		mNumberOfRunningTasks--;
		if (mNumberOfRunningTasks == 0) {
			mWakeLock.release();
		}
	}

}
