/*
 * Shows the game page in a WebView and connects it to a channel SDK that subclasses supply. Page
 * requests arrive on the nested GameSdk object, which hands each one to an abstract gameSdk*
 * method. Results come back through jsCallbackLogin, jsCallbackPay and gameSdkLogout, which build
 * a script call and run it on the UI thread. The back key goes to onKeybackClicked. webView is
 * only set in onCreate, so the callbacks depend on onCreate having run.
 */
package com.lanrodex.comm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's base activity: the game is the page in a WebView, which reaches the channel's SDK
 * through the script interface GameSdk and gets the results back as calls of its functions
 * onLogin(code, sid), onPay(code) and onLogout().
 */
public abstract class GameActivity extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The interface is added before loadUrl so that GameSdk already exists when the page's
		// scripts first run.
		webView.addJavascriptInterface(new GameSdk(), "GameSdk");
		setContentView(webView);
		webView.loadUrl("file:///android_asset/index.html");
	}

	public abstract void gameSdkInit();

	public abstract void gameSdkLogin();

	public abstract void gameSdkPay(GameOrderInfo orderInfo);

	public abstract void gameSdkSubmitRoleData(String data);

	public abstract void onKeybackClicked();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning true consumes the back key, so the default handling never finishes the
		// activity; leaving is left to onKeybackClicked.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onKeybackClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void jsCallbackLogin(int code, String[] args){
		// Each argument is JSON-quoted so that quotes or backslashes in it cannot break the
		// script. For example, code 0 and args {"abc"} give onLogin(0,"abc"), and an empty array
		// gives onLogin(0).
		StringBuilder js = new StringBuilder("onLogin(").append(code);
		for(String arg : args){
			js.append(',').append(JSONObject.quote(arg));
		}
		callPage(js.append(')').toString());
	}

	public void jsCallbackPay(int code){
		callPage("onPay(" + code + ")");
	}

	public void gameSdkLogout(){
		callPage("onLogout()");
	}

	// The SDK may answer on any thread; the WebView is only touched on the UI thread.
	private void callPage(final String js){
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The null callback discards whatever value the script returns.
				webView.evaluateJavascript(js, null);
			}
		});
	}

	/** The page's requests, handed on to the channel's SDK. */
	public class GameSdk {

		@JavascriptInterface
		public void login(){
			gameSdkLogin();
		}

		@JavascriptInterface
		public void pay(String orderJson){
			// Only malformed JSON is caught: it is logged, the order never reaches gameSdkPay, and
			// the page gets no answer. Any other exception from gameSdkPay reaches the page's
			// caller.
			try {
				gameSdkPay(new GameOrderInfo(orderJson));
			} catch (JSONException e) {
				Log.e("GameSdk", "bad order: " + orderJson);
			}
		}

		@JavascriptInterface
		public void submitRoleData(String json){
			// The string is passed on unparsed, so checking that it is valid JSON is left to the
			// subclass.
			gameSdkSubmitRoleData(json);
		}
	}
}
