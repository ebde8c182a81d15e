/*
 * Hands screen tasks to one background thread that runs them in submission order, after giving
 * each a rising ID, a submit time and a shown progress dialog.
 */
package gnnt.MEBS.FrameWork.services;

import gnnt.MEBS.IPostRepVOToUI.task.BaseTask;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the screens' tasks one by one on a worker thread.
 */
public class MainService {
	/**
	 * A single thread, so a queued task starts only after the one before it has finished.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static final AtomicLong taskIds = new AtomicLong();

	/** Stamps the task, shows its progress dialog on the caller's thread and queues it. */
	public static void addTask(BaseTask task) {
		task.setTaskId(taskIds.incrementAndGet());
		task.setSubmitTime(new Date());
		// Runs before queuing, so the dialog is already up when the worker picks the task up.
		task.showProgressDialog();
		worker.execute(task);
	}
}
