/*
 * Shows the page named by the "URL" intent extra in a WebView; the "Header" extra is read into
 * headinfo. A progress dialog shown before loading is dismissed when a page finishes. Load errors
 * appear as both a toast and an alert. Back steps through WebView history before closing the
 * screen.
 */
package com.teldebex.prt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.teldebex.prt.data.CommonMethods;

public class SettingsWebActivity extends Activity {

	private WebView webview;

	public String urlInfo;
	public String headinfo;
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_webscreen);
		webview=(WebView)findViewById(R.id.webView1);


		Intent getIntent=getIntent();
		headinfo=getIntent.getStringExtra("Header");
		urlInfo=getIntent.getStringExtra("URL");

		TextView tv=(TextView)findViewById(R.id.programDayHeaderTextView);


		WebSettings settings=webview.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.getSettings().setDomStorageEnabled(true);

		final	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		progressBar = ProgressDialog.show(SettingsWebActivity.this,getString(R.string.AppName), getString(R.string.please_wait));

		webview.setWebViewClient(new WebViewClient() {
			// Links load inside this WebView instead of handing off to another app; returning true
			// marks the URL as handled, and the progress dialog shows again until onPageFinished.
			public boolean shouldOverrideUrlLoading(WebView view, String url)  
			{        	

				view.loadUrl(url);

				view.canGoBack();
				progressBar.show();
				return true; 

			}

			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire more than once, so dismiss runs only while the dialog is
				// showing.
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(SettingsWebActivity.this, description, Toast.LENGTH_SHORT).show();


				alertDialog.setTitle(getString(R.string.AppName));
				alertDialog.setMessage(description);
				// The OK button only closes the alert; the screen stays open.
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});

				alertDialog.show();
			}
		});

		webview.loadUrl(urlInfo);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity is destroyed so the dialog's window is not left attached.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		super.onDestroy();
		View view = findViewById(R.id.rootView_WebViewSettingsScreen);
		// Releases the drawables under the root view before garbage collection is requested.
		CommonMethods.unbindDrawables(view);
		System.gc();
	}


	/*
	 * Overridden method to handle onKeyDown event 
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isActivityHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back walks WebView history first and closes the activity only when there is no
			// earlier page.
			if (webview.canGoBack()) {
				webview.goBack();
				isActivityHandled = true;
			}
			else{
				finish();
				/* Animation for current activity*/
				overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
				isActivityHandled = super.onKeyDown(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME) {

			// HOME is reported as handled, so the superclass never receives it.
			isActivityHandled = true;
		}
		else
		{
			isActivityHandled = super.onKeyDown(keyCode, event);
		}
		return isActivityHandled;
	}
}
