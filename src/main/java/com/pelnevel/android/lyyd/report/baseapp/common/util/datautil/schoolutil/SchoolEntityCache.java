/*
 * Keeps one SchoolEntity in a static volatile field shared by all threads and fills it lazily. get
 * and isEmpty call load(false), which builds an entity only while none is cached; reload forces a
 * rebuild. AppConstant.USE_STORED_SCHOOL picks the source: either SchoolInfoStore, which may yield
 * null, or a default entity built from app resources and SchoolInfoPrefs. set replaces the entity,
 * persists it, and resets RandomKeyManager's pending requests and key, all under the same lock
 * that loading uses.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.AppResources;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.app.AppConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.SchoolInfoPrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.RandomKeyManager;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.SchoolInfoStore;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;

/**
 * 学校信息的内存缓存
 */
public class SchoolEntityCache {
	
    private static volatile SchoolEntity cachedEntity = null;
	private static final Object lock = new Object();

    public static SchoolEntity get(){
        load(false);
        // When nothing is cached, each call returns a fresh blank SchoolEntity that is not stored,
        // so changes made to it are lost; call set to keep an entity.
        return null==cachedEntity ? new SchoolEntity() : cachedEntity;
    }

    /**
     * True only when the stored-school path is on and the store yields null, because createDefault
     * always returns an object.
     */
    public static boolean isEmpty() {
        load(false);
        return null == cachedEntity;
    }

    public static void reload(){
        load(true);
    }

    public static void set(SchoolEntity schoolEntity ){
        synchronized(lock){
            cachedEntity = schoolEntity;
            SchoolInfoStore.saveSchoolInfo(cachedEntity);
            // Runs inside the lock after the new entity is saved, so earlier queued requests are
            // cleared and the key is reset with null before any load can interleave.
            RandomKeyManager.clearPendingRequests();
            RandomKeyManager.updateRandomKey(null);
        }
    }

    /**
     * Double-checked locking. The outer check skips the lock once an entity is cached, unless a
     * reload is forced.
     */
    private static void load(boolean forceReload ){
        // A null result from the store leaves the field null, so the next call enters the lock and
        // loads again.
        if(null==cachedEntity || forceReload){
            synchronized(lock){
                if(null==cachedEntity || forceReload){
                    if( AppConstant.USE_STORED_SCHOOL ){
                        cachedEntity = createFromStore();
                    }else{
                        cachedEntity = createDefault();
                    }
                }
            }
        }
    }

    private static SchoolEntity createDefault(){
        // This anonymous subclass ignores stored color strings and always returns the resource
        // colors, and it switches the map key over to the real mapKey field.
        SchoolEntity schoolEntity = new SchoolEntity() {
                                        @Override public int getMainColor(){
                                            return BaseApplication.getApplication().getResources().getColor( AppResources.ColorRes.mobile_campus_primary_color );
                                        }
                                        @Override
                                        public int getSecondaryColor(){
                                            return BaseApplication.getApplication().getResources().getColor( AppResources.ColorRes.mobile_campus_normal_color);
                                        }
                                        @Override
                                        public String getMapKey(){
                                            return realGetMapKey();
                                        }
                                        @Override
                                        public void setMapKey( String mapKey ) {
                                            realSetMapKey( mapKey );
                                        }

                                        @Override
                                        public String getServerUrl(){
                                            // On first read, an empty server URL is filled from
                                            // SchoolInfoPrefs and kept through setServerUrl. If
                                            // prefs hold no entity, the empty value is returned.
                                            String sUrl = super.getServerUrl();
                                            if( TextUtils.isEmpty(sUrl) && null!=SchoolInfoPrefs.getSchoolEntity() ){
                                                setServerUrl( SchoolInfoPrefs.getSchoolEntity().getSchoolUrl() );
                                                return super.getServerUrl();
                                            }else{
                                                return super.getServerUrl();
                                            }
                                        }

                                        @Override
                                        public String getSchoolCode(){
                                            // Fills an empty code the same way as getServerUrl,
                                            // but from the prefs school id.
                                            String sId = super.getSchoolCode();
                                            if( TextUtils.isEmpty(sId) && null!=SchoolInfoPrefs.getSchoolEntity() ){
                                                setSchoolCode( SchoolInfoPrefs.getSchoolEntity().getSchoolId() );
                                                return super.getSchoolCode();
                                            }else{
                                                return super.getSchoolCode();
                                            }
                                        }
                                    };
        // Image fields hold drawable resource ids turned into decimal strings by concatenation
        // with "", so an id of 42 becomes "42".
        schoolEntity.setCampusIcon( ""+ AppResources.DrawableRes.icon);
        schoolEntity.setCampusLaunch( ""+ AppResources.DrawableRes.mobile_campus_launch);
        schoolEntity.setCampusLoginBg( ""+ AppResources.DrawableRes.mobile_campus_login_bg );
        schoolEntity.setCampusLoginIcon( ""+ AppResources.DrawableRes.mobile_campus_login_icon );
        schoolEntity.setCampusLoginLaunch( ""+ AppResources.DrawableRes.mobile_campus_logined_launch );
        schoolEntity.setCampusHead( ""+ AppResources.DrawableRes.mobile_campus_main_head_logo );
        schoolEntity.setNewHome( -1);
        schoolEntity.setSchoolName( BaseApplication.getApplication().getResources().getString(AppResources.StringRes.app_name ) );

        String schoolId = null;
        // A null prefs entity makes this line throw NullPointerException. The catch leaves
        // schoolId null, and the next line turns that into "".
        try {
            schoolId = SchoolInfoPrefs.getSchoolEntity().getSchoolId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        schoolId = TextUtils.isEmpty( schoolId) ? "" : schoolId;
        schoolEntity.setSchoolCode( schoolId );

        String sUrl = null;
        try {
            sUrl =SchoolInfoPrefs.getSchoolEntity().getSchoolUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL gets the same null handling; an empty value here is retried later by the
        // overridden getServerUrl.
        schoolEntity.setServerUrl( TextUtils.isEmpty(sUrl) ? "" : sUrl );
        return schoolEntity;
    }
    private static SchoolEntity createFromStore(){
        return nullIfInvalid( SchoolInfoStore.loadSchoolInfo() );
    }
    private static SchoolEntity nullIfInvalid(SchoolEntity schoolEntity){
        return null==schoolEntity ? null : schoolEntity;
    }
	
	
	
}
