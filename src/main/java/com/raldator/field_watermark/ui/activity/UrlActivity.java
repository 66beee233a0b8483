/*
 * Opens the web address stored under the "myUrl" preference inside an AgentWeb view, or closes at
 * once when none is stored. The activity's pause, resume and destroy calls are forwarded to
 * AgentWeb's lifecycle so the embedded page follows the screen's state.
 */
package com.raldator.field_watermark.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;

import app.watermark.ViewUtils;

public class UrlActivity extends BFYBaseActivity {
    /**
     * WebChromeClient，接收页面进度、标题、图标等回调
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        /**
         * 接收控制台消息
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Every override only delegates to the base class, so page callbacks behave as
            // AgentWeb's defaults.
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * 页面加载进度变化回调
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 70) {
            } else {
            }
        }

        /**
         * 接收页面标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 接收网页icon
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }


    };
    public AgentWeb agentWeb;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_url;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        // 设置状态栏控制到相应的控件
        ViewUtils.setTopHeight(this, null);
        // An absent or empty address finishes the screen and leaves agentWeb null, which the
        // lifecycle overrides check for.
        String str = PreferenceUtil.getString("myUrl", "");
        if (str.equals("")) {
            finish();
        } else {
            // Chain: full-size params (-1 is MATCH_PARENT), default progress bar, the chrome
            // client above, a custom error page, strict security checks, asking before another app
            // opens a link, and interception of unknown schemes; go(str) starts loading.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(null, new LinearLayout.LayoutParams(-1, -1))/*使用默认进度条*/.useDefaultIndicator().setWebChromeClient(chromeClient)/*设置主界面的错误页面*/.setMainFrameErrorView(R.layout.layout_web_error, -1).setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK).interceptUnkownUrl()/*创建AgentWeb。*/.createAgentWeb().ready().go(str);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lifecycle object is checked too, since destroy can run after a failed setup.
        if (agentWeb != null && agentWeb.getWebLifeCycle() != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            // Skipped when the screen finished early and no web view was created.
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }
}
