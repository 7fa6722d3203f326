/*
 * Runs submitted requests as jobs and hands each job's merged outcome to its callback at most
 * once. Every state change happens under the lock taken from the dispatcher config, and
 * SyncHandler also takes that lock around each delegated result. submit creates a job with the
 * next id, adds it to the pending list and runs the subclass's runner at once. The runner then
 * reports through complete, which always finishes, or through tryFinish, which finishes only when
 * no step is left undone.
 */
package org.jaltavo.tasks.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskQueue implements Task {
	private final List<Job> pending;
	private final AtomicInteger nextId;
	protected final DispatcherConfig config;
	protected final Object lock;

	protected TaskQueue(DispatcherConfig config) {
		this.pending = new ArrayList<TaskQueue.Job>();
		this.nextId = new AtomicInteger();
		this.config = config;
		this.lock = config.lock;
	}

	protected abstract Runnable createRunner(Job job);

	@Override
	public int submit(final Request request, final Callback callback) {
		synchronized (this.lock) {
			final Job job = new Job(request, callback);
			this.pending.add(job);
			// The runner starts on the calling thread while the lock is held. Intrinsic locks are
			// reentrant, so the runner may call complete or tryFinish right away, and the job can
			// be done before its id is returned.
			job.start();
			return job.id;
		}
	}

	protected final <R> ResultHandler<R> wrap(final ResultHandler<R> delegate) {
		return new SyncHandler<R>(delegate);
	}

	private final class SyncHandler<R> implements ResultHandler<R> {
		private final ResultHandler<R> delegate;

		public SyncHandler(final ResultHandler<R> delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onError(final int stepId, final Exception exc) {
			synchronized (TaskQueue.this.lock) {
				this.delegate.onError(stepId, exc);
			}
		}

		@Override
		public void onResult(final R result) {
			synchronized (TaskQueue.this.lock) {
				this.delegate.onResult(result);
			}
		}
	}

	protected final class Job {
		private final int id;
		private final Request request;
		private final Outcome results;
		private Callback callback;

		public Job(final Request request, final Callback callback) {
			this.id = TaskQueue.this.nextId.getAndIncrement();
			this.results = new Outcome();
			this.request = request.copy();
			this.callback = callback;
		}

		private void finish() {
			Preconditions.checkState(Thread.holdsLock(TaskQueue.this.lock),
					"Must be synchronized");
			if (this.callback != null) {
				TaskQueue.this.pending.remove(this);
				final Callback callback = this.callback;
				// Clearing the callback before delivery means any later finish call, and isDone,
				// sees the job as finished, so results reach the callback at most once.
				this.callback = null;
				callback.deliver(this.results);
			}
		}

		private boolean hasPending() {
			Preconditions.checkState(Thread.holdsLock(TaskQueue.this.lock),
					"Must be synchronized");
			// An outcome with no steps counts as having none pending, so tryFinish finishes at
			// once.
			for (final Step step : this.results) {
				if (!step.done)
					return true;
			}
			return false;
		}

		public void complete(final Outcome outcome) {
			synchronized (TaskQueue.this.lock) {
				this.results.merge(outcome);
				finish();
			}
		}

		public Request getRequest() {
			return this.request;
		}

		public boolean isDone() {
			synchronized (TaskQueue.this.lock) {
				return this.callback == null;
			}
		}

		public void start() {
			createRunner(this).run();
		}

		public boolean tryFinish(final Outcome outcome) {
			boolean finished = false;
			synchronized (TaskQueue.this.lock) {
				this.results.merge(outcome);
				if (!hasPending()) {
					finish();
					finished = true;
				}
			}
			return finished;
		}
	}
}
