/*
 * Queues task parameter arrays in order and drains them from the head into process whenever tasks
 * are registered or requestTasks is called.
 */
package com.velralio.infrastructure.concurrent;

import java.util.ArrayList;

public class AsyncTaskManager{
	private int m_maxConcurentTasks;
	private ArrayList< Object[] > m_waitingTasks;
	
	/**
	 * The limit argument is stored in m_maxConcurentTasks.
	 */
	public AsyncTaskManager(int maxConcurentTasks){
		m_maxConcurentTasks = maxConcurentTasks;
		m_waitingTasks = new ArrayList< Object[] >();
	}
	
	public void registerTasks( ArrayList< Object[] > sequentTasks ){
		if (sequentTasks!=null) {
			// A null list adds nothing but still triggers a drain.
			m_waitingTasks.addAll( sequentTasks );
		}
		requestTasks();
		
	}
	
	public void registerTasks( Object... params ){
		m_waitingTasks.add( params );
		requestTasks();
	}
	
	public void requestTasks(){
		int size = m_waitingTasks.size();
		if( size>0 ){
			while( !m_waitingTasks.isEmpty() && m_waitingTasks.size()<m_maxConcurentTasks ){
				Object[] task = m_waitingTasks.remove( 0 );
				process(task);
			}
		}
	}
	
	/**
	 * Does nothing here; subclasses override it to run each dequeued parameter array.
	 */
	public void process( Object... params ){
	}
}
