/*
 * Process-wide holder of a thread pool for StringRequest tasks and of one HttpServiceImpl;
 * getInstance creates it lazily under a class lock and keeps the first caller's context.
 */
package com.baidu.nuomi.sale;

import android.content.Context;

import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.task.TaskExecutor;
import com.baidu.nuomi.sale.task.ThreadHelper;
import com.baidu.nuomi.sale.task.ThreadPoolTaskExecutor;

public class RequestManager {
	private final int cpuCount;
	private final ThreadHelper threadPool;
	private final TaskExecutor requestDispatcher;
	private static RequestManager instance;
	
	private Context context;
	
	private HttpServiceImpl httpService;
	
	/**
	 * Public, so callers can also build separate instances beside the shared one.
	 */
	public RequestManager(Context context) {
		cpuCount = Runtime.getRuntime().availableProcessors();
        // Pool size is twice the processor count plus one, so 4 cores give 9 threads.
        threadPool = new ThreadHelper("app-default", (cpuCount * 2 + 1));
        requestDispatcher = new ThreadPoolTaskExecutor(threadPool);
        
        this.context = context;
        this.httpService = new HttpServiceImpl(context);
	}
	
	public static RequestManager getInstance(Context context) {
		synchronized (RequestManager.class) {
			if(instance == null) {
				instance = new RequestManager(context);
			}
		}
		return instance;
	}
	
	public HttpServiceImpl getHttpService() {
		return httpService;
	}
	
	
	public void execute(StringRequest request) {
		requestDispatcher.execute(request);
	}
	
}
