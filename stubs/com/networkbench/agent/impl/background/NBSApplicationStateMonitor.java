// Stand-in for the Tingyun (networkbench) APM agent, which no Maven registry serves. In the real
// build the Tingyun plugin inserts these calls; here they record nothing and send nothing.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String activityName) {
    }

    public void activityStopped(String activityName) {
    }
}
