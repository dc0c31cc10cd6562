/*
 * Holds process-wide user state in static volatile fields: the current UserEntity, a random AES
 * key string and onlyCode. getUser loads from UserEntityStore under a lock. setUser writes to the
 * store and then raises userInfoChanged, so the next getUser rereads it. The key is checked
 * through RandomKeyManager.ensureRandomKey and set through setRandomBase64AesKey.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.apputil.AppUtil;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.user.UserEntityStore;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.RandomKeyManager;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequest;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

public class UserCache {
	
	private static final Object lock = new Object();

    private static volatile UserEntity currentUser = null;

	private static volatile String randomBase64AesKey = "";

	private static volatile String onlyCode = "";

	/**
	 * Public and volatile. Setting it to true makes the next getUser reload from the store.
	 */
	public static volatile boolean userInfoChanged = true;


    public static UserEntity getUser(){
		// A loaded user whose id is "" still passes this check, so every call reloads from the
		// store until a user with a real id is saved.
		if( null==currentUser || "".equals(currentUser.getUserId()) || userInfoChanged){
			synchronized( lock ){
				if( null==currentUser || "".equals(currentUser.getUserId()) || userInfoChanged){
					currentUser = UserEntityStore.load();
					userInfoChanged = false;
				}
			}
		}
        return currentUser;
    }
    public static void setUser(UserEntity user){
        synchronized( lock ){
	        UserEntityStore.save( user );
			AppUtil.notifyChange( NormalConstant.USER_CHANGED );

			// currentUser itself is not replaced here; the stored copy becomes visible only on the
			// next getUser.
			userInfoChanged	= true;
			AppLogger.log( 78987456, "--修改curUserInfoIsChange->" + userInfoChanged );
        }
    }


	/** 密钥已就绪时返回该密钥,否则返回空串;
	 *  reIssue 为 true 时登记原请求,以便之后补发
	 */
	public static String getRandomBase64AesKey(NetRequest oriReq, boolean reIssue){
		// When ensureRandomKey reports ready, the value returned is this class's field, which
		// setRandomBase64AesKey must already have filled; otherwise the result is "".
		boolean isPre = RandomKeyManager.ensureRandomKey();
		if( isPre ){
			return randomBase64AesKey;
		}else{
			if( reIssue ){
				//补发请求
				RandomKeyManager.addPendingRequest(oriReq);
			}
		}
		return "";
	}

	public static String getOnlyCode(){
		if(null==onlyCode){
			return "";
		}else{
			return onlyCode;
		}
	}

	public static boolean isRandomKeyEmpty(){
		return TextUtils.isEmpty( randomBase64AesKey );
	}

	public static boolean isOnlyCodeEmpty(){
		return TextUtils.isEmpty( onlyCode );
	}

	public static void setRandomBase64AesKey( String newKey ){
		// Null is ignored but "" is accepted, after which isRandomKeyEmpty reports true again.
		if( null==newKey){
			AppLogger.d( UserCache.class, "setRandomBase64AESKey() null==randomBase64AESKey");
			return;
		}
		randomBase64AesKey = newKey;
	}

	public static void setOnlyCode( String newCode ){
		if( null==newCode){
			AppLogger.d( UserCache.class, "setOnlyCode() null==onlyCode");
			return;
		}
		onlyCode = newCode;
	}
}
