/*
 * Static gateway from the app to two HTTP servers: a central API server, whose base URL is kept in
 * memory and in Hawk, and a payment server. Most endpoint methods put named fields into a map and
 * pass it to postJson or the map-taking get. Those helpers turn each value into text,
 * Base64-URL-encode it, and send it through OkHttpUtils as a JSON body or as query parameters. The
 * payment calls build one query string, encode it as a single P parameter, and add it to URL_PAY
 * themselves. Answers and failures reach the caller's Callback, and a JSONException raised while
 * building a request is passed to callback.onError with a null call.
 */
package com.evrelia.intercity.driver.network;

import com.orhanobut.hawk.Hawk;
import com.evrelia.library.utils.Base64;
import com.evrelia.library.utils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端接口：用于访问网络数据
 */
public class ApiHttpClient {
    //提交方式
    private static final String MOBILE_TYPE = "2";//手机类型 2安卓
    /**
     * Only verifyPaw uses this value. verify posts the same fields to the same /User/SMS endpoint
     * with MOBILE_TYPE instead, so this value alone separates the two requests.
     */
    private static final String MOBILE_TYPE_PAW = "4";//手机类型 修改密码验证码
    /**
     * Fixed value sent as the DeviceToken field by login, register, verify and verifyPaw.
     */
    private static final String DEVICE_TOKEN = "1";

    //服务模块
    private static final String SERVICE_USER = "/User";
    /**
     * A request URL is the center URL, then a service segment, then a module segment, e.g.
     * getCenterUrl() + "/Driver" + "/Login".
     */
    private static final String SERVICE_DRIVER = "/Driver";
    private static final String SERVICE_GAS = "/Gas";
    private static final String MODULE_AD_INFO = "/AdInfo";//轮播图
    private static final String MODULE_SMS = "/SMS";//验证码 修改密码

    private static final String MODULE_REGISTER = "/Register";//注册
    private static final String MODULE_LOGIN = "/Login";//登录

    private static final String MODULE_UPDATEUSER = "/UpdateUser";//修改用户信息
    private static final String MODULE_UPDATE_CARD = "/UpdateCard";//修改IC卡
    private static final String MODULE_UPDATE_USER_PHOTO = "/UpdateUserPhoto";//修改头像

    private static final String MODULE_NOTICE_LIST = "/NoticeList";//消息列表
    private static final String MODULE_ORDER_INFO = "/OrderInfo";//订单列表

    private static final String MODULE_ASSESS_BUSS = "/AssessBuss";//评插

    private static final String MODULE_CALL_BUSS = "/FastVehicle";//呼叫司机

    private static final String MODULE_NEAY_BY = "/VehicleInfo";//周边空车
    private static final String MODULE_LAST_POSITION = "/GetLastPosition";//根据订单id实时更新车辆位置

    private static final String MODULE_START_BUSS = "/StartBuss";//确认上车
    private static final String MODULE_END_BUSS = "/EndBuss";//确认下车
    private static final String MODULE_CANCEL_BUSS = "/CancelBuss";//取消订单
    /**
     * updateBuss sends this module under SERVICE_USER, while the other ride-order calls use
     * SERVICE_DRIVER.
     */
    private static final String MODULE_UPDATE_BUSS = "/UpdateBuss";//修改交易记录

    private static final String MODULE_FEED_BACK = "/FeedBack";//投诉建议
    private static final String MODULE_PWD = "/Pwd";//忘记密码

    private static final String MODULE_GAS_STATION = "/GasStationList";//加气站列表
    private static final String MODULE_ADD_GAS = "/DriverAddGas";//加气
    private static final String MODULE_CANCEL_GAS = "/DriverCancleGas";//取消加气
    private static final String MODULE_GAS_LIST = "/DriverGasList";//查询司机加气列表

    /**
     * Only getAlipay, checkPay and checkGasPay read this. They append "Handler..." right after it
     * with no separator, so any value given to setPayUrl must end with "/" like the default does.
     */
    private static String URL_PAY = "http://203.0.113.20:82/UnionPay/";//支付、查询交易地址
    /**
     * Stays empty until setCenterUrl runs or getCenterUrl restores it. Each endpoint calls
     * getCenterUrl when it builds its request, so a new value applies from the next request on.
     */
    private static String URL = "";//链接地址

