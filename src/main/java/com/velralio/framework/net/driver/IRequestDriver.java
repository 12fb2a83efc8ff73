package com.velralio.framework.net.driver;

import android.content.Context;

import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;

/**
 * The transport behind NetFrameworkManager; DriverConfig names the class, which needs a public
 * no-argument constructor.
 */
public interface IRequestDriver {

    void initialize(Context context);

    IRequest getRequest(BaseRequestOption requestOption, INetworkCallback callback);
}
