package com.velralio.framework.net.driver;

import com.velralio.framework.net.volley.VolleyRequestDriver;

/**
 * Names the IRequestDriver that NetFrameworkManager.init creates.
 */
public class DriverConfig {

    public static String DRIVER_CLASS = VolleyRequestDriver.class.getName();
}
