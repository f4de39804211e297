/*
 * Wraps the Purchase billing library behind one shared object. getIntence returns that object and,
 * on every call, refreshes its context and gives it a new MmAppPurchaseListener. mmAppInit stores
 * the app id and key, hands them to Purchase and starts it. mmAppPay then places an order built
 * from RtPayConfig's third-party strings. mmAppInit must run before mmAppPay, because the static
 * purchase field is only assigned there.
 */
package com.rt.pay.sdk;

import android.app.Application;
import android.content.Context;

import com.rt.pay.RtPayConfig;
import com.secneo.mmb.Helper;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmAppSdkParams {
	private static MmAppSdkParams instance;
	private static Context context;
	public static Purchase purchase;
    public static String tradeID = null; 
    public static String orderID = null;  
    public static boolean isInitOk = false;
    private OnPurchaseListener purchaseListener;
    private static String appId=""; 
    private static String appKey=""; 
    
    
    /**
     * Called from RtSdkParams.rtApplicationInit at startup. The argument is cast to Application,
     * so it must be the application object and not an activity.
     */
    public static void applicationInstall(Context c){
		Helper.install((Application) c);
    }
    
    /**
     * The object is built once, but the context and listener are replaced on each call, so later
     * init and pay calls use the latest caller's context.
     */
    public static MmAppSdkParams getIntence(Context c){
    	if(instance==null)
    	{
    		instance=new MmAppSdkParams(c);
    	}
    	instance.context=c;
    	instance.purchaseListener=new MmAppPurchaseListener(instance);
    	return instance;
    }

    public MmAppSdkParams(Context c) {
    	context=c;
	}

    
	public void mmAppExit(){
		isInitOk = false;
	}
	// 初始化
	public void mmAppInit(String AppId,String appKey){
		// A null id or key returns at once and leaves purchase unassigned.
		if (AppId==null||appKey==null)
			return;
		
		MmAppSdkParams.appId =AppId; 
		MmAppSdkParams.appKey =appKey; 
		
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
	public void mmAppPay(){	
				String pointString = RtPayConfig.thirdPartyLibParamString;
				String orderIdString = RtPayConfig.thirdPartyLibComString;
				try {
					// Passes the order string, a count of 1 and the point string. Exceptions are
					// only printed, so the caller gets no sign that an order failed to start.
					purchase.order(context,orderIdString , 1, pointString,false, purchaseListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	

}
