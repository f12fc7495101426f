/*
 * Runs relay IP and port lookups off the caller's thread. start builds a GetRelayIpPortTask with
 * the server-info provider given to the constructor and submits it to a private thread pool; the
 * result reaches the callback from a pool thread.
 */
package com.v3.clsdk;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.StreamResultInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GetRelayIpPortManager {
	private static final String TAG = "GetRelayIpPortManager";
	
	private final int corePoolSize;
	private final int maximumPoolSize;
	private final int keepAliveTime;
	private final BlockingQueue<Runnable> workQueue;
	private final ThreadFactory threadFactory;
	private final ThreadPoolExecutor executor;

	private SessionDef.IGetLogonServerInfo mIGetLogonServerOfCamera;
	
	public GetRelayIpPortManager(SessionDef.IGetLogonServerInfo iGetLogonServerOfCamera){
		// Pool sizing: the first 10 running tasks each get a core thread, the next 15 wait in the
		// queue, then up to 10 more threads are made (20 in all), and extra threads idle for 1
		// second end; a further task is rejected.
		corePoolSize = 10;
		maximumPoolSize = 20;
		keepAliveTime = 1;		
		workQueue = new LinkedBlockingQueue<Runnable>(15);
		threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(final Runnable r) {
                // Threads are numbered from 1 in creation order, e.g. "Get Relay IP And Port Task
                // #1".
                return new Thread(r, "Get Relay IP And Port Task #" + threadNumber.getAndIncrement());
            }
        };
        
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
										 workQueue, threadFactory);
        mIGetLogonServerOfCamera = iGetLogonServerOfCamera;
	}
	
	/**
	 * A rejected or failed submission is caught and printed, so that task never runs and its
	 * callback is never called.
	 */
	private void executeTask(ITaskRunnable task) {
		try {
			synchronized(executor) {
				executor.execute(task);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private  void requestRelayIpPort(String srcId, 
										final String peerServerIp, 
										final String token, 
										final int cameraPort, 
										final String cameraId, 
										final String cameraIpAddress, 
										CLCallback<StreamResultInfo> callback) {
		// The task's fields take other names: cameraPort becomes its channel, cameraId its stream
		// id and cameraIpAddress its stream type.
		GetRelayIpPortTask task = new GetRelayIpPortTask(mIGetLogonServerOfCamera,
														callback, 	
														srcId, 
												        peerServerIp, 
												        token, 
												        cameraPort, 
												        cameraId, 
												        cameraIpAddress);
		
		this.executeTask(task);
	}
	
	public void start(final String srcId, 
			final String peerServerIp, 
			final String token,
			final int cameraPort,
			final String cameraId,
			final String cameraIpAddress, 
			CLCallback<StreamResultInfo> callback){

		this.requestRelayIpPort(srcId, 
						peerServerIp, 
						token, 
						cameraPort, 
						cameraId, 
						cameraIpAddress, 
						callback);
		 
	}
	
}
