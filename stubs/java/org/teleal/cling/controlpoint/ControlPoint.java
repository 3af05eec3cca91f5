// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.controlpoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.teleal.cling.registry.Registry;
import org.teleal.cling.standin.MediaRenderer;

/**
 * Runs actions, subscriptions and searches one after another on its own thread. Events of the
 * subscriptions are sent whenever that thread has nothing else queued, so the changes made by one
 * burst of requests reach the subscriber as one LastChange.
 */
public class ControlPoint {
	private final Registry registry;
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	private final List<SubscriptionCallback> subscriptions = new CopyOnWriteArrayList<SubscriptionCallback>();
	private final Thread worker;
	private volatile boolean running = true;

	public ControlPoint(Registry registry) {
		this.registry = registry;
		worker = new Thread(new Worker(this), "cling-controlpoint");
		worker.setDaemon(true);
		worker.start();
	}

	public Registry getRegistry() {
		return registry;
	}

	public void execute(ActionCallback callback) {
		queue.add(callback);
	}

	public void execute(SubscriptionCallback callback) {
		callback.setControlPoint(this);
		queue.add(callback);
	}

	/** Searches for all devices (ssdp:all); each device that answers is added to the registry. */
	public void search() {
		queue.add(new Search(this));
	}

	void add(SubscriptionCallback callback) {
		subscriptions.add(callback);
	}

	void remove(SubscriptionCallback callback) {
		subscriptions.remove(callback);
	}

	void wake() {
		queue.add(Search.NOTHING);
	}

	/** Ends the subscriptions and stops the thread. */
	public void shutdown() {
		for (SubscriptionCallback s : subscriptions) {
			s.end();
		}
		running = false;
		worker.interrupt();
	}

	void loop() {
		while (running) {
			try {
				Runnable task = queue.poll();
				if (task == null) {
					for (SubscriptionCallback s : subscriptions) {
						s.deliver();
					}
					task = queue.take();
				}
				task.run();
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	static class Worker implements Runnable {
		final ControlPoint controlPoint;

		Worker(ControlPoint controlPoint) {
			this.controlPoint = controlPoint;
		}

		@Override
		public void run() {
			controlPoint.loop();
		}
	}

	/** The answer to an M-SEARCH: every device on the network announces itself. */
	static class Search implements Runnable {
		static final Runnable NOTHING = new Search(null);
		final ControlPoint controlPoint;

		Search(ControlPoint controlPoint) {
			this.controlPoint = controlPoint;
		}

		@Override
		public void run() {
			if (controlPoint != null) {
				controlPoint.registry.addDevice(MediaRenderer.get().getDevice());
			}
		}
	}
}
