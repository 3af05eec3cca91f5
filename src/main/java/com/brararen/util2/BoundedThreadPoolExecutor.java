package com.brararen.util2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A small pool with a bounded queue: when the queue is full the oldest waiting task is dropped
 * (and cancelled, if it is a CancellableTask) to make room for the new one.
 */
public class BoundedThreadPoolExecutor extends ThreadPoolExecutor {
	private static final int THREADS = 3;
	private static final int QUEUE_SIZE = 32;

	public BoundedThreadPoolExecutor() {
		// Core and maximum are both 3, so the pool never grows past 3 threads. With core timeout
		// allowed, threads idle for 30 s end.
		super(THREADS, THREADS, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(QUEUE_SIZE));
		allowCoreThreadTimeOut(true);
	}

	@Override
	public synchronized void execute(Runnable command) {
		BlockingQueue<Runnable> queue = getQueue();
		// Without dropping a task, a full queue with all 3 threads busy would make super.execute
		// reject the new task.
		if (queue.remainingCapacity() == 0) {
			Runnable oldest = queue.poll();
			if (oldest instanceof CancellableTask) {
				((CancellableTask) oldest).cancel();
			}
		}
		super.execute(command);
	}
}
