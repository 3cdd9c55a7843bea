/*
 * Builds an Error reporting that the main thread was unresponsive for a given duration. Instead of
 * its own stack trace, it carries thread stack dumps as a chain of causes. createWithThreads
 * gathers the main thread plus threads whose names start with a prefix, orders them, and links one
 * ThreadDumpCause per thread. createForMainThread links only the main thread's dump. Each cause
 * shows the frames held by its enclosing ThreadDump as its own trace.
 */
package com.lansario.aarwatch;

import android.os.Looper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class AARError extends Error {
	public final long duration;

	private AARError(ThreadDump.ThreadDumpCause cause, long duration) {
		super("Not Responding for at least " + duration + " ms.", cause);
		this.duration = duration;
	}

	@Override
	public Throwable fillInStackTrace() {
		setStackTrace(new StackTraceElement[0]);
		return this;
	}

	static AARError createWithThreads(long duration, String threadPrefix, boolean collectEmpty) {
		final Thread mainThread = Looper.getMainLooper().getThread();
		// Sorts the main thread last and the others by name in descending order, so after chaining
		// the main thread's dump is the direct cause and the rest follow in ascending name order;
		// threads with equal names compare as 0, so the map keeps only one of them.
		Map<Thread, StackTraceElement[]> threads = new TreeMap<>(new Comparator<Thread>() {
			@Override
			public int compare(Thread t1, Thread t2) {
				if (t1 == t2) {
					return 0;
				} else if (t1 == mainThread) {
					return 1;
				} else if (t2 == mainThread) {
					return -1;
				} else {
					return t2.getName().compareTo(t1.getName());
				}
			}
		});
		for (Map.Entry<Thread, StackTraceElement[]> entry: Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey() == mainThread
				|| (entry.getKey().getName().startsWith(threadPrefix)
					&& (collectEmpty || entry.getValue().length > 0)))
			{
				threads.put(entry.getKey(), entry.getValue());
			}
		}
		// If the main thread is absent from Thread.getAllStackTraces, its trace is taken directly,
		// so it is always in the chain.
		if (!threads.containsKey(mainThread)) {
			threads.put(mainThread, mainThread.getStackTrace());
		}

		// Each thread's dump becomes the cause of the next, ending with the main thread
		ThreadDump.ThreadDumpCause cause = null;
		for (Map.Entry<Thread, StackTraceElement[]> entry: threads.entrySet()) {
			ThreadDump dump = new ThreadDump(describeThread(entry.getKey()), entry.getValue());
			cause = dump.new ThreadDumpCause(cause);
		}
		return new AARError(cause, duration);
	}

	static AARError createForMainThread(long duration) {
		Thread thread = Looper.getMainLooper().getThread();
		StackTraceElement[] trace = thread.getStackTrace();
		ThreadDump mainThread = new ThreadDump(describeThread(thread), trace);
		ThreadDump.ThreadDumpCause mainThreadCause = mainThread.new ThreadDumpCause(null);
		return new AARError(mainThreadCause, duration);
	}

	private static String describeThread(Thread thread) {
		return thread.getName() + " (state = " + thread.getState() + ")";
	}

	/**
	 * Serializable because each ThreadDumpCause is an inner Throwable that holds a reference to
	 * its ThreadDump, which gets serialized along with it.
	 */
	private static class ThreadDump implements Serializable {
		private class ThreadDumpCause extends Throwable {
			private ThreadDumpCause(ThreadDumpCause cause) {
				super(threadName, cause);
			}

			@Override
			public Throwable fillInStackTrace() {
				setStackTrace(stackTrace);
				return this;
			}
		}

		private final String threadName;
		private final StackTraceElement[] stackTrace;

		private ThreadDump(String threadName, StackTraceElement[] stackTrace) {
			this.threadName = threadName;
			this.stackTrace = stackTrace;
		}
	}
}
