/*
 * One implementation per request type; process fills in the option it is given.
 */
package com.velralio.framework.netmid.process;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Prepares a request option (method, URL, headers, body) for its request type.
 */
public interface IProcess {

    void process(RequestOption option);
}
