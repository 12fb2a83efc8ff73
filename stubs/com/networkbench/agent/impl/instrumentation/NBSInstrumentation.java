// Stand-in for the Tingyun (networkbench) APM agent, which no Maven registry serves. In the real
// build the Tingyun plugin inserts these calls; here they record nothing and send nothing.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    /** Returns the connection itself, unwrapped. */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
