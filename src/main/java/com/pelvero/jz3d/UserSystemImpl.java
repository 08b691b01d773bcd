/*
 * Bridges game requests to VelvoNexSDK and the Facebook share dialog, and reports outcomes back
 * through UnityMessageSender.sendToSdk under the names OnInit, OnLogin, OnLogout, OnPurchase and
 * OnExtraAPI. One shared instance from getInstance() carries the inherited state: mActivity is
 * used for SDK init, dialogs, toasts and finishing, and mInited turns true only after VelvoNexSDK
 * init reports code 100 in onCreate. login() does nothing until then, so onCreate must run first.
 * Requests arrive as JSON strings that purchase() and extraAPI() parse into SDK entities. Replies
 * come asynchronously from SDK callbacks, and parse failures are only printed, with no reply.
 */
package com.pelvero.jz3d;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.pelvero.jz3d.usersystem.IUserSystem;
import com.pelvero.jz3d.usersystem.UserSystemBase;
import com.pelvero.jz3d.utils.LogUtil;
import com.velvonex.sdk.VelvoNexSDK;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.iapi.account.IAccountActionCallback;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.social.FacebookShareParams;
import com.velvonex.sdk.social.TwitterShareParams;
import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道相关命令:
 * {@link UserSystemBase}
 * {@link IUserSystem}
 * {@link GYBaseActivity}
 */
public class UserSystemImpl extends UserSystemBase {

    /**
     * Single shared instance, created lazily by getInstance() and kept for the life of the
     * process.
     */
    private static UserSystemImpl sInstance;

    /**
     * Returns the same object on every call after the first; GYMainActivity hands it to
     * SdkApiBase.
     */
    public static UserSystemImpl getInstance() {
        if (sInstance == null) {
            sInstance = new UserSystemImpl();
        }
        return sInstance;
    }

    @Override
    public void initSDK(GYBaseActivity activity) {
        super.initSDK(activity);
    }

    @Override
    public void login() {
        // Ignored until the init callback in onCreate has set mInited; in that case no OnLogin is
        // sent at all.
        if (!mInited) {
            return;
        }
        // Only resultCode 0 produces OnLogin; other codes are logged and dropped. The message
        // carries url_type gyLogin plus phpReqParams holding app_id and the user's temp token as
        // session_id, e.g. {"url_type":"gyLogin","phpReqParams":{"app_id":…,"session_id":…}}.
        VelvoNexSDK.newInstance().login((resultCode, data) -> {
            Log.d("login retCode = " + resultCode + ", data = " + data);
            JSONObject jsonObject = new JSONObject();
            String message = "";

            if (resultCode == 0) {
                try {
                    UserEntity userEntity = data.getUserEntity();

                    jsonObject.put("url_type", "gyLogin");
                    JSONObject loginInfo = new JSONObject();
                    loginInfo.put("app_id", CoreConfig.getInstance().getAppId());
                    loginInfo.put("session_id", userEntity.getTempToken());
                    jsonObject.put("phpReqParams", loginInfo);
                    message = jsonObject.toString();
                } catch (JSONException e) {
                    LogUtil.LOGD("json异常,登陆失败!!");
                    e.printStackTrace();
                }
                // Sent even when building the JSON threw, in which case message is still the empty
                // string.
                UnityMessageSender.sendToSdk("OnLogin", message);
            }
        });
    }

    @Override
    public void logout() {
        VelvoNexSDK.newInstance().logout((resultCode, data) -> {
            // Only resultCode 20 is passed on to the game; other logout results send nothing.
            // OnLogout can also come from the account action callback registered in onCreate.
            if (resultCode == 20) {
                UnityMessageSender.sendToSdk("OnLogout", "");
            }
        });
    }

