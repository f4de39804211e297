/*
 * Chooses which billing SDKs to run and starts them. A comma list of numeric codes, from settings
 * or the caller, sets per-channel Flag and Selected fields. Static PayDef defaults gate every
 * channel. rtSdkInit parses that list, then starts RtConfigThread. Its reply reaches
 * handleConfigResult, which may switch the MM channels on or off, store their id and key, and call
 * initSdks to start each enabled SDK. Exit, pay and activity results are routed to the matching
 * wrappers using the same Flag and PayDef pairs.
 */
package com.rt.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.rt.pay.BasicEntryParams;
import com.rt.pay.BasicPhoneStateClass;
import com.rt.pay.RtLog;
import com.rt.pay.RtDigest;
import com.rt.pay.RtPayConfig;
import com.rt.pay.RtSettings;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RtSdkParams {
	private static RtSdkParams instance;
	private static Activity activity;
	/**
	 * Selected fields record what the code list asked for; Flag fields record what is actually
	 * enabled after parsing and the server reply.
	 */
	boolean mmAppSelected;
	boolean mmSmsSelected;
	boolean networkFailed = false;
	String appId = null;
	String appKey = null;
	String pendingResult = "";
	int state = 0;
    public static boolean mmAppFlag = false;	
      public static boolean mobilePayFlag = false;
    private boolean mobilePaySelected;
    private boolean wPaySelected;
    private boolean rayPaySelected;
    private boolean ctePaySelected;
    private boolean sKAppSelected;
    public static boolean mmSmsFlag = false;
    private boolean woplusSelected;
	public static boolean eGameFlag = false;
    private boolean eGameSelected;
	public static boolean wPayFlag = false;
    public static boolean rayPayAppFlag = false;
    public static boolean ctePayFlag = false;
    public static boolean sKAppFlag = false;
    public static boolean uniPayFlag = false;
    private boolean uniPaySelected;
    public static boolean woplusFlag = false;
	
	/**
	 * Set once at class load from the isTest setting: "1" gives 1, "2" gives 2, anything else
	 * gives 0.
	 */
	public static int serviceFlag = 0;							//服务器标志

	/**
	 * Defaults that gate each channel. A channel runs only when both its Flag and its PayDef are
	 * true.
	 */
	public static boolean mmAppPayDef = true;
	public static boolean mobilePayDef = true;
	public static boolean eGamePayDef = false;
	public static boolean wPayPayDef = false;
	public static boolean rayPayAppPayDef = false;
	public static boolean ctePayPayDef =  true;
	public static boolean sKAppPayDef =  true;
	public static boolean mmSmsPayDef =  true;
	public static boolean uniPayDef = true ;
	public static  boolean woplusDef = true ;
	public static boolean retrySendSmsFlag =true;
	public static int spec_flag = 1000;
	
	public static String globleRtAppId= "" ;
	public static String globleRtSerialId= "";

	static {
		// isTest选择服务器
		if (RtSettings.getConfig("isTest").equals("1")) {
			serviceFlag = 1;
		} else if (RtSettings.getConfig("isTest").equals("2")) {
			serviceFlag = 2;
		} else {
			serviceFlag = 0;
		}
	}

    
    /**
     * With a code list such as "2,9", either "1" or "9" turns on both MM flags and returns true.
     * With an empty list it returns true when either MM default is set, and forces both defaults
     * on. A parse exception is printed and gives false.
     */
    public static boolean isMmAppOn(){ 		  	
		String tmpRtconfig = RtSettings.getConfig("rtconfig");
		if(!tmpRtconfig.equals("")){
			try {
	        	String[] flags = tmpRtconfig.split(",");
	        	int nSize = flags.length;
	        	for(int i = 0; i < nSize; i++) {
					if (flags[i].equals("1") || flags[i].equals("9")) {
						mmAppFlag = true;
						mmSmsFlag = true;
						return true;
					}
	        	}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}else{
			if (mmAppPayDef||mmSmsPayDef)
			{
			     mmAppPayDef = true;
			     mmSmsPayDef = true;
			     return true;
			}
    	}
    	return false;
    }
    
    /**
     * Same scan for code "2". With an empty list the result is mobilePayDef, and mobilePayFlag is
     * left untouched.
     */
    public static boolean isMobileGameOn(){
		String tmpRtconfig = RtSettings.getConfig("rtconfig");
    	if(!tmpRtconfig.equals("")){
    		try {
	    		String[] flags = tmpRtconfig.split(",");
	        	int nSize = flags.length;
	        	for(int i = 0; i < nSize; i++) {
	    		    if (flags[i].equals("2"))
	    		    {
						mobilePayFlag = true;
						return true;
	    		    }
	        	}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}else{
			if (mobilePayDef)
			{
				mobilePayDef = true;
				return true;
			}
    	}
    	return false;
    }
    
    /**
     * Same scan for code "10". Unlike the mobile check, the empty-list branch also sets
     * uniPayFlag.
     */
    public static boolean isUnipayOn(){
    	String tmpRtconfig = RtSettings.getConfig("rtconfig");
    	if(!tmpRtconfig.equals("")){
    		try {
	    		String[] flags = tmpRtconfig.split(",");
	        	int nSize = flags.length;
	        	for(int i = 0; i < nSize; i++) {
	    		    if (flags[i].equals("10"))
	    		    {
	    		    	uniPayFlag = true;
	    		    	return true;
	    		    }
	        	}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}else{
			if (uniPayDef)
			{
				uniPayFlag = true;
				return true;
			}
    	}
    	return false;
    }
    
    /**
     * Runs before any activity exists. It loads the native library when the mobile channel is on,
     * starts UniPay early, and installs the MM helper, each according to the checks above.
     */
    public static void rtApplicationInit(Context c){
    	if(isMobileGameOn()){
		     System.loadLibrary("megjb");
    	}
    	if(isUnipayOn()){
    		UniPaySdkParams.getIntence(c).uniPaySdkInit();
    	}
    	
    	if(isMmAppOn()){
    		MmAppSdkParams.applicationInstall(c);
    	}
    }
    
    /**
     * Asks GameInterface only when the mobile channel is both flagged and allowed by default. In
     * every other case music counts as enabled.
     */
    public static boolean rtIsMusicEnabled(){
    	if(mobilePayFlag && mobilePayDef){
    		if(MobileAndSdkParams.MobileAndSdkMusicEnabled()){
    			return true;
    		}
    	}else{
			return true;
    	}  
    	return false;
    }
    
	public RtSdkParams(Activity activityGlobleIn) {
		activity = activityGlobleIn;
	}

	public static RtSdkParams getIntence(Activity activityGlobleIn) {
		if (instance == null) {
			instance = new RtSdkParams(activityGlobleIn);
		}
		instance.activity = activityGlobleIn;
		return instance;
	}

	// 用appId前缀和serialid生成签名
	static String buildSign() {
		// The sign key and the serial id are concatenated and passed to RtDigest.digest.
		String sign = RtDigest.digest(new StringBuilder(String.valueOf(RtSettings.getSignKey())).append(globleRtSerialId).toString());
		return sign;
	}

	// 处理服务器返回的计费配置，然后初始化各SDK
	static void handleConfigResult(RtSdkParams params, String result, int specFlag) {
		spec_flag = specFlag;
		if (params.appId != null || params.appKey != null) {
			params.appId = null;
			params.appKey = null;
		}
		// A JSON error in either parse is printed and does not stop initSdks from running.
		// pendingResult is cleared only in this branch.
		if (!result.equals("") && !result.equals("fail")) {
			JSONObject resultObject;
			try {
				resultObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				resultObject = null;
			}
			try {
				if (resultObject != null && (mmAppPayDef || mmSmsPayDef) && resultObject.has("YDJD_MM")
						&& resultObject.getString("YDJD_MM") != null) {
					JSONObject mmAppObject = new JSONObject(resultObject.getString("YDJD_MM"));
					RtLog.log("SamplePayLib", "mmappObject=" + mmAppObject);
					if (mmAppObject.getInt("ret") == 1) {
						if (specFlag == 0) {
							if (mmAppPayDef) {
								mmAppFlag = true;
							}
							if (mmSmsPayDef) {
								mmSmsFlag = true;
							}
						} else if (specFlag == 1) {
							if (params.mmAppSelected) {
								mmAppFlag = true;
							}
							if (params.mmSmsSelected) {
								mmSmsFlag = true;
							}
						}
						params.appId = mmAppObject.getString("appid");
						params.appKey = mmAppObject.getString("appkey");
					} else {
						if (mmAppPayDef) {
							mmAppFlag = false;
						}
						if (mmSmsPayDef) {
							mmSmsFlag = false;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.initSdks();
			params.pendingResult = "";
		} else {
			params.networkFailed = true;
			RtLog.log("联网失败，走默认参数");
			params.initSdks();
		}
	}
	
	/**
	 * Notifies each wrapper whose channel is enabled. These exit calls only clear their wrappers'
	 * isInitOk state.
	 */
	public void rtExitOther(){
		if (mmAppFlag&&mmAppPayDef){
			MmAppSdkParams.getIntence(activity).mmAppExit();
		}
		if (sKAppFlag&&sKAppPayDef){
			SKSdkParams.skyPayExit();
		}
		if(mmSmsFlag&&mmSmsPayDef){
			MmSmsSdkParams.getIntence(activity).mmSmsExit();
		}
		if(uniPayFlag&&uniPayDef){
			UniPaySdkParams.uniPaySdkExit();
		}
	}
	
	public void rtSdkExit(final ExitGameCallback callback){
		try {
			MobileAgent.onPause(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		// With the mobile channel active and a callback given, exit is handed entirely to
		// MobileAndSdkExit, and rtExitOther is not called on this path. Otherwise any no-UI mobile
		// exit runs first, then the other SDKs, then the callback is confirmed.
		if(mobilePayFlag&&mobilePayDef&&(callback!=null)){
			MobileAndSdkParams.MobileAndSdkExit(callback);
		}else{
			if(mobilePayFlag&&mobilePayDef){
				MobileAndSdkParams.MobileAndSdkExitNoUi();
			}
			rtExitOther();
			if(callback!=null){
				callback.onConfirmQuit();
			}
		}
	}
	
	public void rtSdkResume(){
	}
	
	/**
	 * Reads the app id and serial from settings. If either is null it shows a toast and stops
	 * before any config request. An empty code list selects spec_flag 0 and copies every default
	 * into its flag; a non-empty list goes through parseConfig, which sets spec_flag 1.
	 */
	public void rtSdkInit(){
		
		try {
			MobileAgent.onResume(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		globleRtAppId = RtSettings.getConfig("appId");
		globleRtSerialId = RtSettings.getConfig("rt_serial");
		if(globleRtAppId == null || globleRtSerialId == null)
		{
			Toast.makeText(activity, "请设置appid或者serialid", Toast.LENGTH_LONG).show();
			return;
		}
		String tmpRtconfig = RtSettings.getConfig("rtconfig");
		if(!tmpRtconfig.equals("")){
        	parseConfig(tmpRtconfig);
    	}else{
    		spec_flag = 0;
    		mmAppFlag = mmAppPayDef;				
    	    eGameFlag  = eGamePayDef;
    		mobilePayFlag = mobilePayDef;			
    		wPayFlag = wPayPayDef;
    	    rayPayAppFlag = rayPayAppPayDef;		
    	    ctePayFlag = ctePayPayDef;
    	    sKAppFlag = sKAppPayDef;
    	    mmSmsFlag = mmSmsPayDef;
    	    uniPayFlag = uniPayDef;
    	    woplusFlag = woplusDef;
    	}
		requestConfig(globleRtSerialId);
	}
	
	/**
	 * Always calls parseConfig, even for an empty setting. "" splits to one empty token, which
	 * matches the digit pattern but no code, so every channel stays off. It also skips
	 * MobileAgent.onResume.
	 */
	public void rtSdkInit(String appIdGlobleRt,String serialIdGlobleRt){
		globleRtAppId = appIdGlobleRt;
		globleRtSerialId = serialIdGlobleRt;
		
		String tmpRtconfig = RtSettings.getConfig("rtconfig");
		parseConfig(tmpRtconfig);
		requestConfig(serialIdGlobleRt);
	}
	
	public void rtSdkInit(String appIdGlobleRt, String serialIdGlobleRt, String rtConfig){
		globleRtAppId = appIdGlobleRt;
		globleRtSerialId = serialIdGlobleRt;
		
		parseConfig(rtConfig);
		requestConfig(serialIdGlobleRt);
	}
	
	/**
	 * Clears all flags and selections, then enables one channel per recognised code. A token that
	 * is not all digits shows a toast but does not stop the loop. For "1,9,abc", the app and SMS
	 * MM channels turn on and one toast appears. A numeric token with no case, such as "3", is
	 * ignored.
	 */
	private void parseConfig(String tmpRtconfig){
		spec_flag = 1;
		mmAppFlag = false;
		eGameFlag = false;
		mobilePayFlag = false;
		wPayFlag = false;
		rayPayAppFlag = false;
		ctePayFlag = false;
		sKAppFlag = false;
		mmSmsFlag = false;
 		uniPayFlag = false;
		woplusFlag = false;
		
		mmAppSelected = false;
		eGameSelected = false;
		mobilePaySelected = false;
		wPaySelected = false;
		rayPaySelected = false;
		ctePaySelected = false;
		sKAppSelected = false;
		mmSmsSelected = false;
		uniPaySelected = false;
		woplusSelected = false;
		
		try {
			if (tmpRtconfig != null){
				String[] flags = tmpRtconfig.split(",");
				int nSize = flags.length;
				for(int i = 0; i < nSize; i++) {
					Pattern pattern = Pattern.compile("[0-9]*");
					if (flags[i] != null && pattern.matcher(flags[i]).matches()) {		
					
						if(flags[i].equals("1")){
							 mmAppFlag  = true;
							 mmAppSelected = true;
						}
						if(flags[i].equals("2")){
							 mobilePayFlag  = true;
							 mobilePaySelected = true;
						}
						if(flags[i].equals("4")){
							 eGameFlag  = true;
							 eGameSelected = true;
						}
						if(flags[i].equals("5")){
							 wPayFlag  = true;
							 wPaySelected = true;
						}
						if(flags[i].equals("6")){
							 rayPayAppFlag  = true;
							 rayPaySelected = true;
						}
						if(flags[i].equals("7")){
							 ctePayFlag  = true;
							 ctePaySelected = true;
						}
						if (flags[i].equals("8")){
							 sKAppFlag = true;
							 sKAppSelected = true;
						}
						if (flags[i].equals("9")){
							 mmSmsFlag = true;
							 mmSmsSelected = true;
						}
						if (flags[i].equals("10")){
							uniPayFlag = true;
							uniPaySelected = true;
						}
						if (flags[i].equals("11")){
							woplusFlag = true;
							woplusSelected = true;
						}
					} else {
						BasicEntryParams.showToast(activity,"输入的计费类型格式不对！");
					}
				}
			}						
		}catch (Exception e) {
			BasicEntryParams.showToast(activity,"输入的计费类型格式不对！");
		}
	}
	
	/**
	 * Built on the main looper, so the messages it handles run on the UI thread.
	 */
	Handler handler = new RtConfigHandler(this, Looper.getMainLooper());

	/**
	 * state is set to 1 before the thread starts. The thread gets this object so its result can be
	 * applied to these fields.
	 */
	private void requestConfig(String rt_serial){
		state = 1;
		new RtConfigThread(this, rt_serial).start();
	}

	/**
	 * Starts each enabled SDK in a fixed order: CTE, MM app, SK, MM SMS, UniPay, mobile, then
	 * woplus. CTE runs only when getSimType returns 3 or 4, and UniPay only when it returns 2 or
	 * 4. Both MM wrappers receive the same id and key set by handleConfigResult.
	 */
	final void initSdks(){
		int nSimType = BasicPhoneStateClass.getSimType(activity);
		if (ctePayFlag&&ctePayPayDef&&((nSimType==3)||(nSimType==4))){
			CTEStoreSDKParams.getIntence(activity).ctePayInit();
		}
		if (mmAppFlag&&mmAppPayDef){
			MmAppSdkParams.getIntence(activity).mmAppInit(appId, appKey);
		}
		if (sKAppFlag&&sKAppPayDef){

			SKSdkParams.initSKSdk(null, activity);
		}
		if (mmSmsFlag&&mmSmsPayDef){
			MmSmsSdkParams.getIntence(activity).mmSmsInit(appId, appKey);
		}
		if (uniPayFlag&&uniPayDef&&((nSimType==2)||(nSimType==4))){
			UniPaySdkParams.getIntence(activity).uniPaySdkInit();
		}
		if (mobilePayFlag&&mobilePayDef){
			MobileAndSdkParams.getIntence(activity).MobileAndSdkParamsInit();
		}
		if (woplusFlag&&woplusDef)
		{
			UnicomWoSdkParams.getIntence(activity).woPlusSdkInit();
		}	
	}

	/**
	 * Returns 10001 when the global app id or serial is missing. Otherwise the starting value
	 * 10000 is replaced by BasicEntryParams.pay's result.
	 */
	public int rtPay(String reserved1,String appName,Context context,Handler handler){
		int nResult = 10000;
			if(RtSdkParams.globleRtAppId == null || RtSdkParams.globleRtSerialId == null)
			{
				Toast.makeText(activity, "请设置appid或者serialid", Toast.LENGTH_LONG).show();
				return 10001;
			}
			BasicEntryParams.init(activity);
			nResult = BasicEntryParams.pay(globleRtSerialId,reserved1,appName,context,handler);
		return nResult;
	}
	
	public void rtSendFeeResult(int requestCode, int resultCode, Intent data){
		// Activity results are forwarded only when data is present and the current third-party
		// type names the enabled channel.
		if(data!=null){
			if(ctePayFlag&&RtPayConfig.thirdPartyTypeString.equals("ctepay")){
				CTEStoreSDKParams.getIntence(activity).ctePayResult(requestCode, resultCode, data);	
			}
			if(woplusFlag&&RtPayConfig.thirdPartyTypeString.equals("woplus")){
				UnicomWoSdkParams.getIntence(activity).woPlusPayResult(requestCode, resultCode, data);
			}
		}
	}
	
	public static void showToast(Context c,String text){
		BasicEntryParams.showToast(c,text);
	}
}
