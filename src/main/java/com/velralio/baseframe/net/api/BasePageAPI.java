/*
 * Keeps one accumulated ModelList across page requests, merging each new page into it and tracking
 * whether another page may exist.
 */
package com.velralio.baseframe.net.api;

import com.velralio.baseframe.model.ModelList;

/**
 * 本类为分页API的基类
 */
public abstract class BasePageAPI<T> extends BaseAPI {
	
	/**
	 * 列表，所有的分页数据都使用本字段保存
	 */
	protected ModelList<?> modelList;


	protected void setModelList(ModelList modelList) {
		if (this.modelList == null) {
			this.modelList = modelList;
			// A short page means no more data: 7 items with page size 10 sets hasNextPage false,
			// while 10 of 10 sets it true.
			if (modelList.getData().size() < modelList.getPageSize()) {
				this.modelList.setHasNextPage(false);
			} else {
				this.modelList.setHasNextPage(true);
			}
		} else {
			if (modelList.getData().size() < modelList.getPageSize()) {
				this.modelList.setHasNextPage(false);
			} else {
				this.modelList.setHasNextPage(true);
			}
			// Page 1 replaces the held data, as on a refresh; any other page index appends.
			if (modelList.getPageIndex() == 1) {
				this.modelList.setData(modelList.getData());
			} else {
				this.modelList.appendData(modelList.getData());
			}
			this.modelList.setPageIndex(modelList.getPageIndex());
		}
	}

	public <T> ModelList getModelList() {
		return modelList;
	}
	
    /** * 清理缓存*/
	public void clearCache(){
		if (modelList != null) {
			modelList.clear();
			modelList.setPageIndex(1);
			modelList.setPageSize(0);
		}
		// With the field null, the next setModelList adopts the incoming list as is.
		modelList = null;
	}

	
}