    public static void setCenterUrl(String pUrl) {
        URL = pUrl;
        // The value is stored under KEY_CENTER_URL so that after a restart getCenterUrl restores
        // it instead of using the built-in default.
        Hawk.put("KEY_CENTER_URL", pUrl);
    }

    public static void setPayUrl(String pUrl) {
        // Kept only in memory; after a restart URL_PAY goes back to its default.
        URL_PAY = pUrl;
    }

    public static String getPayUrl() {
        return URL_PAY;
    }

    public static String getCenterUrl() {
        // Lazy restore: when the cached value is null or empty, the value stored under
        // KEY_CENTER_URL is read, with the built-in default used if nothing is stored. The result
        // is cached in URL, so later calls skip Hawk.
        if (URL == null || URL.isEmpty()) {
            URL = Hawk.get("KEY_CENTER_URL", "http://203.0.113.10/CALL.API");
        }

        return URL;
    }

    /**
     * 编码
     *
     * @param pS 参数
     * @return 返回编码的字符串
     */
    public static String getBASE64(String pS) {
        // URL-safe Base64 encoding. checkPay and checkGasPay use it to wrap their whole query
        // string into the P parameter.
        return Base64.encodeBase64Url(pS);

    }


    /**
     * post请求
     *
     * @param tag      标签
     * @param url      服务器网址
     * @param map      请求参数
     * @param callback 返回回调
     */
    private static void postJson(Object tag, String url, Map<String, Object> map, Callback callback) throws JSONException {

        // Keys are sent as they are; only values are encoded. Each value is first turned into text
        // with object + "", so a null value becomes the text "null" and the number 30.5 becomes
        // "30.5" before encoding.
        JSONObject jsonParams = new JSONObject();
        for (String key : map.keySet()) {
            Object object = map.get(key);
            // The JSONException declared by this method comes from put. Every public caller
            // catches it and passes it to callback.onError.
            jsonParams.put(key, Base64.encodeBase64Url(object + ""));
        }
        // Logs the target URL followed by the encoded JSON body.
        L.print(url + jsonParams.toString());

        // The tag is attached so that cancel(tag) can later stop this request along with any other
        // request that has the same tag. The outcome reaches the caller only through callback.
        OkHttpUtils
                .postString()//
                .tag(tag)
                .url(url)//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                .content(jsonParams.toString())//
                .build()//
                .execute(callback);
    }

    /**
     * get请求
     *
     * @param tag      标签
     * @param url      服务器网址
     * @param map      请求参数
     * @param callback 返回回调
     */
    private static void get(Object tag, String url, Map<String, Object> map, Callback callback) throws JSONException {

        // Same encoding as postJson, but the values go into a String map that params() sends as
        // query parameters. The map is a HashMap, so parameter order is not fixed.
        Map<String, String> jsonParams = new HashMap<>();
        for (String key : map.keySet()) {
            Object object = map.get(key);
            jsonParams.put(key, Base64.encodeBase64Url(object + ""));
        }
        L.print(url + jsonParams.toString());
        OkHttpUtils
                .get()//
                .tag(tag)
                .url(url)//
                .params(jsonParams)
                .build()//
                .execute(callback);
    }

    /**
     * get请求
     *
     * @param tag      标签
     * @param url      服务器网址
     * @param callback 返回回调
     */
    private static void get(Object tag, String url, Callback callback) {

        // No parameters are added, and the URL is used exactly as given. The payment calls rely on
        // this because they have already put their encoded P value into the URL.
        L.print(url);
        OkHttpUtils
                .get()//
                .tag(tag)
                .url(url)//
                .build()//
                .execute(callback);
    }


