/*
 * Base AsyncTask that ties a task's lifecycle to the UI. Before running, it shows a shared
 * progress view and disables the blocking views. After finishing or cancelling, it re-enables
 * those views, hides the progress view once no task uses it, and reports each stage to an optional
 * listener that can tell tasks apart by type and id.
 */
package com.velralio.infrastructure.concurrent;

import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;
import java.util.Vector;

public abstract class BaseAsyncTask< Params, Progress, Result > extends AsyncTask< Object, Object, Object >{
	private Vector< View > m_blockViews;

	private HashMap<String,Object> m_extraData;
	
	private int m_id;
	private int m_type;
	private Object m_param;
	protected BaseAsyncTaskListener m_listener;
	private View m_progress;
	private View m_blockView;
	
	public BaseAsyncTask(int type, int id){
		super();
		m_type = type;
		m_id = id;
	}

	public int getId(){
		return m_id;
	}
	
	public int getType(){
		return m_type;
	}
	
	public void setListener(BaseAsyncTaskListener listener){
		m_listener = listener;
	}
	
	public void setProgressView(View progress){
		m_progress = progress;
	}

	public void setBlockView(View view){
		m_blockView = view;
	}
	
	public void addBlockView(View view){
		if (m_blockViews==null) {
			m_blockViews = new Vector< View >();
		}
		
		if (!m_blockViews.contains(view)) {
			m_blockViews.add(view);
		}
	}
	
	public void putExtraData(String key, Object value){
		if (m_extraData==null) {
			m_extraData=new HashMap<String,Object>();
		}
		m_extraData.put(key, value);
	}
	
	public Object getExtraData(String key){
		if (m_extraData==null) return null;
		return m_extraData.get(key);
	}
	
	public void setParam(Object param){
		m_param = param;
	}
	
	public Object getParam(){
		return m_param;
	}
	
	/**
	 * The progress view's tag counts the tasks using it. Two tasks sharing a spinner set it to 1
	 * then 2, and it hides only when the second finish brings it back to 0.
	 */
	private void updateProgressView(boolean isAdd){
		if (m_progress==null) {
			return;
		}
		
		if(isAdd){
			Integer num = (Integer)m_progress.getTag();
			if( num!=null && num!=0 ){
				m_progress.setTag(num+1);
			}else{
				m_progress.setTag(1);
			}
			m_progress.setVisibility(View.VISIBLE);
		}else{
			Integer num = (Integer)m_progress.getTag();
			num--;
			if (num<=0) {
				num = 0;
				m_progress.setVisibility(View.GONE);
			}
			m_progress.setTag(num);
		}
	}
	
	private void blockViews(boolean block){
		if (m_blockView!=null) {
			m_blockView.setEnabled(!block);
		}
		
		if (m_blockViews!=null&&!m_blockViews.isEmpty()) {
			int count = m_blockViews.size();
			for (int i = 0; i < count; i++) {
				View view = m_blockViews.get(i);
				view.setEnabled(!block);
			}
		}
	}


	@Override
	public void onPreExecute() {
		updateProgressView(true);
		blockViews(true);
		if(m_listener!=null){
			m_listener.onTaskPreExecute(this);
		}
	}

	public void onProgressUpdate(Object value) {
		if (m_listener!=null) {
			m_listener.onTaskProgressUpdate(this, value);
		}
	}

	@Override
	public void onProgressUpdate(Object... values) {
		// A single progress value is passed unwrapped; zero or several values are passed as the
		// array itself.
		onProgressUpdate(values.length == 1 ? values[0] : (Object) values);
	}

	@Override
	public void onPostExecute(Object value) {
		blockViews(false);
		// Block views, extra data and param are released after completion, so the finished task
		// keeps no references to them.
		m_blockView = null;
		if(m_blockViews!=null){
			m_blockViews.removeAllElements();
			m_blockViews = null;
		}
		
		
		// The listener can veto delivery of the result, but unblocking and the progress count
		// update still happen.
		if(m_listener!=null&&!m_listener.ignoreTaskResult(this)){
			m_listener.onTaskPostExecute(this, value);
		}
		updateProgressView(false);
		
		if (m_extraData!=null) {
			m_extraData.clear();
			m_extraData = null;
		}
		
		m_param = null;
	}

	@Override
	public void onCancelled() {
		// Unlike completion, cancellation keeps the block views, extra data and param.
		blockViews(false);
		if(m_listener!=null){
			m_listener.onTaskCancelled(this);
		}
		updateProgressView(false);
	}
}
