/*
 * Runs Task objects on one process-wide fixed thread pool and keeps each task's Future.
 * getInstance creates the pool on its first call. execute attaches the shared callback listener to
 * the task, submits it and stores its Future, unless the task is already tracked. shutdown cancels
 * every tracked Future with interruption, clears the map, shuts down the pool and drops the
 * instance, so a later getInstance builds a fresh pool.
 */
package com.autonavi.tbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池任务执行器
 */
public class TaskExecutor {
	private static TaskExecutor instance;
	private ExecutorService executor;

	/**
	 * Keyed by task so a task already tracked is not submitted again; remove takes an entry out
	 * and cancels it only when asked.
	 */
	private ConcurrentHashMap<Task, Future<?>> futureMap = new ConcurrentHashMap<Task, Future<?>>();

	private Task.Listener callback = new TaskCallback(this);

	/**
	 * @param num 线程数量
	 */
	private TaskExecutor(int num) {
		super();
		try {
			executor = Executors.newFixedThreadPool(num);
		} catch (Throwable h) {
			h.printStackTrace();
		}
	}

	/**
	 * 获取实例，首次调用时按给定线程数创建
	 */
	public synchronized static TaskExecutor getInstance(int num) {
		// The thread count matters only on the first call; later calls return the existing
		// executor whatever num they pass.
		if (instance == null) {
			instance = new TaskExecutor(num);
		}
		return instance;
	}

	/**
	 * @throws TaskException 线程池出错时抛出
	 */
	public void execute(final Task task) throws TaskException {
		try {
			// 已经存在就不执行;
			if (!contains(task)) {
				task.listener = callback;
				Future<?> futute = this.executor.submit(task);

				if (futute != null) {
					put(task, futute);
				}
			}
		} catch (Throwable e) {
			// Every failure, including a null executor left by a failed constructor, reaches the
			// caller as this TaskException without the original cause.
			throw new TaskException("thread pool has exception");
		}
	}

	/**
	 * 结束,关闭线程池
	 */
	public synchronized static void shutdown() {
		try {
			// With no live instance this throws NullPointerException, which the catch below
			// prints.
			instance.cancelAll();
			instance = null;
		} catch (Throwable h) {
			h.printStackTrace();
		}
	}

	private void cancelAll() {
		try {
			for (Map.Entry<Task, Future<?>> entry : futureMap.entrySet()) {
				Task t = entry.getKey();
				Future<?> f = futureMap.get(t);
				if (f != null) {
					try {
						f.cancel(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			this.futureMap.clear();
			executor.shutdown();
		} catch (Throwable h) {
			h.printStackTrace();
		}
	}

	private synchronized boolean contains(final Task task) {
		boolean contains = false;
		try {
			contains = futureMap.containsKey(task);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return contains;
	}

	private synchronized void put(Task task, Future<?> future) {
		try {
			futureMap.put(task, future);
		} catch (Throwable h) {
			h.printStackTrace();
		}
	}

	private synchronized void remove(Task task, boolean isCancelled) {
		try {
			Future<?> future = futureMap.remove(task);
			if (isCancelled && future != null) {
				future.cancel(true);
			}
		} catch (Throwable h) {
			h.printStackTrace();
		}
	}
}
