/*
 * Drives GameInterface for initialisation, billing, exit and music state through static and
 * instance state. The context is shared statically. getIntence must be called with an Activity
 * before MobileAndSdkParamsInit, because that method casts the context. Init also creates the
 * MobilePayCallback, so a pay before init passes a null callback to doBilling.
 */
package com.rt.pay.sdk;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.rt.pay.RtPayConfig;
import com.rt.pay.RtSettings;

public class MobileAndSdkParams {
	private static MobileAndSdkParams instance;
	public static String tradeID = null; 
    public static String orderID = null;  
    public static boolean isInitOk = false;
    static Context context;
    static ExitGameCallback exitCallback;
    private GameInterface.IPayCallback payCallback = null;
    
    private final String listenerName = "IAPListener";
    /**
     * Both values come from RtSettings when the class loads. Only appKey is exposed, through
     * getMobileAndSdkKey.
     */
    private static String appId=RtSettings.MMSMS_APPID; 
    private static String appKey=RtSettings.MMSMS_APPKEY; 
        
    public static String getMobileAndSdkKey(){
    	return appKey;
    }
    
    /**
     * Clears isInitOk and keeps the callback in a static field. If the cmMobileUi setting is
     * anything other than "0", exit goes through GameInterface's exit with a MobileExitListener.
     * Otherwise the app exits directly and the callback is confirmed at once.
     */
    public static void MobileAndSdkExit(ExitGameCallback callback){
    	isInitOk = false;
    	MobileAndSdkParams.exitCallback = callback;
    	//注意，调用该方法后，游戏将会调用callback的onConfirmQuit();
    	if(!RtSettings.getConfig("cmMobileUi").equals("0")){
			GameInterface.exit(context, new MobileExitListener());
		}else{
			GameInterface.exitApp();
			if(MobileAndSdkParams.exitCallback!=null){
				MobileAndSdkParams.exitCallback.onConfirmQuit();
			}
		}
    }
    
    public static void MobileAndSdkExitNoUi(){
    	GameInterface.exitApp();
    }
    
    public static boolean MobileAndSdkMusicEnabled(){
    	return GameInterface.isMusicEnabled();
    }
    
    public static MobileAndSdkParams getIntence(Context c){
    	if(instance==null)
    	{
    		instance=new MobileAndSdkParams(c);
    	}
    	instance.context=c;
    	return instance;
    }

    public MobileAndSdkParams(Context c) {
     	context=c;
    }

    
	public void MobileAndSdkParamsInit(){
		// The context is cast to Activity, so getIntence must have been given an Activity.
		GameInterface.initializeApp((Activity)context);
		payCallback=new MobilePayCallback(this);
	}

	public void MobileAndSdkParamsPay(){	
				
				String pointString = RtPayConfig.thirdPartyLibParamString;
				String orderIdString = RtPayConfig.thirdPartyLibComString;
				// Sends the two true flags, the order string, the point string and the callback
				// created in init.
				GameInterface.doBilling(context, true, true, orderIdString, pointString, payCallback);
	}
	

}
