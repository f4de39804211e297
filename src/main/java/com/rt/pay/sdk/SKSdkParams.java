/*
 * Wraps the SkyPayServer SDK with class-wide static state. initSKSdk runs PayApplication's setup,
 * fetches the server and initialises it with a main-looper SkyPayHandler, setting isInitOk on
 * success. startPay stores the last payment values, builds a signed order through payServer and
 * launches its pay activity. initSKSdk must run before startPay, because payServer and the
 * activity it uses are assigned there.
 */
package com.rt.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.rt.pay.BasicEntryParams;
import com.rt.pay.RtLog;
import com.skymobi.pay.app.PayApplication;
import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

public class SKSdkParams {
	private static SKSdkParams instance;
	private static Activity activity ;
  
    /**
     * Values from the most recent startPay call, kept statically for the class.
     */
    static int payPoint = 1;
    static int price = 0;
	static String reserved="100";
	static String orderDesc="100";
	private static SkyPayServer payServer = null;
	public static boolean isInitOk = false;
	public SKSdkParams(Activity activityGlobleIn) {
		activity = activityGlobleIn;
	}
	
	/**
	 * Looks up the application's label through the package manager, using the context's own
	 * package name.
	 */
	private static String getAppName(Context context) {
		ApplicationInfo ai = null;
		PackageManager pm = null;
		try {
			pm = context.getPackageManager();
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) pm.getApplicationLabel(ai);
	}	

	public static SKSdkParams getIntence(Activity activityGlobleIn) {
		if (instance == null) {
			instance = new SKSdkParams(activityGlobleIn);
		}
		instance.activity = activityGlobleIn;
		

		return instance;
	}

	private static Handler payHandler;
	/**
	 * Created at class load on the main looper. initSKSdk always passes this handler to
	 * payServer.init.
	 */
	private static Handler mainHandler = new SkyPayHandler(Looper.getMainLooper());
	public static void initSKSdk(Handler handler,Activity activityGlobleIn){
		
		 PayApplication payApplication = new PayApplication();
		 payApplication.applicationOnCreat(activityGlobleIn.getApplicationContext());
		
		payHandler = mainHandler;
		activity = activityGlobleIn;
		payServer = SkyPayServer.getInstance();
		int payRet = payServer.init(payHandler);
		// A result of 0 sets isInitOk. Any other code is only logged, and isInitOk keeps its
		// previous value.
		if(payRet == 0){
			isInitOk = true;
		 }else{
			 RtLog.log("pay","初始化失败:" + payRet);
		 }
	}
	
	public static void skyPayExit(){
		isInitOk = false;
	}
     
	public void startPay(final double price1,final int payPoint1,final String orderDesc1,final String reserved1){

		 payPoint = payPoint1;
		 // The cast drops the fraction: 1.99 becomes 1, which is later sent as "100".
		 price = (int) price1;
		 reserved= reserved1;
		 orderDesc = orderDesc1;

		SkyPaySignerInfo signerInfo = new SkyPaySignerInfo();
		signerInfo.setMerchantPasswd("YOUR_MERCHANT_PASSWORD");
		signerInfo.setMerchantId("YOUR_MERCHANT_ID");
		signerInfo.setAppId("YOUR_APP_ID");
		signerInfo.setAppName(getAppName(activity));
		
		String appVersion= "1";
		
		signerInfo.setAppVersion(""+appVersion);
		//支付渠道
		signerInfo.setPayType("1");
		signerInfo.setPrice(""+price*100);
		// BasicEntryParams.client_timetag serves as the order id.
		signerInfo.setOrderId(BasicEntryParams.client_timetag);
		signerInfo.setReserved1(reserved, false);
		signerInfo.setNotifyAddress("http://pay.example:8081/paylas/logs.htm");
		String orderStr = payServer.getSignOrderString(signerInfo);
		String payMethod = "sms";
		// payInfo is a chain of key=value pairs joined by "&". The signed order string from
		// payServer is appended last.
		StringBuffer payInfo = new StringBuffer();
		payInfo.append("payMethod="+payMethod);
		payInfo.append("&systemId=YOUR_SYSTEM_ID");
		payInfo.append("&channelId=YOUR_CHANNEL_ID");
		payInfo.append("&payPointNum="+payPoint1);
		payInfo.append("&gameType=1");
		payInfo.append("&orderDesc=购买道具，仅需N.NN元");
		payInfo.append("&"+orderStr);
		RtLog.log("SamplePayLib","" + payInfo.toString());
		// The start result is only logged; a non-zero code does not reach the caller.
		int startRet = payServer.startActivityAndPay(activity, payInfo.toString());
		if (startRet == 0) {
			RtLog.log("pay","接口斯凯付费调用成功");
		}else{
			RtLog.log("pay","调用接口失败:" + startRet);
		}
	}
}
