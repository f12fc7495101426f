/*
 * Declares retail-account and store calls in two groups, smb-prefixed and gb-prefixed, covering
 * login and logout, password changes, store and device lists, follows and media control. Every
 * call except setSmbParams is void and hands a result bounded by one of the SMB, GB or device-list
 * models to its CLCallback.
 */
package com.v2.clhttpclient.api.protocol.smb;

import android.content.Context;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;

/**
 * 零售接口声明，定义零售相关的接口方法和配置项
 *
 */
public interface ISmb extends IBaseConfig {

    /**
     * Returns the same result model as gbGetStoreList, though this one takes a token and the other
     * a filter string.
     */
    public <T extends SMBGetStoreListResult> void smbGetStoreList(String token, CLCallback<T> callback);

    public <T extends GBAPIResult> void gbMediaControl(String deviceId, String command, CLCallback<T> callback);

    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String token, String groupPlace, CLCallback<T> callback);

    public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String groupPlace, CLCallback<T> callback);

    /**
     * The final modifier on callback parameters here and below does not bind implementations,
     * which may declare the parameter without it.
     */
    public <T extends SMBAddFollowResult> void smbAddFollow(String deviceId, String userToken, final CLCallback<T> callback);

    public <T extends SMBSearchStoreListResult> void smbGetQueryStore(String token, final CLCallback<T> callback);

    public <T extends SMBRequestResult> void smbResetPassword(String oldPwd, String pwd, String confirmPWD, CLCallback<T> callback);

    public <T extends SMBRequestResult> void smbRemoveFollow(String deviceId, final CLCallback<T> callback);

    /**
     * The only method here that takes an Android Context; the next URL is supplied by the caller.
     */
    public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context activity, String nextUrl, CLCallback<T> callback);

    public <T extends GBGetDeviceListResult> void gbGetDeviceList(String filter,String userToken,String uuid, CLCallback<T> callback);

    /**
     * Takes no token or filter, only the callback, and shares SMBGetDeviceListResult with
     * smbGetDeviceList.
     */
    public <T extends SMBGetDeviceListResult> void smbGetFollowList(final CLCallback<T> callback);

    public <T extends ForgetPasswordResult> void smbForgetPassword(String account, final CLCallback<T> callback);

    /**
     * A verification code is passed with the account, but no new password appears in this
     * signature.
     */
    public <T extends ChangePasswordResult> void smbChangePassword(String account, String verifyCode, final CLCallback<T> callback);

    public <T extends SMBLoginResult> void smbLogin(String user, String psd, final CLCallback<T> callback);

    public <T extends SMBRequestResult> void smbLogout(String token, final CLCallback<T> callback);

    public <T extends SMBGetStoreListResult> void gbGetStoreList(String filter, final CLCallback<T> callback);

    public <T extends SMBLoginResult> void gbLogin(String user, String psd, final CLCallback<T> callback);

    /**
     * Returns a boolean for a string key and value, without a callback.
     */
    boolean setSmbParams(String key, String value);
}