    @Override
    public void purchase(String msg) {
        try {
            // Every key read below is required. A missing or unconvertible value throws
            // JSONException, and the outer catch then skips the payment with no OnPurchase reply.
            // getInt also accepts numeric strings, so "payMoney":"6" yields 6.
            JSONObject jsonObject = new JSONObject(msg);
            String uPlayerId = jsonObject.getString("roleId");
            String uPlayerName = jsonObject.getString("roleName");
            String uServerId = jsonObject.getString("serverId");
            String uOrderId = jsonObject.getString("orderId");
            String uGoodsId = jsonObject.getString("productId");
            String uGoodsName = jsonObject.getString("productName");
            String uGoodsDesc = jsonObject.getString("productDesc");
            int uAmount = jsonObject.getInt("payMoney");
            int uCount = jsonObject.getInt("productCount");
            int uPlayerLevel = jsonObject.getInt("roleLevel");
            String uNotifyURL = jsonObject.getString("notifyURL");
            LogUtil.LOGD("支付参数: %s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n", uOrderId, uPlayerId, uPlayerName, uServerId, uGoodsName, uGoodsId, uGoodsDesc, uAmount, uNotifyURL);

            // The entity always uses rate "10" and currency "USD". Amount and count are sent as
            // decimal strings, e.g. payMoney 6 becomes "6".
            PayEntity payEntity = new PayEntity();
            payEntity.setProductId(uGoodsId);
            payEntity.setProductName(uGoodsName);
            payEntity.setGameOrderId(uOrderId);
            payEntity.setRate("10");
            payEntity.setRequestUrl(uNotifyURL);
            payEntity.setCurrencyAmount(uAmount + "");
            payEntity.setProductCount(uCount + "");
            payEntity.setCurrencyCode("USD");
            VelvoNexSDK.newInstance().pay(payEntity,
                    (resultCode, data) -> {
                Log.d("startPay retCode = " + resultCode + ", data = " + data);
                // 200 maps to SUCCESS and 202 to FAILED in the OnPurchase JSON; any other result
                // code sends nothing back to the game.
                if (resultCode == 200) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("result", IUserSystem.USPayResult.SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UnityMessageSender.sendToSdk("OnPurchase", object.toString());
                } else if (resultCode == 202) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("result", IUserSystem.USPayResult.FAILED);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UnityMessageSender.sendToSdk("OnPurchase", object.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一API额外方法接口: 如果需要, 渠道实现扩展内容时使用
     *
     * @param flag 标志位
     * @param msg  额外内容
     */
    @Override
    public void extraAPI(int flag, String msg) {
        LogUtil.LOGD("flag: %d, msg:%s", flag, msg);
        // Each branch parses msg in its own shape. Parse failures are printed and get no reply;
        // only flags 2004, 2005 and 3002 answer through OnExtraAPI.
        switch (flag) {
            // 上传角色信息接口
            case 100:
            // Flags 100 to 102 share one parser. All ten keys must be present because each is read
            // with getString, though only role id, role name, server id and level go into the
            // RoleEntity.
            case 101:
            case 102:
                try {
                    JSONObject object = new JSONObject(msg);
                    String serverId = object.getString("uServerId");
                    String serverName = object.getString("serverName");
                    String roleId = object.getString("roleId");
                    String roleName = object.getString("roleName");
                    String roleLevel = object.getString("roleLevel");
                    String vipLevel = object.getString("vipLevel");
                    String roleCreateTime = object.getString("roleCreateTime");
                    String serverTime = object.getString("serverTime");
                    String remainGold = object.getString("remainGold");
                    String remainGoldBind = object.getString("remainGoldBind");

                    RoleEntity roleEntity = new RoleEntity();
                    roleEntity.setRoleId(roleId);
                    roleEntity.setRoleName(roleName);
                    roleEntity.setServerId(serverId);
                    roleEntity.setRoleLevel(roleLevel);
                    // Each flag selects a different type code for uploadRoleInfo: 101 sends 8, 100
                    // sends 9 and 102 sends 11.
                    if (flag == 101) {
                        VelvoNexSDK.newInstance().uploadRoleInfo(8, roleEntity);
                    }
                    if (flag == 100) {
                        VelvoNexSDK.newInstance().uploadRoleInfo(9, roleEntity);

                    }
                    if (flag == 102) {
                        VelvoNexSDK.newInstance().uploadRoleInfo(11, roleEntity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                // The hand-off runs on the SDK's main-thread runner, so parsing happens there too
                // and extraAPI returns before it finishes.
                VelvoNexSDK.newInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(msg);
                            // Expects msg shaped as {loginInfo:{uid,token},
                            // jsonInfo:{content:{data:{user_name}}}}. Any missing level throws,
                            // and then nothing is passed to onLoginRsp.
                            JSONObject loginInfo = object.getJSONObject("loginInfo");

                            JSONObject jsonInfo = object.getJSONObject("jsonInfo");
                            String username = jsonInfo.getJSONObject("content").getJSONObject("data").getString("user_name");
                            String userid = loginInfo.getString("uid");
                            String token = loginInfo.getString("token");

                            UserEntity user = new UserEntity();
                            user.setUserName(username);
                            user.setUserId(userid);
                            user.setAccessToken(token);
                            VelvoNexSDK.newInstance().onLoginRsp(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 2000:
                try {
                    JSONObject eventJson = new JSONObject(msg);
                    // Only the event name is forwarded; any other keys in msg are ignored.
                    String event = eventJson.getString("event");
                    VelvoNexSDK.newInstance().trackEvent(event);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2001:
                // imgPath stays null unless msg parses at least that far, which ends the method
                // early. If only caption fails, the default text is kept and no tip is read.
                String imgPath = null;
                String text = "come on friend";
                String tip = null;
                try {
                    JSONObject shareObj = new JSONObject(msg);
                    imgPath = shareObj.getString("imgPath");
                    text = shareObj.getString("caption");
                    // cannot is optional and supplies the toast text used when no share dialog can
                    // be shown.
                    if (shareObj.has("cannot")) {
                        tip = shareObj.getString("cannot");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (imgPath == null) {
                    // Uses return rather than break; nothing follows the switch, so the effect is
                    // the same.
                    return;
                }
                // canShow picks between the Facebook photo dialog and the fallback toast. The
                // caption text is reused as the content ref.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .setCaption(text)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .setRef(text)
                            .build();
                    ShareDialog shareDialog = new ShareDialog(mActivity);
                    // The callback manager is created inline and not kept. Outcomes are only
                    // logged, so this flag never replies to the game.
                    shareDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            LogUtil.LOGD("share success");
                        }

                        @Override
                        public void onCancel() {
                            LogUtil.LOGD("cancel");
                        }

                        @Override
                        public void onError(FacebookException e) {
                            LogUtil.LOGD("error");
                            e.printStackTrace();
                        }
                    });
                    shareDialog.show(content);
                } else {
                    // Falls back to fixed text when msg had no cannot key.
                    if (tip == null) {
                        tip = "not Facebook";
                    }
                    Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2002:
                try {
                    JSONObject data = new JSONObject(msg);
                    // The broad Exception catch also covers a missing name, which skips the
                    // unlock.
                    VelvoNexSDK.newInstance().unlockAchievement(data.getString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2003:
                VelvoNexSDK.newInstance().showAchievements();
                break;
            case 2004:
                try {
                    JSONObject data = new JSONObject(msg);
                    // eventData is captured by the share callback, which adds result and sends it.
                    // Code 300 gives {"flag":2004,"result":true}; every other code gives false.
                    final JSONObject eventData = new JSONObject();
                    eventData.put("flag",flag);
                    FacebookShareParams shareparams = FacebookShareParams
                            .create()
                            .setContentUrl(data.getString("url"));
                    VelvoNexSDK.newInstance().share(shareparams, (resultCode, sharedData) -> {
                        boolean result = false;
                        if(resultCode == 300){
                            result = true;
                        }
                        try {
                            eventData.put("result",result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 通知unity
                        UnityMessageSender.sendToSdk("OnExtraAPI", eventData.toString());
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2005:
                try {
                    final JSONObject params = new JSONObject(msg);
                    // productIds must be a JSON array; each element becomes one SKU, in array
                    // order.
                    final JSONArray productIds = params.getJSONArray("productIds");
                    List<String> skus = new ArrayList<>();
                    for(int j = 0; j < productIds.length(); j++){
                        skus.add(productIds.getString(j));
                    }

                    VelvoNexSDK.newInstance().getSkuDetails(skus, new ApiCallBack<Map<String, JSONObject>>() {
                        @Override
                        public void onFinished(int resultCode, Map<String, JSONObject> map) {
                            // A null or empty map is only logged, so the game gets no OnExtraAPI
                            // reply in that case.
                            if((map == null || map.isEmpty())){
                                Log.d("getSkuDetails == empty");
                            }else{
                                Log.d("getSkuDetails == " + map.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // code starts as "$" and is overwritten for each SKU, so the
                                    // last entry iterated decides it. optString yields "" when a
                                    // key is absent. E.g. one SKU p1 with price "120" and code
                                    // "JPY" sends {"flag":2005,"data":{"p1":"120"},"code":"JPY"}.
                                    String code = "$";
                                    for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
                                        JSONObject sku=entry.getValue();
                                        jsonObject.put(entry.getKey(),sku.optString("price"));//返回价格和指定sku
                                        code = sku.optString("priceCurrencyCode");
                                    }
                                    JSONObject obj = new JSONObject();
                                    obj.put("flag",flag);
                                    obj.put("data",jsonObject);
                                    obj.put("code",code);
                                    // 通知unity
                                    UnityMessageSender.sendToSdk("OnExtraAPI", obj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3000:
                try {
                    VelvoNexSDK.newInstance().useProtocol();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3001:
                try {
                    // msg is a raw string here, not JSON. Exactly "1" shows the float view and
                    // anything else hides it; a null msg throws and is caught.
                    boolean isVisible = msg.equals("1");
                    Log.d("JP_GOTO_FLOAT_VIEW " + isVisible);
                    VelvoNexSDK.newInstance().openFloatView(isVisible);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3002:
                String url = null;
                // obj lives outside the callback so the callback can fill it. Code 0 puts result
                // 1, code 1 puts result 0, and any other code sends {} with no result key.
                final JSONObject obj = new JSONObject();
                try {
                    JSONObject data = new JSONObject(msg);
                    url = data.getString("url");
                    TwitterShareParams twitterShareParams = TwitterShareParams
                            .create()
                            .setUrl(url);
                    VelvoNexSDK.newInstance().share(twitterShareParams, (resultCode, sharedData) -> {
                        Log.d("JP_TWITTER_SHARE onFinished " + resultCode);
                        if(resultCode == 0){
                            try {
                                obj.put("result",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else if(resultCode == 1){
                            try {
                                obj.put("result",0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // 通知unity
                        UnityMessageSender.sendToSdk("OnExtraAPI", obj.toString());
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3003:
            // Both flags share one handler; the email key supplies the title argument of
            // sendFeedbackEmail.
            case 3004:
                try {
                    JSONObject object = new JSONObject(msg);
                    String emailTitle = object.getString("email");
                    String serverId = object.getString("serverId");
                    String playerId = object.getString("playerId");
                    String playerName = object.getString("playerName");
                    VelvoNexSDK.newInstance().sendFeedbackEmail(emailTitle, serverId, playerId, playerName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3005:
                try {
                    JSONObject data = new JSONObject(msg);
                    // All four keys are required; a missing one skips the share entirely.
                    String title = data.getString("title");
                    String content = data.getString("text");
                    String userUrl = data.getString("url");
                    String iconUrl = data.getString("image");
                    TwitterShareParams twitterShareParams = TwitterShareParams
                            .create()
                            .setTitle(title)
                            .setMsg(content)
                            .setUrl(userUrl)
                            .setImageUrl(iconUrl);
                    VelvoNexSDK.newInstance().share(twitterShareParams, (resultCode, sharedData) -> {
                        // The outcome is only logged; unlike flag 3002, nothing is sent to the
                        // game.
                        Log.d("twitterShare onFinished " + resultCode);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3006:
            case 3007:
                // Same OnLogin flow and message as login(), but with no mInited check, and the
                // user entity is also logged.
                VelvoNexSDK.newInstance().login((resultCode, data) -> {
                    Log.d("login retCode = " + resultCode + ", data = " + data);
                    JSONObject jsonObject = new JSONObject();
                    String message = "";

                    if (resultCode == 0) {
                        try {
                            UserEntity userEntity = data.getUserEntity();

                            Log.d("userInfo = " + userEntity);
                            LogUtil.LOGD(userEntity.toString());


                            jsonObject.put("url_type", "gyLogin");
                            JSONObject loginInfo = new JSONObject();
                            loginInfo.put("app_id", CoreConfig.getInstance().getAppId());
                            loginInfo.put("session_id", userEntity.getTempToken());
                            jsonObject.put("phpReqParams", loginInfo);
                            message = jsonObject.toString();
                        } catch (JSONException e) {
                            LogUtil.LOGD("json异常,登陆失败!!");
                            e.printStackTrace();
                        }
                        // As in login(), a JSON failure still sends OnLogin with an empty message.
                        UnityMessageSender.sendToSdk("OnLogin", message);
                    }
                });
                break;
            // 上传角色接口 for jp
            case 3008:
                try {
                    // All six keys must be present; the first missing one stops the branch through
                    // JSONException.
                    JSONObject object = new JSONObject(msg);
                    String playerId = object.getString("playerId");
                    String playerName = object.getString("playerName");
                    String playerLevel = object.getString("playerLevel");
                    String serverId = object.getString("serverId");
                    String serverName = object.getString("serverName");
                    String account = object.getString("account");

                    RoleEntity roleEntity = new RoleEntity();
                    roleEntity.setRoleId(playerId);
                    roleEntity.setRoleName(playerName);
                    roleEntity.setRoleLevel(playerLevel);
                    roleEntity.setServerId(serverId);
                    roleEntity.setServerName(serverName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getChannel() {
        // The channel name comes from CoreConfig, not from this class.
        return CoreConfig.getInstance().getVelvonexChannel();
    }

    @Override
    public void exitGame() {
        VelvoNexSDK.newInstance().exit((resultCode, data) -> {
            LogUtil.LOGD("exit:", resultCode);
            // The activity is finished only when the exit callback reports 14; any other code
            // leaves it running.
            if (resultCode == 14) {
                mActivity.finish();
            }
        });
    }

    @Override
    public String getChannelVar(int key) {
        // Returns the empty string for every key.
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init is asynchronous. Only result 100 forwards the saved bundle to VelvoNexSDK.onCreate,
        // sets mInited and sends OnInit. Any other result leaves login() disabled.
        VelvoNexSDK.newInstance().init(mActivity, new ApiCallBack<String>() {
            @Override
            public void onFinished(int resultCode, String data) {
                if (resultCode == 100) {
                    VelvoNexSDK.newInstance().onCreate(savedInstanceState);
                    mInited = true;
                    UnityMessageSender.sendToSdk("OnInit", "");
                }
            }
        });

        /**
         * 游戏内切换账号或者注销账号回调
         * 游戏应该在此时退到登录界面等待用户继续登录
         */
        VelvoNexSDK.newInstance().setAccountActionCallback(new IAccountActionCallback() {
            @Override
            public void onAccountLogout() {
                // Sends the same empty OnLogout as logout(), so the game handles both paths alike.
                UnityMessageSender.sendToSdk("OnLogout", "");
            }
        });
    }

    @Override
    public void onResume() {
        // Each lifecycle hook here runs the base step first and then its VelvoNexSDK counterpart.
        super.onResume();
        VelvoNexSDK.newInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        VelvoNexSDK.newInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        VelvoNexSDK.newInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VelvoNexSDK.newInstance().onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        VelvoNexSDK.newInstance().onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VelvoNexSDK.newInstance().onActivityResult(requestCode, resultCode, data);
    }
}
