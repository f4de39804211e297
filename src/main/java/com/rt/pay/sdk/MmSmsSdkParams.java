/*
 * Same pattern as the app wrapper, but for the SMS path of the Purchase library. getIntence
 * returns one shared object, refreshes its context on each call and attaches a new
 * MmSmsPurchaseListener. mmSmsInit registers the id and key and starts Purchase. mmSmsPay orders
 * using RtPayConfig's third-party strings, so mmSmsInit must run first to set the static purchase
 * field.
 */
package com.rt.pay.sdk;

import android.content.Context;

import com.rt.pay.RtPayConfig;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmSmsSdkParams {
	private static MmSmsSdkParams instance;
	private static Context context;
	public static Purchase purchase;
    public static String tradeID = null; 
    public static String orderID = null;  
    public static boolean isInitOk = false;
    private OnPurchaseListener purchaseListener;
    private static String appId=""; 
    private static String appKey=""; 
    

    
    /**
     * Each call replaces the listener, so the last MmSmsPurchaseListener created is the one passed
     * to init and order.
     */
    public static MmSmsSdkParams getIntence(Context c){
    	if(instance==null)
    	{
    		instance=new MmSmsSdkParams(c);
    	}
    	instance.context=c;
    	instance.purchaseListener=new MmSmsPurchaseListener(instance);
    	return instance;
    }

    public MmSmsSdkParams(Context c) {
   	context=c;
   	}

	public void mmSmsExit(){
		isInitOk = false;
	}
	// 初始化
	public void mmSmsInit(String AppId,String appKey){
		// A null id or key skips initialisation entirely. RtSdkParams passes null here when the
		// server reply had no usable YDJD_MM entry.
		if (AppId==null||appKey==null)
			return;
		
		MmSmsSdkParams.appId =AppId; 
		MmSmsSdkParams.appKey =appKey; 
		
		purchase = Purchase.getInstance();
		// 设置appId和appKey
		
        try {
            purchase.setAppInfo(appId, appKey);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

		try {
			purchase.init(context, purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
 
	}
	
	
	//购买动作
	public void mmSmsPay(){	
				String pointString = RtPayConfig.thirdPartyLibParamString;
				String orderIdString = RtPayConfig.thirdPartyLibComString;
				try {
					// Failures are printed and swallowed, and the method has no return value.
					purchase.order(context,orderIdString , 1, pointString,false, purchaseListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	
}
