/*
 * Base for serializable beans whose toString renders the bean as JSON through the shared
 * JsonHelper instance.
 */
package com.qualerel.netframe.entity;

import com.qualerel.lib.core.encode.json.JsonHelper;

import java.io.Serializable;

/**
 * JsonBean
 * 用于持有json对应的java对象
 *
 */

public class JsonBean implements Serializable {

    @Override
    public String toString() {
        return JsonHelper.getInstance().toJson(this);
    }
}
