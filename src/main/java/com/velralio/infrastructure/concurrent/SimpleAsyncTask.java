/*
 * Runs the AsyncExecutable passed first in execute's arguments on the background thread, handing
 * it the full argument array and returning its result to the base lifecycle.
 */
package com.velralio.infrastructure.concurrent;

public class SimpleAsyncTask< Params, Progress, Result > extends BaseAsyncTask<Object, Object, Object>{
	public static final String TAG = "XmlrpcTask";
	
	public SimpleAsyncTask(int type, int id){
		super(type, id);
	}
	
	public SimpleAsyncTask(int type, int id, BaseAsyncTaskListener listener){
		super(type, id);
		setListener(listener);
	}
		
	@Override
	protected Object doInBackground(Object... params) {
		AsyncExecutable execute = (AsyncExecutable) params[0];
		return execute.asyncExecute(params);
	}

}
