/*
 * Tab fragment for the store page. It inflates the shared web-view layout, loads the store URL,
 * sets the title when a page finishes and drives the progress bar from load progress. Like the
 * other tabs, it loads the URL again whenever it becomes visible after onCreateView has run, and
 * its back image finishes the hosting activity.
 */
package com.zenririo.userCenter.view.subfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.web.TinCommunityWebView;

public class StoreFragment extends Fragment {
	private ImageView ivReturnGame;// 返回到游戏留存
	private TextView tvTitle;
	private ProgressBar bar;
	private boolean isCreate;// 标记视图是否已创建

	private TinCommunityWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isCreate = true;
		View view = View.inflate(getActivity(), R.layout.fm_common_webview,
				null);
		ivReturnGame = (ImageView) view.findViewById(R.id.version_img_backgame);
		webView = (TinCommunityWebView) view.findViewById(R.id.tinWebView);
		tvTitle = (TextView) view.findViewById(R.id.fm_tv);
		bar = (ProgressBar) view.findViewById(R.id.fm_ProgressBar);

		// Finishing the activity closes every tab it hosts, not just this fragment.
		ivReturnGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		webView.InitSet(userCenterUrl.getStoreUrl());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tvTitle.setText("铁皮人官方商城");
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only 100 hides the bar; a value such as 70 reveals a hidden bar and sets it to
				// 70.
				if (newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		Log.i("uclog", "商城fragment");
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// InitSet runs again each time the tab is shown after creation, not just on the first
		// showing.
		if (isCreate && isVisibleToUser) {
			webView.InitSet(userCenterUrl.getStoreUrl());
		}
	}
}
