/*
 * Empty serializable base type whose deprecated JSON parse hook does nothing unless overridden.
 */
package com.velralio.infrastructure.net;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	@Deprecated
    public void parse( JSONObject obj ) throws Exception{ 
    }
}
