/*
 * Request options that carry an IHusky endpoint, a response bean class and extra JSON parameters,
 * and turn themselves into a JSON request body. build merges the fastjson view of this object with
 * jsonParam. process hands the object to the processor registered for the husky's type, and reset
 * runs that processor again after the base reset. getAction builds the request URL from the husky,
 * so husky must be set before process, reset or a useful getAction.
 */
package com.velralio.framework.netmid.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.process.ProcessManager;
import com.velralio.framework.netmid.response.IResponse;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求
 */
public class RequestOption extends BaseRequestOption implements Serializable {

	private static final long serialVersionUID = 1L;

	@JSONField(serialize = false)
	private IHusky husky;

	@JSONField(serialize = false)
	private Class<? extends IResponse<?>> beanClass;

	@JSONField(serialize = false)
	private JSONObject jsonParam;

	/* 请求关联的 tag */
	@JSONField(serialize = false)
	private Object tag;

	public RequestOption() {
		// Every new option asks for gzip unless a caller changes it afterwards.
		setCompress("gzip");
	}

	@JSONField(serialize = false)
	public IHusky getHusky() {
		return husky;
	}

	public void setHusky(IHusky husky) {
		this.husky = husky;
	}

	public void setBeanClass(Class<? extends IResponse<?>> clazz) {
		this.beanClass = clazz;
	}

	public Class<? extends IResponse<?>> getBeanClass() {
		return beanClass;
	}

	/**
	 * Fields marked serialize=false stay out of the base JSON. jsonParam entries are copied in
	 * afterwards, so a jsonParam key that matches a serialized property replaces its value.
	 */
	public String build() {
		JSONObject o = JSONObject.parseObject(JSONObject.toJSONString(this));
		if (jsonParam != null) {
			Set<Map.Entry<String, Object>> set = jsonParam.entrySet();
			for (Map.Entry<String, Object> e : set) {
				o.put(e.getKey(), e.getValue());
			}
		}
		return o.toJSONString();
	}

	public RequestOption process() {
		// Throws if husky is null, because the processor is looked up by husky.getType().
		ProcessManager.getProcess(husky.getType()).process(this);
		return this;
	}

	@JSONField(serialize = false)
	public Object getTag() {
		return tag;
	}

	/**
	 * 参数关联的tag
	 *
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setJsonParam(JSONObject param) {
		this.jsonParam = param;
	}

	public JSONObject getJsonParam() {
		return jsonParam;
	}

	/**
	 * A null argument leaves the current jsonParam untouched, whereas the fastjson overload clears
	 * it.
	 */
	public void setJsonParam(org.json.JSONObject param) {
		if (param != null) {
			String paramStr = (param instanceof org.json.JSONObject) ? NBSJSONObjectInstrumentation.toString(param) : param.toString();
			this.jsonParam = JSONObject.parseObject(paramStr);
		}
	}


	@Override
	public void reset() {
		super.reset();
		process();
	}

	@Override
	@JSONField(serialize = false)
	public String getAction() {
		if (husky != null) {
			return new StringBuilder(String.valueOf(husky.getUrl())).append(husky.getName()).toString();
		}
		return null;
	}

}
