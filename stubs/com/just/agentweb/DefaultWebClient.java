package com.just.agentweb;

/**
 * Stand-in for AgentWeb's web client: only the choice of how links to other apps open.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
