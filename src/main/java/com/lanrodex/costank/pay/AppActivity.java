/*
 * Binds the game's shell activity to the UC game SDK. It initializes the SDK on creation, then
 * drives login, payment, role-data submission and exit through SDK calls. Each call's asynchronous
 * status-code callback is mapped onto the inherited jsCallbackLogin and jsCallbackPay reports. A
 * static reference to the activity is shared by the anonymous callbacks, and the float-button
 * helpers post their SDK work to the UI thread. Login and pay each keep a result code that earlier
 * callbacks update and one closing callback reports, so the script side hears a result only when
 * the SDK delivers that closing code.
 */
package com.lanrodex.costank.pay;

import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.callback.GameUserLoginResult;
import cn.uc.gamesdk.callback.IGameUserLogin;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import com.lanrodex.comm.GameActivity;
import com.lanrodex.comm.GameOrderInfo;

import org.json.JSONObject;

public class AppActivity extends GameActivity {

	/**
	 * Static handle to the most recently created activity; anonymous listeners use it to pass an
	 * Activity to the SDK and to reach jsCallbackLogin.
	 */
	private static AppActivity me = null;
	/**
	 * Pay result carried from gameSdkPay to payResultListener: 202 when a payment starts, 206
	 * after a success callback, 201 after any other non-closing code.
	 */
	private int mPayCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Set before super.onCreate and the init below, since initSdk and the float-button calls
		// pass me as their activity.
		me = this;
		super.onCreate(savedInstanceState);

