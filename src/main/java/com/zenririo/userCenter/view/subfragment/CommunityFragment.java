/*
 * Tab fragment that shows the community site in a web view, building its address from the current
 * user's auth token and the app's bundle id. The URL is built once in onCreateView and loaded then
 * if the fragment is already visible, and again each time it becomes visible afterwards. The
 * page-finished hook sets the title, and the chrome client drives the progress bar.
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
import com.zenririo.common.TinInfo;
import com.zenririo.userCenter.userCenter;
import com.zenririo.web.TinCommunityWebView;

public class CommunityFragment extends Fragment {
	private ImageView ivReturnGame;// 返回到游戏留存
	private boolean isCreate;// 标记视图是否已创建
	/**
	 * Static, so getWebView returns the web view of whichever instance ran onCreateView most
	 * recently.
	 */
	private static TinCommunityWebView webView;
	private userCenter user;
	private TextView tvTitle;
	private ProgressBar bar;
	private String url;

	public static TinCommunityWebView getWebView() {
		return webView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Raised first so that setUserVisibleHint only reloads once the web view and url exist.
		isCreate = true;
		user = userCenter.getInstance();
		View view = View.inflate(getActivity(), R.layout.fm_common_webview,
				null);
		ivReturnGame = (ImageView) view.findViewById(R.id.version_img_backgame);
		webView = (TinCommunityWebView) view.findViewById(R.id.tinWebView);
		tvTitle = (TextView) view.findViewById(R.id.fm_tv);
		bar = (ProgressBar) view.findViewById(R.id.fm_ProgressBar);

		ivReturnGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
        url =  "https://10.0.0.12:83/index?authToken=";
			// A null user info leaves the token empty instead of failing.
			url += user.getUserCenterUser_info() != null ? user
					.getUserCenterUser_info().getAuth_token().trim() : "";
			url += "&appPackageName=";
			url += TinInfo.bundleID();
			// When the user is not logged in, the token URL is discarded and the logout page is
			// loaded instead.
			if (!user.getLoginState()) {
				url = "http://10.0.0.12:83/auth/tinman/logout";
			}
		

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tvTitle.setText("铁皮人社区");
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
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
		// The first load happens here only if the tab is already visible; otherwise
		// setUserVisibleHint performs it when the tab is shown.
		if (getUserVisibleHint()) {
			webView.InitSet(url);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		if (isCreate && isVisibleToUser) {
			Log.i("uclog","communityFragment~=onResume");
			webView.InitSet(url);
		}
	}
}
