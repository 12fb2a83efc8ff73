// Stand-in for the Tingyun (networkbench) APM agent, which no Maven registry serves. In the real
// build the Tingyun plugin inserts these calls; here they record nothing and send nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