    /**
     * 取消请求
     */
    public static void cancel(Object tag) {
        // Cancels every OkHttpUtils request registered with this tag, including ones started by
        // other methods of this class.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * 广告
     */
    public static void getAdInfo(Object tag, Callback callback) {


        get(
                tag,//
                getCenterUrl() + SERVICE_USER + MODULE_AD_INFO,//
                callback//
        );
    }

    /**
     * 登陆
     */
    public static void login(Object tag, String phone, String password, String lon, String lat, String ver, Callback callback) {

        // The map keys are the field names the server reads. Every value, including the password,
        // gets the same Base64-URL encoding in postJson.
        Map<String, Object> map = new HashMap();
        map.put("MobileType", MOBILE_TYPE);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        map.put("Pwd", password);
        map.put("Lon", lon);
        map.put("Lat", lat);
        map.put("Ver", ver);


        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_LOGIN,//
                    map,//
                    callback);
        } catch (JSONException e) {
            // The first argument is null because no call exists when the request could not be
            // built, so onError implementations must accept a null call. The other endpoint
            // methods handle the failure the same way.
            callback.onError(null, e);
        }
    }

    /**
     * 注册
     */
    public static void register(Object tag, String phone, String password, String vname, String lon, String lat, String ver, Callback callback) {

        // Same fields as login plus Vname, posted to the register module instead.
        Map<String, Object> map = new HashMap();
        map.put("MobileType", MOBILE_TYPE);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        map.put("Pwd", password);
        map.put("Vname", vname);
        map.put("Lon", lon);
        map.put("Lat", lat);
        map.put("Ver", ver);


        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_REGISTER,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 验证码
     */
    public static void verify(Object tag, String phone, Callback callback) {

        Map<String, Object> map = new HashMap();
        map.put("MobileType", MOBILE_TYPE);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        // State is always "1". The same fields with MOBILE_TYPE_PAW are posted by verifyPaw.
        map.put("State", "1");


        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_USER + MODULE_SMS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }


    /**
     * 修改车辆信息
     */
    public static void updateUser(Object tag, String driverId, String vname, String cartype, String name, String company, Callback callback) {

        // Posted to /Driver/UpdateUser with the driver id as the key field.
        Map<String, Object> map = new HashMap();
        map.put("DriverId", driverId);
        map.put("Vname", vname);
        map.put("CarType", cartype);
        map.put("Name", name);
        map.put("Company", company);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATEUSER,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 修改IC卡
     */
    public static void updateCard(Object tag, String driverId, String accountId, Callback callback) {

        Map<String, Object> map = new HashMap();
        map.put("DriverId", driverId);
        // The key is spelled "Accountid" with a lowercase id, unlike DriverId. The server matches
        // keys exactly, so the spelling must stay as it is.
        map.put("Accountid", accountId);


        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATE_CARD,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 司机头像
     */
    public static void updateUserPhoto(Object tag, String driverId, String byteString, Callback callback) {

        // Builds the body without postJson. DriverId goes through Base64.encode rather than the
        // URL-safe encoder used elsewhere, and Url holds byteString exactly as passed in. If put
        // fails, the stack trace is printed and the request is still sent with whatever fields
        // were added.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("DriverId", Base64.encode(driverId));
            jsonParams.put("Url", byteString);
        } catch (JSONException prmE) {
            prmE.printStackTrace();
        }
        OkHttpUtils
                .postString()//
                .tag(tag)
                .url(getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATE_USER_PHOTO)//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                .content(jsonParams.toString())//
                .build()//
                .execute(callback);


    }

    /**
     * 公告信息
     */
    public static void getNewsInfo(Object tag, Callback callback) {
        // An empty map, so get adds no query parameters.
        Map<String, Object> map = new HashMap();

        try {
            get(tag,//
                    getCenterUrl() + SERVICE_USER + MODULE_NOTICE_LIST,//
                    map,//
                    callback//
            );
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 消息中心
     */
    public static void getOrderInfos(Object tag, String driverId, Callback callback) {
        Map<String, Object> map = new HashMap();
        // Sent as an encoded query parameter of a GET request.
        map.put("DriverId", driverId);

        try {
            get(tag,
                    getCenterUrl() + SERVICE_DRIVER + MODULE_ORDER_INFO,
                    map,
                    callback
            );
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 评插
     */
    public static void getAssess(Object tag, String bussId, String assess, String remark, Callback callback) {
        // Posted under the Driver service despite the getAssess name.
        Map<String, Object> map = new HashMap();
        map.put("BussId", bussId);
        map.put("Assess", assess);
        map.put("Remark", remark);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_ASSESS_BUSS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 呼叫司机
     */
    public static void callTaxi(Object tag, String userId, String name, String phone,
                                String from, String fromLon, String fromLat,
                                String to, String toLon, String toLat, Callback callback) {
        // The destination goes under the key "Target". Price and Points are always sent as "0".
        Map<String, Object> map = new HashMap();
        map.put("MobileType", MOBILE_TYPE);
        map.put("UserId", userId);
        map.put("Name", name);
        map.put("Phone", phone);
        map.put("From", from);
        map.put("FromLon", fromLon);
        map.put("FromLat", fromLat);
        map.put("Target", to);
        map.put("ToLon", toLon);
        map.put("ToLat", toLat);
        map.put("Price", "0");
        map.put("Points", "0");

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_CALL_BUSS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 周边空车
     */
    public static void getNearBy(Object tag, String lon, String lat, Callback callback) {
        // Lon and Lat are passed through as strings, with no checks.
        Map<String, Object> map = new HashMap();
        map.put("Lon", lon);
        map.put("Lat", lat);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_NEAY_BY,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 实时更新车辆位置
     */
    public static void getLastPosition(Object tag, String suid, String bussNo, Callback callback) {

        Map<String, Object> map = new HashMap();
        // This endpoint uses the keys Suid and BussNo.
        map.put("Suid", suid);
        map.put("BussNo", bussNo);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_LAST_POSITION,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 确认上车
     */
    public static void startBuss(Object tag, String bussNo, Callback callback) {
        Map<String, Object> map = new HashMap();
        // This endpoint names the order number BusinessNo, whereas getLastPosition and cancelBuss
        // use BussNo.
        map.put("BusinessNo", bussNo);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_START_BUSS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 确认下车
     */
    public static void endBuss(Object tag, String bussNo, String bussPrice, Callback callback) {

        Map<String, Object> map = new HashMap();
        map.put("BusinessNo", bussNo);
        // The price string is sent as given, with no formatting.
        map.put("BusinessPrice", bussPrice);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_END_BUSS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 取消订单
     */
    public static void cancelBuss(Object tag, String driverId, String bussNo, Callback callback) {
        Map<String, Object> map = new HashMap();
        map.put("MobileType", MOBILE_TYPE);
        // The key is spelled "DriverID" with an uppercase ID here, unlike "DriverId" in the other
        // calls.
        map.put("DriverID", driverId);
        map.put("BussNo", bussNo);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_CANCEL_BUSS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 修改交易记录
     */
    public static void updateBuss(Object tag, String bussNo, String bussPrice, String payMode, String payState, Callback callback) {
        // Posted to /User/UpdateBuss with the same BusinessNo and BusinessPrice keys as endpoint
        // endBuss, plus the pay mode and state.
        Map<String, Object> map = new HashMap();
        map.put("BusinessNo", bussNo);
        map.put("BusinessPrice", bussPrice);
        map.put("PayMode", payMode);
        map.put("PayState", payState);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_USER + MODULE_UPDATE_BUSS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 支付宝
     */
    public static void getAlipay(Object tag,
                                 String subject, String body, String cityCode,
                                 String orderId, String price, String driverId, String driverName, Callback callback) {
        // Values are joined without escaping, so none of them may contain & or =. The pairs always
        // follow this order; for example "Ride", "Trip", "X", "A1", "12.5", "7", "D" gives
        // "subject=Ride&body=Trip&price=12.5&driverid=7&drivername=D&orderid=A1&city=X".
        String param = "";
        param += "subject=" + subject + "&";
        param += "body=" + body + "&";
        param += "price=" + price + "&";
        param += "driverid=" + driverId + "&";
        param += "drivername=" + driverName + "&";
        param += "orderid=" + orderId + "&";
        param += "city=" + cityCode;


        get(//
                tag,//
                URL_PAY + "Handler/PayAli_ChengDu.ashx?P=" + Base64.encodeBase64Url(param),//
                callback//
        );
    }

    /**
     * 交易结果查询
     */
    public static void checkPay(Object tag, String service, String merId, String orderId, Callback callback) {
        // service is placed inside the handler file name. For service "Ali" the URL ends with
        // "Handler/QueryTradeAli.ashx?P=…", and an empty service gives the same QueryTrade.ashx
        // handler that checkGasPay uses.
        String param = getBASE64("merId=" + merId + "&orderId=" + orderId);
        get(//
                tag,//
                URL_PAY + "Handler/QueryTrade" + service + ".ashx?P=" + param,//
                callback//
        );
    }


    /**
     * 投诉建议
     */
    public static void feedBack(Object tag, String userId, String remark, Callback callback) {
        // Posted under the Driver service with the user id and remark text.
        Map<String, Object> map = new HashMap();
        map.put("UserId", userId);
        map.put("Remark", remark);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_FEED_BACK,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 忘记密码
     */
    public static void changePwd(Object tag, String driverId, String pwd, String phone, Callback callback) {
        // Posted to /Driver/Pwd with the driver id, new password and phone.
        Map<String, Object> map = new HashMap();
        map.put("DriverId", driverId);
        map.put("Pwd", pwd);
        map.put("Phone", phone);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_DRIVER + MODULE_PWD,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 验证码_修改密码
     */
    public static void verifyPaw(Object tag, String phone, Callback callback) {
        // Same fields, State and endpoint as verify; only MobileType differs.
        Map<String, Object> map = new HashMap();
        map.put("MobileType", MOBILE_TYPE_PAW);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        map.put("State", "1");
        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_USER + MODULE_SMS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 加气站列表
     */
    public static void gasStations(Object tag, String lon, String lat, Callback callback) {
        // Sent as a GET to /Gas/GasStationList with encoded Lon and Lat query parameters.
        Map<String, Object> map = new HashMap();
        map.put("Lon", lon);
        map.put("Lat", lat);

        try {
            get(//
                    tag,//
                    getCenterUrl() + SERVICE_GAS + MODULE_GAS_STATION,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 选择加气站
     */
    public static void driverAddGas(Object tag, String gid, String vname, String driverId, String driverName, String driverPhone, Callback callback) {
        // The vehicle name is sent under the key Vname, the same key register and updateUser use.
        Map<String, Object> map = new HashMap();
        map.put("Gid", gid);
        map.put("DriverId", driverId);
        map.put("DriverName", driverName);
        map.put("Phone", driverPhone);
        map.put("Vname", vname);

        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_GAS + MODULE_ADD_GAS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 取消加气
     */
    public static void driverCancelGas(Object tag, String listId, String remark, Callback callback) {
        // Identifies the gas booking by ListId and posts it with the remark text.
        Map<String, Object> map = new HashMap();
        map.put("ListId", listId);
        map.put("Remark", remark);


        try {
            postJson(//
                    tag,//
                    getCenterUrl() + SERVICE_GAS + MODULE_CANCEL_GAS,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * 交易结果查询
     */
    public static void checkGasPay(Object tag, String orderId, Callback callback) {
        // merId is always "1" and "_3" is added to the order id, so orderId "A1" yields
        // "merId=1&orderId=A1_3" before encoding.
        String param = getBASE64("merId=1" + "&orderId=" + orderId + "_3");
        get(//
                tag,//
                URL_PAY + "Handler" + "/QueryTrade.ashx?P=" + param,//
                callback//
        );
    }

    /**
     * 司机加气列表
     */
    public static void getDriverGasList(Object tag, String driverId, Callback callback) {
        // Sent as a GET with the driver id as the only query parameter.
        Map<String, Object> map = new HashMap();
        map.put("DriverId", driverId);


        try {
            get(//
                    tag,//
                    getCenterUrl() + SERVICE_GAS + MODULE_GAS_LIST,//
                    map,//
                    callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

}
