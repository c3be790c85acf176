package com.pelnoza.framework.image;

import java.util.concurrent.ThreadPoolExecutor;

public interface RejectedExecutionHandler {

	/**
	 * ThreadPoolExecutor is the java.util.concurrent one; this interface is unused.
	 */
	void rejectedExecution(Runnable r, ThreadPoolExecutor executor);

}
