// Stand-in for the Tingyun (networkbench) APM agent, which no Maven registry serves. In the real
// build the Tingyun plugin inserts these calls; here they record nothing and send nothing.
// Used only as the type of an instrumented class's public field.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
