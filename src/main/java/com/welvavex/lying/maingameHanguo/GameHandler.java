/*
 * Handles messages sent to this handler, choosing the action by the message's arg1 rather than its
 * what field. It can swap the activity to the game layout, open a JavaScript-enabled web page
 * inside a full-screen dialog, limit or restrict the game text field, start a charge through
 * iloveapi, or open the event, help or home pages. The web-page case builds the WebView, progress
 * dialog, page dialog and alert dialog and keeps them in fields. The page's script callbacks and
 * the page client therefore reuse whatever instances the latest GO_TO_WEB message created. Script
 * callbacks post back through Wly_Uqee.gameHandler, so the dialogs are touched on the handler's
 * thread.
 */
package com.welvavex.lying.maingameHanguo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solmelin.api.ILoveResponseHandler;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class GameHandler extends Handler{
	
	// Codes compared against msg.arg1 in handleMessage, so senders must put them in arg1, not in
	// what.
	public static final int ENTER_GAME = 1;
	public static final int GO_TO_WEB = 2;
	public static final int CHANGE_EDIT_INPUT_NUM = 3;
	public static final int CHANGE_EDIT_NUM_ONLY = 4;
	public static final int PAY_3_SDK = 5;
	public static final int WEBPAGE = 10;
	
	
	private WebView webView;
	private ProgressDialog progressBar;
	private Dialog dialog;
	private AlertDialog alertDialog;
	// Holds arg2 of the latest GO_TO_WEB message; the value 748 skips the progress dialog and
	// shows the page dialog as soon as loading finishes.
	private int webArg;
	
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.arg1){
		case ENTER_GAME:
			// Replaces the content view, so mGLView and its text field are looked up again from
			// the new layout; the edit-field cases read the mGLView set here.
			Wly_Uqee.activity.setContentView(R.layout.game_demo);
			Wly_Uqee.activity.mGLView = (Cocos2dxGLSurfaceView)Wly_Uqee.activity.findViewById(R.id.game_gl_surfaceview);
			Wly_Uqee.activity.mGLView.setTextField((Cocos2dxEditText)Wly_Uqee.activity.findViewById(R.id.textField));
			
			break;
		case GO_TO_WEB:
			// Kept in a field because the page client reads it later, from onPageFinished.
			webArg = msg.arg2;
			webView = new WebView(Wly_Uqee.activity); 
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.requestFocus(); 
			String url = (String)msg.obj;
			webView.loadUrl(url); 
			System.out.println("webView.addJavascriptInterface");
			// Exposes three methods to page script under the name wly; these are called off the
			// main thread, so each one posts its work to Wly_Uqee.gameHandler.
			webView.addJavascriptInterface(new Object(){
				
				@JavascriptInterface
				public void notshowtoday(final String sel){
					Wly_Uqee.gameHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// Any value other than the exact string "false", including null,
							// stores "true"; both branches record the current time in milliseconds
							// as lastOpenMsgTime.
							if(sel!=null&&sel.equals("false")){
								Wly_Uqee.rms.put("isNeedOpenMsg", "false");
								Wly_Uqee.rms.put("lastOpenMsgTime",""+System.currentTimeMillis());								
							}else{
								Wly_Uqee.rms.put("isNeedOpenMsg", "true");
								Wly_Uqee.rms.put("lastOpenMsgTime",""+System.currentTimeMillis());
							}
						}
					});
				}
				
				@JavascriptInterface
				public void closewindow()
				{
					System.out.println("webView.closewindow");
					Wly_Uqee.gameHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// Dismisses whichever dialog the field holds when the runnable runs,
							// which is the one from the latest GO_TO_WEB.
							dialog.dismiss();						
						}
					});			
				}
				@JavascriptInterface
				public void alert(final String cont){
					Wly_Uqee.gameHandler.post(new Runnable() {
						
						@Override
						public void run() {
							alertDialog.setTitle("提 示");
							alertDialog.setMessage(cont);
							// The listener does nothing; the button's default dismissal of the
							// alert is all it needs.
							alertDialog.setButton("确 认",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
							alertDialog.show();
						}
					});
				}
			 }, "wly");

			webView.setWebViewClient(
					new WebViewClient() {
							@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// Loads every followed link in the same WebView and returns true, so
							// no other app takes over the URL.
							view.loadUrl(url);
							return true;
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							// With 748 there is no progress dialog, so the page dialog is shown
							// directly; otherwise it is shown only while the spinner is still up.
							// A load cancelled with Back therefore stays hidden, and repeated
							// finish calls show the dialog once.
							if(webArg==748)
							{
								if(!dialog.isShowing())
									dialog.show();
							}else{
								if (progressBar.isShowing()) {
									progressBar.dismiss();
									if(!dialog.isShowing())
										dialog.show();
								}
							}
						}
						@Override
						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
							Toast.makeText(Wly_Uqee.activity, "网页加载出错！", Toast.LENGTH_LONG).show();
							alertDialog.setTitle("ERROR");
							alertDialog.setMessage(description);
							alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							// Closes the page dialog before showing the error description in the
							// shared alert.
							dialog.dismiss();
							alertDialog.show();
						}
						
						@Override
						public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
							super.onReceivedSslError(view, handler, error);
							// Any certificate error cancels the load instead of proceeding.
							handler.cancel();
						}
					});
			if(webArg!=748)
				progressBar = ProgressDialog.show(Wly_Uqee.activity, null, "접속중, 잠시만 기다려주세요.");
			dialog = new Dialog(Wly_Uqee.activity, R.style.dialog);
			Display d = Wly_Uqee.activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			// The WebView fills the dialog at the full display width and height in pixels.
			dialog.addContentView(webView, new LinearLayout.LayoutParams(d.getWidth(), d.getHeight()));
			if(webArg!=748)
			{
			// Back while loading dismisses the spinner and stops the load; returning false leaves
			// the key unconsumed, so the dialog still handles it.
			progressBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						if (progressBar.isShowing()) {
							progressBar.dismiss();
						}
						webView.stopLoading();
					}
					return false;
				}
			});
			}
			// Created fresh for each page; the script alert and error paths reconfigure this one
			// instance every time.
			alertDialog = new AlertDialog.Builder(Wly_Uqee.activity).create();
			break;
		case CHANGE_EDIT_INPUT_NUM:
			// Caps the text field at num characters and replaces any filters already set; for
			// example, 12 allows at most twelve characters.
			int num = (Integer)msg.obj;
			Cocos2dxEditText text = Wly_Uqee.activity.mGLView.getTextField();
			text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
			break;
		case CHANGE_EDIT_NUM_ONLY:
			// True switches the field to a numeric input type, and false switches it back to plain
			// text.
			boolean isNumOnly = (Boolean)msg.obj;
			if(isNumOnly)
				Wly_Uqee.activity.mGLView.getTextField().setInputType(InputType.TYPE_CLASS_NUMBER);
			else
				Wly_Uqee.activity.mGLView.getTextField().setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case PAY_3_SDK:			
			Bundle bundle = (Bundle)msg.obj;
			// Stored in static fields so the charge callback and the record thread can read them
			// after this case returns.
			Wly_Uqee.chargeServerId = bundle.getString("serverId");
			Wly_Uqee.chargeUserId = bundle.getString("username");
			String productId = null;
			// Maps the amount to a product id; for example, "5000" parses to 5000 and gives
			// IAP0102. Any other amount leaves productId null, and parseInt throws on a
			// non-numeric chargeMoney.
			int chargeMoney=Integer.parseInt(Wly_Uqee.chargeMoney);
			switch(chargeMoney)
			{
			case 1000:productId="IAP0101";break;
			case 5000:productId="IAP0102";break;
			case 15000:productId="IAP0103";break;
			case 25000:productId="IAP0104";break;
			case 50000:productId="IAP0105";break;
			case 100000:productId="IAP0106";break;
			default:break;
			}
			Wly_Uqee.iloveapi.Charge(Wly_Uqee.chargeServerId, productId, new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					// Status 1000 shows the error text taken from the result; any other status
					// shows the raw JSON and records the charge.
					if(statusCode==1000){
					
						String message = Wly_Uqee.iloveapi.getMessage(result,"error");		
						new AlertDialog.Builder(Wly_Uqee.activity).setTitle("아이러브삼국지").setMessage("" + message).setPositiveButton(android.R.string.ok, null).create().show();
					}
					else{
						new AlertDialog.Builder(Wly_Uqee.activity).setTitle("아이러브삼국지").setMessage("" + result.toString()).setPositiveButton(android.R.string.ok, null).create().show();
						// setInfo copies the ids and the amount into the thread before start, so
						// the record call runs off this thread. The user id is passed as both
						// username and loginname.
						Thread t=new Thread(){
							public String username,serverid,loginname;
							public String money;
							public Thread setInfo(String username,String serverid,String loginname,String money)
							{
								this.username=username;
								this.serverid=serverid;
								this.loginname=loginname;
								this.money=money;
								return this;
							}
							public void run() {
								super.run();
								HttpApi.charge_record(username, serverid, loginname, money);
							};
						}.setInfo(Wly_Uqee.chargeUserId, Wly_Uqee.chargeServerId,Wly_Uqee.chargeUserId,Wly_Uqee.chargeMoney);
						t.start();
					}
				}

				@Override
				public void onFailure(int statusCode, JSONObject result) {
					String message = "";
					// Prefers the message key, then error; with neither, the dialog shows an empty
					// message.
					if(result.has("message")){
						message = result.optString("message");
					}else if(result.has("error")){
						message = result.optString("error");
					}
					new AlertDialog.Builder(Wly_Uqee.activity).setTitle("아이러브삼국지").setMessage(message).setPositiveButton(android.R.string.ok, null).create().show();
				}
				
			});
			break;
			
		case WEBPAGE:
			String code = (String)msg.obj;
			System.out.println("nr.sila " + code);
			// Nothing happens when iloveapi is null or the code matches none of event, help or
			// homepage; the matching is case-sensitive.
			if (Wly_Uqee.iloveapi != null) {
				if(code.equals("event"))
				{
					// Each open call is posted to the activity's UI thread.
					Wly_Uqee.activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Wly_Uqee.iloveapi.openEvent();
						}
					});
				}
				else if(code.equals("help"))
				{
					Wly_Uqee.activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Wly_Uqee.iloveapi.openHelp();
						}
					});
				}
				else if(code.equals("homepage"))
				{
					Wly_Uqee.activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Wly_Uqee.iloveapi.openHomePage();
						}
					});
				}
			}
			break;	
		}
	}
	
	/**
	 * Sizes the layout params to the screen width and the height below the status bar.
	 */
	private void setParams(WindowManager.LayoutParams lay) {   
		DisplayMetrics dm = new DisplayMetrics();   
		Wly_Uqee.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);   
		Rect rect = new Rect();   
		View view = Wly_Uqee.activity.getWindow().getDecorView();   
		view.getWindowVisibleDisplayFrame(rect);   
		// For example, a 1920-pixel display whose visible frame starts at 72 gives a height of
		// 1848.
		lay.height = dm.heightPixels - rect.top;   
		lay.width = dm.widthPixels;   
	}  

}
