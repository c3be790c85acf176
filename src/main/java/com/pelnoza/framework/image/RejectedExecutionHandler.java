package com.pelnoza.framework.image;

public interface RejectedExecutionHandler {

	/**
	 * ThreadPoolExecutor resolves to this package's class, not the java.util.concurrent one.
	 */
	void rejectedExecution(Runnable r, ThreadPoolExecutor executor);

}
