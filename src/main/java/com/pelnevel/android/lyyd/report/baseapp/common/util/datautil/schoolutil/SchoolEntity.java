/*
 * Holds one school's configuration: identifiers, server URL, strings naming campus images, and two
 * theme colors that are stored as strings but returned as resolved ARGB ints. The color getters
 * parse the stored string and fall back to app color resources, so callers never receive the raw
 * string. The map key has two paths. The public getter and setter return a constant and discard
 * input, while the protected realGetMapKey and realSetMapKey use the mapKey field, so a subclass
 * can switch to the field by overriding the public pair.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil;

import android.graphics.Color;
import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.AppResources;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

public class SchoolEntity implements IEntity {

	private int id;
	private String mainColor;
	private String secondaryColor;
	private String schoolCode;
	private String schoolName;
	private String campusIcon;
	private String campusLaunch;
	private String campusLoginBg;
	private String campusLoginIcon;
	private String campusLoginLaunch;
	private String campusHead;
	private int newHome;
	private String operator;
	private String createTime;
	/**
	 * Typed as Object, so getSort hands back whatever was set, including null, without conversion.
	 */
	private Object sort;
	private String serverUrl;
	private int status;
	private String updateTime;

    /**
     * Turns null and empty into "", so a getMapKey override that calls this never returns null.
     */
    protected String realGetMapKey() {
        return TextUtils.isEmpty( mapKey) ? "" : mapKey;
    }

    protected void realSetMapKey( String mapKey) {
        this.mapKey = mapKey;
    }

    private String mapKey;

	public String getCampusHead() {
		return campusHead;
	}
	public void setCampusHead(String campusHead) {
		this.campusHead = campusHead;
	}
	public String getCampusIcon() {
		return campusIcon;
	}
	public void setCampusIcon(String campusIcon) {
		this.campusIcon = campusIcon;
	}
	public String getCampusLaunch() {
		return campusLaunch;
	}
	public void setCampusLaunch(String campusLaunch) {
		this.campusLaunch = campusLaunch;
	}
	public String getCampusLoginBg() {
		return campusLoginBg;
	}
	public void setCampusLoginBg(String campusLoginBg) {
		this.campusLoginBg = campusLoginBg;
	}
	public String getCampusLoginIcon() {
		return campusLoginIcon;
	}
	public void setCampusLoginIcon(String campusLoginIcon) {
		this.campusLoginIcon = campusLoginIcon;
	}
	public String getCampusLoginLaunch() {
		return campusLoginLaunch;
	}
	public void setCampusLoginLaunch(String campusLoginLaunch) {
		this.campusLoginLaunch = campusLoginLaunch;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Returns a color int rather than the stored string; a null, empty or unparsable mainColor
	 * falls back to the primary color resource.
	 */
	public int getMainColor() {
		return getColor(mainColor, AppResources.ColorRes.mobile_campus_primary_color);
	}
	public void setMainColor(String mainColor) {
		this.mainColor = mainColor;
	}
	
	/**
	 * An empty string, or one that Color.parseColor rejects, gives defaultColor resolved through
	 * the application resources.
	 */
	private int getColor(String colorString,int defaultColor){
		if (TextUtils.isEmpty(colorString) ){
			return BaseApplication.getApplication().getResources().getColor(defaultColor);
		}
		int color;
		try {
			// parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" yields
			// 0xFFFF0000 with full alpha. A string it cannot read throws IllegalArgumentException
			// and lands in the catch below.
			color = Color.parseColor(colorString);
		} catch (Exception e) {
			e.printStackTrace();
			color = BaseApplication.getApplication().getResources().getColor(defaultColor);
		}
		return color;
	}
	public int getNewHome() {
		return newHome;
	}
	public void setNewHome(int newHome) {
		this.newHome = newHome;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getSchoolCode() {
		return schoolCode;
	}
	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	/**
	 * Parses the same way as getMainColor, but the fallback is the normal color resource.
	 */
	public int getSecondaryColor() {
		return getColor(secondaryColor, AppResources.ColorRes.mobile_campus_normal_color);
	}
	public void setSecondaryColor(String secondaryColor) {
		this.secondaryColor = secondaryColor;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public Object getSort() {
		return sort;
	}
	public void setSort(Object sort) {
		this.sort = sort;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
    // mapkey 固定返回常量，不使用 mapKey 字段
    public String getMapKey() {
        return "YOUR_MAP_API_KEY";
    }

    /**
     * Discards its argument, so the mapKey field stays unset unless a subclass routes the call
     * through realSetMapKey.
     */
    public void setMapKey( String mapKey) {
    }
}
