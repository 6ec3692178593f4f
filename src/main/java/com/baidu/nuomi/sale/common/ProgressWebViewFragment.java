/*
 * Shows one web page under a title bar with a load progress bar. doCreateView wires the WebView,
 * its progress chrome client and the back button. onViewCreated then applies the arguments, so the
 * WebView already exists when the URL is loaded. The back key walks web history unless instantBack
 * is set. finish runs the onBackFinish hook before the activity closes. onJsAlert and onJsConfirm
 * show app dialogs in place of page script dialogs.
 */
package com.baidu.nuomi.sale.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.view.CustomDialog;

/**
 * 网页页面：顶部进度条加网页。打开的地址、标题和返回方式来自 action_extra_url、action_extra_title、
 * action_extra_instant_back；返回时先在网页历史中后退，instantBack时直接关闭。
 */
public class ProgressWebViewFragment extends StatFragment {

    /**
     * Read from the arguments in onViewCreated. While true, the back key skips web history.
     */
    boolean instantBack;
    private WebView webView;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_webview_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(this, (ProgressBar) view.findViewById(R.id.progress_bar)));
        view.findViewById(R.id.main_top_left_img).setOnClickListener(new BackClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments are treated as an empty bundle. In that case instantBack is false, the
        // title is empty and no page loads.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        instantBack = args.getBoolean("action_extra_instant_back", false);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(args.getString("action_extra_title"));
        String url = args.getString("action_extra_url");
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 关闭页面。
     */
    public void finish() {
        // The hook runs first, while the activity is still attached.
        onBackFinish();
        finishAttachedActivity();
    }

    /**
     * 页面关闭前，子类可在此收尾。
     */
    protected void onBackFinish() {
    }

    @Override
    public boolean onBackKeyDown(int keyCode, android.view.KeyEvent event) {
        // The key is consumed only when history exists and instantBack is off. Otherwise the
        // parent class decides; for example, on the first page the key falls through.
        if (!instantBack && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackKeyDown(keyCode, event);
    }

    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage(message);
        dialog.setOkButton(getString(R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                result.confirm();
            }
        });
        // Not cancelable, so the dialog ends only through its button, which always confirms the
        // JsResult. The page script waits until then.
        dialog.setCancelable(false);
        dialog.show();
        // Returning true reports the alert as handled here.
        return true;
    }

    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage(message);
        dialog.setOkButton(getString(R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                result.confirm();
            }
        });
        dialog.setCancelButton(getString(R.string.general_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                result.cancel();
            }
        });
        // Both buttons settle the JsResult: OK confirms and cancel cancels. Back cannot dismiss
        // the dialog without one of them.
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Returns false, reporting the prompt as not handled by this fragment.
        return false;
    }
}
