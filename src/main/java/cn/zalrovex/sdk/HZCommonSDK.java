/*
 * Loads the SDK's asset XML configuration into static state and forwards app, login, payment,
 * update-check and Activity lifecycle calls to the channel policies that configuration names. The
 * configuration covers channel policy classes, pay points, per-product channel priorities and
 * update settings. Calls must come in order: onApplicationCreate reads the configuration once and
 * runs initInApplication on each policy, then initializeApp runs initPolicy and may finish the
 * Activity, and only then do payFor, login, exit and the lifecycle hooks find policies to use.
 * Policies live both in an ordered list for fan-out calls and in a map keyed by getName for
 * lookups by channel name. The product-to-dispatcher map can be cleared and rebuilt later by
 * DownloadPayCfg, which checkUpdatePayCfg triggers.
 */
package cn.zalrovex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrovex.util.AsyncHttp;
import cn.zalrovex.util.DateUtils;
import cn.zalrovex.util.SharedPrefer;
import cn.zalrovex.view.MyDialog;
import cn.norleza.http.volley.Listener;
import cn.norleza.http.volley.NetworkError;
import cn.norleza.http.volley.request.StringRequest;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HZCommonSDK {

	private static final String TAG = HZCommonSDK.class.getSimpleName();
	
    /**
     * Root asset file; its channels, products and pay_dispatch nodes give the paths of the other
     * three config documents.
     */
    private static final String SDK_CONFIG_FILENAME = "pay/root.xml";
    /**
     * Update and run-window settings are read from this fixed path, not from a path listed in the
     * root file.
     */
    private final static String PAY_UPDATE_FILENAME = "pay/update.xml";
    /**
     * Loaded policies in the order their channel elements appear; fan-out calls such as getSDKinfo
     * and isMusicEnabled walk this list.
     */
    private static List<IChannelPolicy> msPolicys = new ArrayList<IChannelPolicy>();
    /**
     * Same policies keyed by getName; a later policy with the same name replaces the earlier one
     * here but not in the list. Lifecycle forwarding iterates this HashMap, so its call order is
     * unspecified.
     */
    private static HashMap<String, IChannelPolicy> msPolicyMap = new HashMap<String, IChannelPolicy>();
    /**
     * Pay points keyed by product id; a repeated id keeps the last element parsed.
     */
    private static HashMap<String, PayPoint> msPayPoints = new HashMap<String, PayPoint>();
    /**
     * Per-product channel priorities read by payForUI; DownloadPayCfg clears and refills it.
     */
    private static HashMap<String, PayDispatcher> msPayDispatchers = new HashMap<String, PayDispatcher>();
    /**
     * Channel name for the more-games feature; an empty value means viewMoreGames and
     * needViewMoreGames do nothing.
     */
    private static String viewMoreGameChannel = "";
    private static String exitGameChannel = "";
    private static String loginGameChannel = "";


	/**
	 * Created and attached only in initializeApp when ver_show is "true".
	 */
	private static TextView txtView = null;
	private static String ver_string = "";
	private static String ver_show = "" ;
	/**
	 * Passed straight to setTextColor; stays -1 when ver_color is absent or not an integer.
	 */
	private static int ver_color = -1;

	/**
	 * Sent as the userid query parameter; replaced by a stored value in checkUpdatePayCfg or by
	 * setUserID.
	 */
	private static String userID ="0";
	/**
	 * Overwritten with the channels node's id attribute on every config read; DOM getAttribute
	 * yields an empty string when the attribute is missing, so the default survives only until
	 * then.
	 */
	private static String channelID = "unkown";
	private static int versionCode = 0;
	/**
	 * Minimum seconds between update checks; 86400 is 24 hours and update_period can override it.
	 */
	private static int checkUpdatePeroid = 86400;//24 * 60 * 60;
	/**
	 * Stays empty unless update_url supplies one, and checkUpdatePayCfg sends nothing while it is
	 * empty.
	 */
	private static String updateUrl = "";

	/**
	 * Wall-clock milliseconds when the last update request was queued; the success callback
	 * subtracts it to log the round trip.
	 */
	private static long reqTime = 0L;
	public static long GetReqTime(){
		return reqTime ;
	}
	
    /**
     * SharedPreferences file holding lastCheckUpdateTime and userID.
     */
    private static final String PAYDB = "pay_save";
    /**
     * Kept after the first read so DownloadPayCfg can reload the dispatch document from the same
     * path.
     */
    private static String dispatchPath = "";
    public static boolean isUpdate = false;
    
    /**
     * Set only as the last step of readCfgFromXml, so an exception part-way leaves it false and
     * the next call parses again, on top of entries already added to the static maps.
     */
    public static boolean isCfgRead = false;
    private static void readCfgFromXml(Context aContext) {
        if(isCfgRead){
        	return;
        }
        Document cfg = ApplicationUtil.readConfigXML(aContext, SDK_CONFIG_FILENAME);
        if (cfg == null) {
            throw new RuntimeException("Could not load " + SDK_CONFIG_FILENAME
                    + " from assets!");
        }
        // Shared prefix for the load-failure messages of the three secondary documents.
        String errorMsg = "Could not ";
        String pathEmpty = new String("");
        Element rootElement = cfg.getDocumentElement();
        NodeList nodeChannel = rootElement.getElementsByTagName("channels");
        // Exactly one channels element is required; zero or several throw, and the same rule
        // applies to products and pay_dispatch.
        if (nodeChannel.getLength() != 1) {
            throw new RuntimeException("Could not read channels from" + SDK_CONFIG_FILENAME);
        }
        Element eChannel = (Element) nodeChannel.item(0);
        String channelPath = eChannel.getAttribute("path");
        channelID = eChannel.getAttribute("id");
        if (channelPath.equals(pathEmpty)) {
            throw new RuntimeException("Could not read path from channels node");
        }
        NodeList nodeProduct = rootElement.getElementsByTagName("products");
        if (nodeProduct.getLength() != 1) {
            throw new RuntimeException("Could not read products from" + SDK_CONFIG_FILENAME);
        }
        Element eProduct = (Element) nodeProduct.item(0);
        String payConfigPath = eProduct.getAttribute("path");
        if (payConfigPath.equals(pathEmpty)) {
            throw new RuntimeException("Could not read path from products node");
        }

        NodeList nodeDispatch = rootElement.getElementsByTagName("pay_dispatch");
        if (nodeDispatch.getLength() != 1) {
            throw new RuntimeException("Could not read dispatch from" + SDK_CONFIG_FILENAME);
        }
        Element eDispatch = (Element) nodeDispatch.item(0);
        dispatchPath = eDispatch.getAttribute("path");
        if (dispatchPath.equals(pathEmpty)) {
            throw new RuntimeException("Could not read path from pay_dispatch node");
        }

        // read channels
        Document docChannels = ApplicationUtil.readConfigXML(aContext, channelPath);

        if (docChannels == null) {
            throw new RuntimeException(errorMsg + "load " + channelPath + " from assets!");
        }
        Element rootChannels = docChannels.getDocumentElement();
        NodeList nodeListChannels = rootChannels.getElementsByTagName("channel");

        IChannelPolicy tmpInstance = null;
        // Each channel element names a class that is loaded and built through its no-arg
        // constructor; asSubclass throws when the class does not implement IChannelPolicy. Any
        // exception is printed and that channel is skipped, and loadConfig returning false skips
        // it silently.
        for (int i = 0; i < nodeListChannels.getLength(); ++i) {
            Element eChannels = (Element) nodeListChannels.item(i);
            try {
                String className = eChannels.getAttribute("class");
                Class<?> cls = Class.forName(className);
                Class<? extends IChannelPolicy> newCls = cls.asSubclass(IChannelPolicy.class);
                tmpInstance = newCls.newInstance();
                Boolean result = tmpInstance.loadConfig(eChannels);
                if (result) {
                    msPolicys.add(tmpInstance);
                    // Registers the policy under the name it reports after loadConfig, which is
                    // the name that the view_more_game, exit_game and login_game nodes and the
                    // dispatch entries must match.
                    msPolicyMap.put(tmpInstance.getName(), tmpInstance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Throws only when two loaded policies share a name, since the list then outgrows the map;
        // with no policies loaded both sizes are 0 and reading continues.
        if (msPolicys.size() != msPolicyMap.size()) {
            throw new RuntimeException("No channel implementation loaded!");
        }
        
        //check pay_view_more_game        
        NodeList payViewMoreGameList = rootChannels.getElementsByTagName("view_more_game");
        if(payViewMoreGameList.getLength() > 0){
        	Element payViewMoreEle = (Element)payViewMoreGameList.item(0);
        	String moreGameName = payViewMoreEle.getAttribute("name");
        	if(!moreGameName.equals(pathEmpty)){
        		viewMoreGameChannel = moreGameName;
        	}
        }
        
        //check pay_exit_game        
        NodeList payExitGameList = rootChannels.getElementsByTagName("exit_game");
        if(payExitGameList.getLength() > 0){
        	Element payExitGameEle = (Element)payExitGameList.item(0);
        	String exitName = payExitGameEle.getAttribute("name");
        	if(!exitName.equals(pathEmpty)){
        		exitGameChannel = exitName;
        	}
        }

        //check login_game        
        NodeList loginGameList = rootChannels.getElementsByTagName("login_game");
        if(loginGameList.getLength() > 0){
        	Element loginGameEle = (Element)loginGameList.item(0);
        	String loginName = loginGameEle.getAttribute("name");
        	if(!loginName.equals(pathEmpty)){
        		loginGameChannel = loginName;
        	}
        }
               
        // read products
        Document docProduct = ApplicationUtil.readConfigXML(aContext, payConfigPath);
        if (docProduct == null) {
            throw new RuntimeException(errorMsg + "load " + payConfigPath + " from assets!");
        }
        Element rootProduct = docProduct.getDocumentElement();
        NodeList nodeListPayPoints = rootProduct.getElementsByTagName("paypoint");
        // A pay point that fails to build is logged with its index and skipped, so the remaining
        // products still load.
        for (int i = 0; i < nodeListPayPoints.getLength(); ++i) {
            Element ePayPoint = (Element) nodeListPayPoints.item(i);
            try {
                PayPoint pointTmp = new PayPoint(ePayPoint);
                msPayPoints.put(pointTmp.getProductId(), pointTmp);
            } catch (Exception e) {
                Log.e(TAG, "Could not load pay point config on index(" + i + ")", e);
            }
        }
        
        // read pay dispatch
        Document xmlPayDispach = ApplicationUtil.readConfigXML(aContext, dispatchPath);
        if (xmlPayDispach == null) {
            throw new RuntimeException(errorMsg + "load " + dispatchPath + " from assets!");
        }
        Element rootPayDispach = xmlPayDispach.getDocumentElement();
        // Dispatch entries also use the paypoint tag but are built as PayDispatcher objects keyed
        // by getProductID.
        NodeList nodeListDispatch = rootPayDispach.getElementsByTagName("paypoint");
        for (int i = 0; i < nodeListDispatch.getLength(); ++i) {
            Element dispacthEle = (Element) nodeListDispatch.item(i);
            try {
                PayDispatcher paydispatch = new PayDispatcher(dispacthEle);
                msPayDispatchers.put(paydispatch.getProductID(), paydispatch);
            } catch (Exception e) {
                Log.e(TAG, "Could not load pay dispatcher config on index(" + i + ")", e);
            }
        }
       
        // read pay update info
        Document docUpdate = ApplicationUtil.readConfigXML(aContext, PAY_UPDATE_FILENAME);
        if (docUpdate == null) {
            throw new RuntimeException(errorMsg + "load " + PAY_UPDATE_FILENAME + " from assets!");
        }
        Element rootUpdate = docUpdate.getDocumentElement();
        NodeList versionNodeList = rootUpdate.getElementsByTagName("version");
        // A non-numeric code makes Integer.parseInt throw, and the exception leaves readCfgFromXml
        // unhandled; the same holds for update_period.
        if (versionNodeList.getLength() == 1) {
            Element eVersion = (Element) versionNodeList.item(0);
            String versionStr = eVersion.getAttribute("code");
            if (!versionStr.equals(pathEmpty)) {
                versionCode = Integer.parseInt(versionStr);
            }
        }
        NodeList updatePeroidNodeList = rootUpdate.getElementsByTagName("update_period");
        if (updatePeroidNodeList.getLength() == 1) {
            Element ePeroid = (Element) updatePeroidNodeList.item(0);
            String perodStr = ePeroid.getAttribute("seconds");
            if (!perodStr.equals(pathEmpty)) {
                checkUpdatePeroid = Integer.parseInt(perodStr);
            }
        }
        NodeList updateurlNodeList = rootUpdate.getElementsByTagName("update_url");
        if (updateurlNodeList.getLength() == 1) {
            Element eUrl = (Element) updateurlNodeList.item(0);
            String urlStr = eUrl.getAttribute("url");
            if (!urlStr.equals(pathEmpty)) {
                updateUrl = urlStr;
            }
        }        
        
        {
        	// Run window: isGameRun is cleared only when end_runtime has a non-empty time that
        	// parses. If it is missing or empty, is_run has no effect.
        	String isRun = "",endime = "" ;
	        NodeList isRunNodeList = rootUpdate.getElementsByTagName("is_run");
	        if (isRunNodeList.getLength() == 1) {
	            Element eisRun = (Element) isRunNodeList.item(0);
	            isRun = eisRun.getAttribute("value");
	        }
	        
	        try {
	        	// The end date parses to the start of that day in the device time zone, so the
	        	// game stops from that moment; parse errors are printed and leave isGameRun true.
	        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	        	
		        NodeList etgACTNodeList = rootUpdate.getElementsByTagName("end_runtime");
		        if (etgACTNodeList.getLength() == 1) {
		            Element eACT = (Element) etgACTNodeList.item(0);
		            endime = eACT.getAttribute("time");
		            if (!endime.equals(pathEmpty)) {
		            	Date endate = sdf.parse(endime);
		            	Date curDate = new Date();
		            	long endTime = endate.getTime();
		            	long curTime = curDate.getTime();  
		                
		                // Example: a future end date with is_run "false" still stops the game, and
		                // a past end date stops it even when is_run is "true".
		                if(endTime < curTime || !isRun.equals("true")){
		                	isGameRun = false ;
		                }
		            }
		        }
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        
        }
        

        NodeList versionshowNodeList = rootUpdate.getElementsByTagName("ver_show");
        if (versionshowNodeList.getLength() == 1) {
            Element eVerShow = (Element) versionshowNodeList.item(0);
            String showstr = eVerShow.getAttribute("value");
            if (!showstr.equals(pathEmpty)) {
            	ver_show = showstr;
            }
        }
        
        
        NodeList versionStringNodeList = rootUpdate.getElementsByTagName("ver_string");
        if (versionStringNodeList.getLength() == 1) {
            Element eVEString = (Element) versionStringNodeList.item(0);
            String showstr = eVEString.getAttribute("value");
            if (!showstr.equals(pathEmpty)) {
            	ver_string = showstr;
            }
        }
        
        NodeList versionColorNodeList = rootUpdate.getElementsByTagName("ver_color");
        if (versionColorNodeList.getLength() == 1) {
            Element eVEString = (Element) versionColorNodeList.item(0);
            String showColor = eVEString.getAttribute("value");
            if (!showColor.equals(pathEmpty)) {
            	try{
            		// A non-integer value falls back to -1 instead of aborting the config read.
            		ver_color = Integer.parseInt(showColor);
            	}catch(Exception e){
            		ver_color = -1;
            	}
            }
        }
        // Reached only when every earlier step succeeded, so later calls return at once.
        isCfgRead = true;
    }
    
	/**
	 * Must run before initializeApp, because that method iterates msPolicys, which readCfgFromXml
	 * fills; AsyncHttp gets its context before the config is read.
	 */
	public static void onApplicationCreate(Context aContext){
		Logger.d("========onApplicationCreate========");
        AsyncHttp.setContext(aContext);
        readCfgFromXml(aContext);
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			// Each policy receives the config and pay paths it recorded in its own loadConfig.
			policy.initInApplication(aContext, policy.getCfgPath(), policy.getPayPath());
		}
	}

    /**
     * Reset by onDestroy through restoreVar, so the next Activity's initializeApp initialises the
     * policies again.
     */
    private static boolean initialized = false;
    /**
     * Cleared only by the run-window check in readCfgFromXml and never set back to true in this
     * class.
     */
    private static boolean isGameRun = true;
    /**
     * aContext must be an Activity whenever the game is stopped or ver_show is "true", because
     * both paths cast it.
     */
    public static void initializeApp(Context aContext) {
    	Logger.d("========initializeApp========");
        if (initialized) {
            return;
        }
		// Policies are initialised before the run-window check, so initPolicy runs even when the
		// Activity is then finished.
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			policy.initPolicy(aContext, policy.getCfgPath(), policy.getPayPath());
		}
		
		if(!isGameRun){
        	((Activity)aContext).finish();
        	// Returns without setting initialized, so a later call runs initPolicy on every policy
        	// again.
        	return ;
        }
		
		if ("true".equals(HZCommonSDK.ver_show)) {
			txtView = new TextView(aContext);
			txtView.setText(ver_string);
			txtView.setTextColor(ver_color);// -1 white，-16777216 black
			txtView.setFocusable(false);
			txtView.setFocusableInTouchMode(false);

			// The label is added on top of the existing content at its natural size.
			ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			((Activity) aContext).addContentView(txtView, ll);
		}
		initialized = true;
    }

    /**
     * Off the main thread the login is posted and true is returned at once, whatever loginUI later
     * returns.
     */
    public static boolean login(final String Type,final Activity activity,final PMLoginRequest pmLoginRequest)
    {
        boolean ret = false;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HZCommonSDK.loginUI(Type, activity,pmLoginRequest);
                }
            });
            ret = true;
        } else {
            ret = loginUI(Type, activity,pmLoginRequest);
        }
        return ret;
    }
    /**
     * Returns false when no login channel is configured, when no policy has that name, or when
     * that policy's init did not succeed.
     */
    private static boolean loginUI(String Type, Activity activity,PMLoginRequest pmLoginRequest)
    {
        String defaultLoginName = new String("");
        if (!loginGameChannel.equals(defaultLoginName)) {
            IChannelPolicy channelPolicy = msPolicyMap.get(loginGameChannel);
            if (channelPolicy != null) {
            	if(channelPolicy.getInitSuccess()){
                    return channelPolicy.loginPolicy(Type, activity,pmLoginRequest);
            	}
            }
        }
        return false;
    }
    
    /**
     * Unlike the lifecycle hooks, this reaches every listed policy without checking
     * getInitSuccess.
     */
    public static void loginOut(Activity activity,LoginOutListener listener) {
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				policy.loginOut(activity,listener);
			}
		}
	}
    /**
     * Skips the request unless the current time is strictly after the last check plus
     * checkUpdatePeroid. Example: with 86400 seconds and a last check at 10:00, the next request
     * is allowed just after 10:00 the following day. With no stored time, cal2 ends one second
     * before now, so the first run always proceeds.
     */
    public static void checkUpdatePayCfg(final Context aContext) {
        Calendar cal = Calendar.getInstance();// 当前日期
        Calendar cal2 = Calendar.getInstance();// 当前日期
        String lastCheckUpdate = SharedPrefer.readSharedPreferences(aContext, PAYDB,
                "lastCheckUpdateTime");
        if (!lastCheckUpdate.equals("")) {
            // last check update not null
            long lastTime = DateUtils.stringToDate(lastCheckUpdate);
            cal2.setTimeInMillis(lastTime);
        } else {
            // null first run
            cal2.add(Calendar.SECOND, -(checkUpdatePeroid + 1));
        }
        cal2.add(Calendar.SECOND, checkUpdatePeroid);
        if (!cal.after(cal2)) {
            return;
        }
        String eStr = new String("");
        if (!updateUrl.equals(eStr)) {
            String androidVersion = android.os.Build.MODEL;
            String osRelease = android.os.Build.VERSION.RELEASE;
            String osBrand = android.os.Build.BRAND;
            String localUserId = SharedPrefer.readSharedPreferences(aContext, PAYDB, "userID");
            // A user id stored by setUserID replaces the in-memory value before it goes into the
            // query.
            if (!localUserId.equals("")) {
                userID = localUserId;
            }
            // The query carries channel, user id, config version, phone type, device model, OS
            // release and brand, joined with the separators exactly as built here.
            String urlstr = updateUrl + "?channel=" + channelID + "&&userid=" + userID
                    + "&&version=" + Integer.toString(versionCode) + "&&sp="
                    + ApplicationUtil.getPhoneType(aContext) + "&&dm=" + androidVersion + "&&osr="
                    + osRelease + "&&brand=" + osBrand;
            reqTime = new Date().getTime();
            AsyncHttp.getInstance().addRequest(new StringRequest(urlstr, new Listener<String>() {
                @Override
                public void onSuccess(String result) {
                	Date endDate = new Date();
                	
                	long diff = endDate.getTime() - HZCommonSDK.GetReqTime();
                	Logger.d("check update success :"+result.toString() + Long.toString(diff));
                    // save update time
                    String curtime = DateUtils.dateToString(Calendar.getInstance()
                            .getTimeInMillis());
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("lastCheckUpdateTime", curtime);
                    SharedPrefer.saveShared(aContext, PAYDB, map);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A download starts only when update is true and a pay object carries a
                        // non-empty url.
                        boolean isUpdate = jsonObject.optBoolean("update", false);
                        if (isUpdate) {
                            JSONObject jsonObPay = jsonObject.optJSONObject("pay");
                            if (jsonObPay != null) {
                                JSONObject jsonObPayCfg = jsonObject.optJSONObject("pay");
                                String url = jsonObPayCfg == null ? "" : jsonObPayCfg.optString(
                                        "url", "");
                                if (!url.equals(eStr)) {
                                    // The archive is written to pay.zip in the application's files
                                    // directory.
                                    String fln = aContext.getApplicationContext().getFilesDir()
                                            .getAbsolutePath() + "/pay.zip";
                                    HZCommonSDK.DownloadPayCfg(aContext, url, fln);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }

				@Override
				public void onError(NetworkError networkError) {
					super.onError(networkError);
					Logger.d("check update fail :"+ networkError.getMessage());
				}
            }));

        }
    }

    /**
     * After the download succeeds, the dispatch document at dispatchPath is read again through
     * ApplicationUtil.readConfigXML. The downloaded file is not opened in this class.
     */
    public static void DownloadPayCfg(final Context aContext, String url, String temppath) {
        AsyncHttp.getInstance().addDownload(url, temppath, new Listener<Void>() {
            @Override
            public void onSuccess(Void result) {
                Logger.d("done");
                Document xmlPayDispach = ApplicationUtil.readConfigXML(aContext, dispatchPath);
                if (xmlPayDispach == null) {
                    // Thrown from inside the download callback, not to the caller of
                    // DownloadPayCfg.
                    throw new RuntimeException("Could not load " + dispatchPath
                            + " from assets!");
                }
                Element rootPayDispach = xmlPayDispach.getDocumentElement();
                NodeList nodeListDispatch = rootPayDispach.getElementsByTagName("paypoint");
                // The map is emptied before refilling, so any entry that now fails to parse leaves
                // that product without a dispatcher and payFor reports PAY_NOT_SUPPORTED for it.
                msPayDispatchers.clear();
                for (int i = 0; i < nodeListDispatch.getLength(); ++i) {
                    Element dispacthEle = (Element) nodeListDispatch.item(i);
                    try {
                        PayDispatcher paydispatch = new PayDispatcher(dispacthEle);
                        msPayDispatchers.put(paydispatch.getProductID(), paydispatch);
                    } catch (Exception e) {
                        Log.e(TAG, "Could not load pay dispatcher config on index(" + i + ")", e);
                    }
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                super.onError(networkError);
                 Log.d(TAG, "error");

            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
                super.onProgressChange(fileSize, downloadedSize);
            }

            @Override
            public void onUsedCache() {
                super.onUsedCache();
            }

            @Override
            public void onRetry() {
                super.onRetry();
            }
        });
    }
    
    /**
     * Forwards to every listed policy with no getInitSuccess check; PaySuccess, userCreated,
     * LevelUp, AppUpdate and LoginSuccessed below work the same way.
     */
    public static void openUserCenter() {
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				policy.openUserCenter();
			}
		}
    }
    public static void PaySuccess() {
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				policy.PaySuccess();
			}
		}
	}
    
    /**
     * Each non-null policy overwrites the result, so the last policy in list order wins; with no
     * policies the result is an empty string.
     */
    public static String getSDKinfo(){
    	String info = "" ;
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				info = policy.getSDKinfo();
			}
		}
    	
    	return info ;
    	
    }

	public static void userCreated(HashMap<String, Object> userCreateInfo) {
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				policy.userCreated(userCreateInfo);
			}
		}
	}
	public static void LevelUp(HashMap<String, Object> LevelUpCreateInfo) {
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				policy.LevelUp(LevelUpCreateInfo);
			}
		}
	}

	public static void AppUpdate() {
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				Log.d("HZCommonSDKAppUpdate111", "HZCommonSDKAppUpdate");
				policy.AppUpdate();
			}
		}
	}

	public static void LoginSuccessed(HashMap<String, Object> LoginInfo) {
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (policy != null) {
				policy.LoginSuccessed(LoginInfo);
			}
		}
	}

	/**
	 * True only if every policy allows music; with no policies loaded it returns true.
	 */
	public static boolean isMusicEnabled(Activity activity)
	{
		Iterator<IChannelPolicy> iter = msPolicys.iterator();
		boolean canSoundHandle = true;
		while (iter.hasNext()) {
			IChannelPolicy policy = iter.next();
			if (!policy.isMusicEnabled(activity))
			{
				canSoundHandle = false;
			}
		}
		return canSoundHandle;
	}

    public static void viewMoreGames(final Activity activity)
    {
    	if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HZCommonSDK.viewMoreGameUI(activity);
                }
            });
        } else {
        	viewMoreGameUI(activity);
        }
    }
    /**
     * A configured name with no matching policy shows a plain "More Game" alert; unlike
     * needViewMoreGames, this path does not check getInitSuccess.
     */
    private static void viewMoreGameUI(final Activity activity)
    {
        String defMoreGame = new String("");
        if (!viewMoreGameChannel.equals(defMoreGame)) {
            IChannelPolicy channelPolicy = msPolicyMap.get(viewMoreGameChannel);
            if (channelPolicy != null) {
                channelPolicy.viewMoreGames(activity);
            }else{
            	activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {   
                       final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("More Game").create();
                       dialog.show();
                     }
               });
            }
        }
    }
    
    /**
     * True only when the configured more-games policy exists and reports a successful init.
     */
    public static boolean needViewMoreGames(Activity activity)
    {
    	boolean ret = false;
    	String defMoreGame = new String("");
        if (!viewMoreGameChannel.equals(defMoreGame)) {
            IChannelPolicy channelPolicy = msPolicyMap.get(viewMoreGameChannel);
            if (channelPolicy != null) {
            	if(channelPolicy.getInitSuccess()){
            		ret = true;
            	}
            }
        }
     	return ret;
    }
    
    public static void exit(final Activity activity, final IExitListener listener) {
    	if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HZCommonSDK.exitUI(activity, listener);
                }
            });
        } else {
            exitUI(activity, listener);
        }
    }
    /**
     * With a null listener nothing happens. Otherwise the exit goes to the configured policy, or
     * onNo3rdExiterProvide is posted when no exit channel is set or found; runOnUiThread runs that
     * at once because exitUI already runs on the UI thread.
     */
    private static void exitUI(Activity activity, final IExitListener listener)
    {
    	if (listener != null) {
	        String defaultExitGame = new String("");
	        if (!exitGameChannel.equals(defaultExitGame)) {
	            IChannelPolicy channelPolicy = msPolicyMap.get(exitGameChannel);
	            if (null != channelPolicy) {
	                channelPolicy.exit(activity, listener);
	            } else {
	                activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        listener.onNo3rdExiterProvide();
	                    }
	                });
	            }
	        } else {
	            activity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    listener.onNo3rdExiterProvide();
	                }
	            });
	        }
    	}
    }

    /**
     * Returns null for a product id missing from products config.
     */
    public static PayPoint getPayPoint(String productId) {
        PayPoint ppoint = null;
        if (msPayPoints.containsKey(productId)) {
            ppoint = msPayPoints.get(productId);
        }
        return ppoint;
    }

    public static void payFor(final Activity activity, final PMPayRequest request, final HashMap<String,Object> info)
    {
    	if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HZCommonSDK.payForUI(activity, request ,info);
                }
            });
        } else {
        	payForUI(activity, request,info);
        }  
    }
    
    /**
     * The product's dispatcher lists channel priorities, and the first pass finds the highest
     * priority among policies that exist and initialised successfully. Because maxPriority starts
     * at 0, only positive priorities raise it. Example: A=3 ok, B=5 failed init, C=3 ok gives 3,
     * so A and C both qualify and a chooser dialog appears.
     */
    private static void payForUI(Activity activity, final PMPayRequest request,HashMap<String,Object> info)
    {
        PayDispatcher pdispatch = msPayDispatchers.get(request.productInfo.productId);
        if (pdispatch == null) {
            if (request.listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fails with PAY_NOT_SUPPORTED when the product has no dispatch entry at
                        // all.
                        request.listener.onFailed(request, G.PAY_NOT_SUPPORTED);
                    }
                });
            }
            return;
        }
        // pick the highest priority among initialized channels
        HashMap<String, Integer> channelPriority = pdispatch.getChannels();
        int maxPriority = 0;
        for (Map.Entry<String, Integer> entry : channelPriority.entrySet()) {
            String channel = entry.getKey();
            int priority = entry.getValue();
            IChannelPolicy policy = msPolicyMap.get(channel);
            if (policy != null) {
                if (policy.getInitSuccess() && priority > maxPriority) {
                    maxPriority = priority;
                }
            }
        }
        List<IChannelPolicy> maxPriorityPolicys = new ArrayList<IChannelPolicy>();
        for (Map.Entry<String, Integer> entry : channelPriority.entrySet()) {
            String channel = entry.getKey();
            int priority = entry.getValue();
            // If no eligible channel has a positive priority, maxPriority stays 0 and only
            // initialised channels listed with priority exactly 0 are collected; negative
            // priorities are never chosen.
            if (priority == maxPriority) {
                IChannelPolicy policy = msPolicyMap.get(channel);
                if (policy != null) {
                    if (policy.getInitSuccess()) {
                        maxPriorityPolicys.add(policy);
                    }
                }
            }
        }
        if (maxPriorityPolicys.size() == 0) {
            if (request.listener != null) {
                request.listener.onFailed(request, G.PAY_NOT_SUPPORTED);
            }
        } else if (maxPriorityPolicys.size() == 1) {
            // for success call, we just need call one. for failed call we just
            // try another
            for (IChannelPolicy policy : maxPriorityPolicys) {
                // A single candidate whose payFor returns false falls through to the
                // PAY_NOT_SUPPORTED callback below.
                if (policy.payFor(activity, request,info)) {
                    return;
                }
            }
            if (request.listener != null) {
                request.listener.onFailed(request, G.PAY_NOT_SUPPORTED);
            }
        } else {
            // Several equal-priority candidates are offered in MyDialog, which receives the
            // request and handles the choice.
            MyDialog mydialog = MyDialog.getMyDialog(activity, maxPriorityPolicys, request);
            mydialog.show();
        }

    }
    
    /**
     * Stored in a static field of IChannelPolicy, so every policy sees the same value.
     */
    public static void setGameUserInfo(String info){
    	IChannelPolicy.GameUserInfo = info;
    }
    
    /**
     * Kept in memory and persisted to pay_save, so later update checks send it even after a
     * restart.
     */
    public static void setUserID(Context context, String localUserId) {
        userID = localUserId;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", localUserId);
        SharedPrefer.saveShared(context, PAYDB, map);
    }
    
    //*************************************************************************************
    // Activity Life Cycle Event
    //*************************************************************************************
    public static void onCreate(Activity activity) {
        // Lifecycle events reach only policies whose init succeeded; the other hooks below follow
        // this same pattern.
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onCreate(activity);
            }
        }
    }

    public static void onStart(Activity activity) {
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onStart(activity);
            }
        }
    }
    
    public static void onReStart(Activity activity) {
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onReStart(activity);
            }
        }
    }

    public static void onResume(Activity activity) {
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onResume(activity);
            }
        }
    }
    
    public static void onPause(Activity activity) {
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onPause(activity);
            }
        }
    }
    
    public static void onStop(Activity activity) {
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onStop(activity);
            }
        }
    }

    public static void onDestroy(Activity activity) {
        // Clears initialized before forwarding, so the next Activity must call initializeApp
        // again; the loaded config and maps stay in memory.
        restoreVar();
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onDestroy(activity);
            }
        }
    }
    
    public static void onNewIntent(Activity activity,Intent intent) {
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onNewIntent(activity,intent);
            }
        }
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, IChannelPolicy> entry : msPolicyMap.entrySet()) {
            IChannelPolicy policy = entry.getValue();
            if (policy != null && policy.getInitSuccess()) {
                policy.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
   
    //*************************************************************************************
    // Utility
    //*************************************************************************************
    private static void restoreVar() {
        // Only the initialize flag is reset; isCfgRead stays true, so the XML config is not read
        // again.
        initialized = false;
    }
}