		gameSdkInit();
    }

    @Override
    public void gameSdkInit(){
    		// 设置游戏退出监听
		try {
            // On logout and account notices, -10 re-runs the whole init, -11 restarts login, 0
            // removes the float button and restarts login, and -2 hands off to gameSdkLogout; any
            // other code is only logged.
            UCGameSdk.defaultSdk().setLogoutNotifyListener(new UCCallbackListener<String>() {

              /**
               * 此处处理游戏SDK的帐号管理页面退出接收,注销等。
               */
              @Override
              public void callback(int statuscode, String msg) {
                  Log.e("UCGameSDK", "游戏接收到用户退出通知。" + msg + statuscode);
                  
                  if(statuscode == -10) {
                      gameSdkInit();
                  }
                  if(statuscode == -11){
                  	gameSdkLogin();
                  }
                  if(statuscode == 0) {
                  	ucSdkDestoryFloatButton();
                  	gameSdkLogin();
                  }
                  if(statuscode == -2) {
                   gameSdkLogout();
                  }
              }
          });
        } catch (UCCallbackListenerNullException e1) {
        }
        
        
        try {
            
        	/**
        	 * CP申请的游戏ID
        	 */
        	int gameId = 733104;
            
            /**
             * 调用SDK的初始化接口
             */
            GameParamInfo gpi = new GameParamInfo();
            gpi.setCpId(50);
            gpi.setGameId(gameId);
            gpi.setServerId(0);
            gpi.setEnablePayHistory(true);// 用户中心中是否显示充值历史纪录
            gpi.setEnableUserChange(false);// sdk登陆界面是否显示切换用户
            gpi.setOrientation(UCOrientation.PORTRAIT);// 设置游戏横屏还是竖屏，UCOrientation.PORTRAIT为竖屏；UCOrientation.LANDSCAPE为横屏
            // The callback only logs on code 0, so an init failure is not reported anywhere beyond
            // the SDK's own DEBUG logging.
            UCGameSdk.defaultSdk().initSdk(me, UCLogLevel.DEBUG,false, gpi, new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    switch (code) {
                    case 0:
                        Log.d("UCGameSDK", "SDK 初始化成功");
                        break;
                    default:
                        break;
                    }
                }
            });
            
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 这里为了测试，我们假定username == password，则验证通过
    private String verifyGameUser(String username, String password) {
        // Returns a fixed non-empty sid only when both strings are equal, otherwise empty; a null
        // username throws NullPointerException.
        String sid = "";
        if (username.equals(password)) {
            sid = "0c3b8357-2b24-4b2f-97d9-c14ff687bd6d113550";
        }
        return sid;
    }
	
	@Override
	public void gameSdkLogin(){
		// Login runs on the UI thread; the Runnable's fields outlive run() and hold state across
		// the several callbacks of one login flow.
		this.runOnUiThread( new Runnable() {

            // Starts at 103, becomes 0 on success, or becomes 102 at the closing report if neither
            // success nor -2 was seen.
            int loginCode = 103;
            boolean isFail = false;
            String sid = "";
            @Override
            public void run(){
                boolean gameAccountEnable = false;
                try {
                    String gameAccountTitle = "@string/app_name";
                    final UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>(){
                        
                        @Override
                        public void callback(int code,String msg) {
                    		Log.e("GameSdk", ">>>>>>>login code " + code);
                            
                            if (code == 0){
                            	loginCode = 0;
                            	// The sid is read right after success so the closing -600 report
                            	// can return it.
                            	sid = UCGameSdk.defaultSdk().getSid();
                                	// Both helpers post to the UI thread in call order, so the
                                	// button is created before it is shown.
                                	ucSdkCreateFloatButton();
                                	ucSdkShowFloatButton();
                            }
                            
                            if (code == -10){
                                gameSdkInit();
                            }
                            if (code == -2){
                            	isFail = true;
                            }
                            // 登录流程结束，回调登录结果
                            if(code == -600){
                            	// For example, codes 0 then -600 send (0, [sid]); -2 then -600
                            	// send (103, [""]) because isFail keeps the default; -600 alone
                            	// sends (102, [""]).
                            	String[] args = new String[1];
                            	if(loginCode == 0){
                            		args[0] = sid;
                            	}else{
                            		args[0] = "";
                            		if(!isFail)
                            			loginCode = 102;
                            	}
                            	me.jsCallbackLogin(loginCode, args);
                            }
                        }
                    };
                    // The flag is fixed false above, so the plain login overload runs; the other
                    // branch would let the SDK check game-owned accounts through verifyGameUser.
                    if (gameAccountEnable) {
                        IGameUserLogin gameUserLoginHook = new IGameUserLogin() {
                            @Override
                            public GameUserLoginResult process(
                                    String userName, String passWord) {
                                GameUserLoginResult galr = new GameUserLoginResult();
                                String sid = verifyGameUser(userName, passWord);
                                // Any non-empty sid gives result 0 with that sid; otherwise the
                                // result is -201 with an empty sid.
                                if (null != sid && "" != sid && 0 < sid.length()) {
                                    galr.setLoginResult(0);
                                    galr.setSid(sid);
                                } else {
                                    galr.setLoginResult(-201);
                                    galr.setSid("");
                                }
                                return galr;
                            }

                        };
                        UCGameSdk.defaultSdk().login(loginCallbackListener,
                                gameUserLoginHook, gameAccountTitle);
                    } else {
                        UCGameSdk.defaultSdk().login(loginCallbackListener);
                    }
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	/**
	 * Each float-button helper wraps its SDK call in runOnUiThread, so it can be called from SDK
	 * callbacks.
	 */
	private void ucSdkCreateFloatButton(){
		this.runOnUiThread(new Runnable(){
			@Override
		    public void run() {
				UCGameSdk.defaultSdk().createFloatButton(me);
			}
			});
	}
	
	private void ucSdkShowFloatButton(){
		this.runOnUiThread(new Runnable(){
			@Override
		    public void run() {
				UCGameSdk.defaultSdk().showFloatButton(me, 100.0, 50.0);
			}
			});
	}
	private void ucSdkDestoryFloatButton(){
		this.runOnUiThread(new Runnable(){
			@Override
		    public void run() {
				UCGameSdk.defaultSdk().destoryFloatButton(me);
			}
		});
	}
	@Override
	public void gameSdkPay(GameOrderInfo orderInfo){
		PaymentInfo pInfo = new PaymentInfo();

        pInfo.setCustomInfo(orderInfo.getExtInfo(""));
        pInfo.setRoleId(orderInfo.getRoleId());
        pInfo.setRoleName(orderInfo.getRoleName());
        // The role level is turned into text by string concatenation.
        pInfo.setGrade(orderInfo.getRoleLevel()+"");
        pInfo.setNotifyUrl("http://pay.example:30011/1306016/uc/pay.jsp");
        pInfo.setServerId(0);
        // A price that is not a number throws NumberFormatException here, before pay is reached
        // and before mPayCode is reset.
        pInfo.setAmount(Float.parseFloat(orderInfo.getPrice()));
        try {
			Log.e("GameSdk", ">>>>>>>>>>>11111111111");
			// Reset before each payment so an earlier order's result is not reported; it stays 202
			// if the pay screen closes with no other callback.
			mPayCode = 202;
        	UCGameSdk.defaultSdk().pay(pInfo, payResultListener);
        } catch (UCCallbackListenerNullException e) {
        	Log.e("GameSdk", ">>>>>>>>>>>recharge code 支付出错");
		}
 
	}
	//UC平台客户端充值回调监听器
	private UCCallbackListener<OrderInfo> payResultListener=new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			Log.e("GameSdk", ">>>>>>>>>>>recharge code " + statuscode);
			// Returns without changing mPayCode or reporting anything.
			if(statuscode == -10){
				return;
			}
			// Only -500 triggers jsCallbackPay, with whatever earlier callbacks left: 0 then -500
			// reports 206, while any other code then -500 reports 201.
			if(statuscode == 0){
				mPayCode = 206;
			}else if(statuscode != -500){
				mPayCode = 201;
			}
			// 支付界面关闭时回调支付结果
			if(statuscode == -500)
				jsCallbackPay(mPayCode);
		}
	};
	@Override
	public void gameSdkSubmitRoleData(String data){
		Log.e("GameSdk", "========================提交玩家数据");
		try {
			  
            // Any parse or submit error, JSONException included, is caught and only logged, so bad
            // role data is dropped.
            JSONObject jsonExData = new JSONObject(data);
            Log.e("GameSdk", "role data=== " + jsonExData.toString());
            UCGameSdk.defaultSdk().submitExtendData("loginGameRole", jsonExData);
            Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
        } catch (Exception e1) {
            Log.e("GameSDK", "玩家数据错误");
        }
	}
	
	@Override
	public void onResume(){
		Log.e("GameSdk", "onResume()");
		super.onResume();
	}
	@Override
	public void onPause(){
		Log.e("GameSdk", "onPause()");
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		Log.e("GameSdk", "onDestroy()");
		// The float button is removed while the activity is still alive, before the superclass
		// tears it down.
		ucSdkDestoryFloatButton();
		super.onDestroy();
	}
	@Override
	public void onKeybackClicked(){
		Log.e("GameSdk", "on key back clicked");
		// The back key is handed to the SDK exit flow, and its outcome arrives in the callback in
		// ucSdkExit.
		ucSdkExit();
	}
	private void ucSdkExit(){
		try {
            UCGameSdk.defaultSdk().exitSDK(this, new UCCallbackListener<String>() {

                @Override
                public void callback(int statuscode, String data) {

                    switch (statuscode) {
						// -702 removes the button, finishes, and ends the process with
						// System.exit(0); -10 only finishes the activity; other codes leave the
						// game running.
						case -702:
							UCGameSdk.defaultSdk().destoryFloatButton(AppActivity.this);
							AppActivity.this.finish();
							System.exit(0);
							break;
						case -10:
							AppActivity.this.finish();
							break;
						default:
							break;
					}
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        } catch (UCMissActivityException e) {
            e.printStackTrace();
        }
	}
}
