package com.just.agentweb;

/**
 * Stand-in for AgentWeb's chrome client, which is Android's.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
