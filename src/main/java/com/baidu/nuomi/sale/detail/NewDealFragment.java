/*
 * Shows a deal page in a pull-to-refresh WebView. The deal passed as the new_deal intent extra
 * supplies the title label and the URL to load, with JavaScript enabled and NewDealWebViewClient
 * attached as the WebView client.
 */
package com.baidu.nuomi.sale.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 
 * 新的在线合作货单页Fragment
 *
 */
public class NewDealFragment extends StatFragment {

	private TodayDeal newDeal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView dereferences this without a check, so the extra must be present when the view
		// is created.
		this.newDeal = (TodayDeal) getActivity().getIntent().getSerializableExtra("new_deal");
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.merchant_new_deal, container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		final TextView label = (TextView) v.findViewById(R.id.main_top_title);
		label.setText(newDeal.label);

		PullToRefreshWebView mPullRefreshWebView = (PullToRefreshWebView) v.findViewById(R.id.pull_to_refresh_webview);
		WebView webView = mPullRefreshWebView.getRefreshableView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// The client is set before loadUrl so it is in place for the first load.
		webView.setWebViewClient(new NewDealWebViewClient(this));
		webView.loadUrl(newDeal.url);
	}
}
