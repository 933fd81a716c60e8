/*
 * Keeps the user session, settings, guide flags and list filters in one private SharedPreferences
 * file, through static get/set pairs that each read or write one key. init must run before any
 * other call, because every method uses the static prefs and context it sets. The chosen city and
 * an express-job detail are stored as whole objects, serialized and saved as text under one key
 * each. clearLogin, clearAccount, clearSortPrefs and clearSchoolInfo reset groups of keys, and
 * each reaches a different set.
 */
package com.pelvano.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvano.dto.City;
import com.pelvano.dto.ExpressJobDetail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppPrefs {

	public static final String PREFS_NAME = "ym_prefs";
	/**
	 * Stays null until init runs, so any getter or setter called before init throws
	 * NullPointerException.
	 */
	private static SharedPreferences prefs;
	/**
	 * Kept only so getPrefsByName can open other preference files later.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
		prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void clearLogin() {
		// Removes every key in this file, including device token, school, city and express detail,
		// then writes indexGuide back as 1. That key is the only one that comes out of a clear
		// with a value other than its default.
		prefs.edit().clear().commit();
		setIndexGuide(1);
	}

	/* ---------- start deviceToken -------------- */
	public static void setDeviceToken(String deviceToken) {
		// Each setter commits on its own, which writes to disk on the calling thread, and the
		// boolean that commit returns is ignored.
		prefs.edit().putString("deviceToken", deviceToken).commit();
	}

	public static String getDeviceToken() {
		// Defaults to null, while most string getters here default to "".
		return prefs.getString("deviceToken", null);
	}

	/* ---------- end deviceToken -------------- */
	public static void setWithdrawGuideSet(int isSet) {
		prefs.edit().putInt("withdrawGuideSet", isSet).commit();
	}

	public static int getWithdrawGuideSet() {
		return prefs.getInt("withdrawGuideSet", 0);
	}
	
	public static void setWithdrawGuide(int isSet) {
		prefs.edit().putInt("withdrawGuide", isSet).commit();
	}
	
	public static int getWithdrawGuide() {
		return prefs.getInt("withdrawGuide", 0);
	}

	public static void setIndexGuide(int isSet) {
		prefs.edit().putInt("indexGuide", isSet).commit();
	}

	public static int getIndexGuide() {
		return prefs.getInt("indexGuide", 0);
	}

	public static void setUserName(String userName) {
		prefs.edit().putString("UserName", userName).commit();
	}

	public static String getUserName() {
		return prefs.getString("UserName", "");
	}

	public static void setPhone(String phone) {
		prefs.edit().putString("phone", phone).commit();
	}

	public static String getPhone() {
		return prefs.getString("phone", "");
	}

	public static void setAccessToken(String token) {
		prefs.edit().putString("access_token", token).commit();
	}

	public static String getAccessToken() {
		return prefs.getString("access_token", "");
	}

	public static void setPassword(String password) {
		prefs.edit().putString("password", password).commit();
	}

	public static String getPassword() {
		return prefs.getString("password", "");
	}

	public static void setSign(String sign) {
		prefs.edit().putString("sign", sign).commit();
	}

	public static String getSign() {
		return prefs.getString("sign", "");
	}

	public static void setRememberPassword(boolean remember) {
		prefs.edit().putBoolean("remember_password", remember).commit();
	}

	public static boolean getRememberPassword() {
		// Returns true until the user sets it, so a new install counts as remembering the
		// password.
		return prefs.getBoolean("remember_password", true);
	}

	public static void setScore(int score) {
		prefs.edit().putInt("score", score).commit();
	}

	public static int getScore() {
		return prefs.getInt("score", 0);
	}

	public static void setIsResume(int isResume) {
		prefs.edit().putInt("isResume", isResume).commit();
	}

	public static int getIsResume() {
		return prefs.getInt("isResume", 0);
	}

	public static void setSex(int sex) {
		prefs.edit().putInt("sex", sex).commit();
	}

	public static int getSex() {
		return prefs.getInt("sex", 0);
	}

	public static void setIsBank(int isBank) {
		prefs.edit().putInt("isBank", isBank).commit();
	}

	public static int getIsBank() {
		return prefs.getInt("isBank", 0);
	}

	public static void setIMEI(String IMEI) {
		prefs.edit().putString("IMEI", IMEI).commit();
	}

	public static String getIMEI() {
		return prefs.getString("IMEI", "");
	}

	public static void setUserId(int userId) {
		prefs.edit().putInt("userId", userId).commit();
	}

	public static int getUserId() {
		return prefs.getInt("userId", 0);
	}

	public static void setUserIcon(String userIcon) {
		prefs.edit().putString("userIcon", userIcon).commit();
	}

	public static String getUserIcon() {
		return prefs.getString("userIcon", "");
	}

	public static void setSchoolDbSize(long schoolDbSize) {
		prefs.edit().putLong("schoolDbSize", schoolDbSize).commit();
	}

	public static long getSchoolDbSize() {
		return prefs.getLong("schoolDbSize", 0);
	}

	public static void setDictDbSize(long dictDbSize) {
		prefs.edit().putLong("dictDbSize", dictDbSize).commit();
	}

	public static long getDictDbSize() {
		return prefs.getLong("dictDbSize", 0);
	}

	/**
	 * The only key with a named constant. The history is one string whose format is up to the
	 * callers.
	 */
	private static final String WORKS_HISTORY_KEY = "worksHistory";

	public static void setWorksHistory(String history) {
		prefs.edit().putString(WORKS_HISTORY_KEY, history).commit();
	}

	public static String getWorksHistory() {
		return prefs.getString(WORKS_HISTORY_KEY, "");
	}

	public static void clearAccount() {
		// Overwrites these five keys with empty values instead of removing them, and leaves user
		// name, sign, school and the other keys alone. Getters then return the same values as for
		// a never-set key, for example getUserId gives 0.
		setAccessToken("");
		setPassword("");
		setPhone("");
		setUserId(0);
		setUserIcon("");
	}

	public static SharedPreferences getPrefsByName(String name) {
		// Opens a separate file by name through the context saved in init, so clearLogin does not
		// touch it.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPrefs() {
		// Returns the shared instance itself, so edits made through it change the same keys these
		// methods use.
		return prefs;
	}

	/* 工作分类名称 */
	public static void setClassifyName(String name) {
		prefs.edit().putString("classifyName", name).commit();
	}

	public static String getClassifyName() {
		return prefs.getString("classifyName", "");
	}

	/* 距离分公里 */
	public static void setTypeDistance(String distance) {
		prefs.edit().putString("type_distance", distance).commit();
	}

	public static String getTypeDistance() {
		return prefs.getString("type_distance", "");
	}

	/* 排序 */
	public static void setSortType(String type) {
		prefs.edit().putString("SortType", type).commit();
	}

	public static String getSortType() {
		return prefs.getString("SortType", "");
	}

	/* 是否有交易密码 */
	public static void setIspwd(int ispwd) {
		prefs.edit().putInt("ispwd", ispwd).commit();
	}

	public static int getIspwd() {
		return prefs.getInt("ispwd", 0);
	}

	public static void clearSortPrefs() {
		// Writes "", which equals each getter's default, so the three filters read as unset
		// afterwards.
		setSortType("");
		setTypeDistance("");
		setClassifyName("");
	}

	/** 用户学校信息 **/

	/** school_id 学校id **/
	public static void setSchoolId(int sid) {
		prefs.edit().putInt("schoolId", sid).commit();
	}

	public static int getSchoolId() {
		// Defaults to -1 before the first write. getSchoolCityId does the same.
		return prefs.getInt("schoolId", -1);
	}

	/** school_name 学校名 **/
	public static void setSchoolName(String sname) {
		prefs.edit().putString("schoolName", sname).commit();
	}

	public static String getSchoolName() {
		return prefs.getString("schoolName", "");
	}

	/** school_cityId 城市id **/
	public static void setSchoolCityId(int cid) {
		prefs.edit().putInt("school_cityId", cid).commit();
	}

	public static int getSchoolCityId() {
		return prefs.getInt("school_cityId", -1);
	}

	/** clearSchoolInfo 清除关于用户学校信息的缓存 **/
	public static void clearSchoolInfo() {
		// Writes 0 rather than -1 for both IDs. After a clear getSchoolId returns 0, so a check
		// for -1 only catches a school that was never set.
		setSchoolCityId(0);
		setSchoolName("");
		setSchoolId(0);
	}

	// 强制更新的安装包下载地址
	public static void setDownUrl(String downUrl) {
		prefs.edit().putString("downURL", downUrl).commit();
	}

	public static String getDownUrl() {
		return prefs.getString("downURL", "");
	}

	// 保存选中城市
	public static void saveCity(City city) {
		try {
			// Turns the city into bytes with Java serialization, then into text with this
			// package's Base64 so it fits a string pref. If City can't be serialized, a
			// NotSerializableException (an IOException) is caught and the old value stays.
			ByteArrayOutputStream bo = new ByteArrayOutputStream(); // 字节数组输出流
			ObjectOutputStream oos = new ObjectOutputStream(bo); // java对象流
			oos.writeObject(city); // 将city写入字节数组流
			String base64String = new String(
					Base64.encodeToChars(bo.toByteArray()));
			prefs.edit().putString("city", base64String).commit();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取城市,如果未选中城市则返回null
	public static City getCity() {
		City city = null;
		// Any failure is printed and null is returned: no saved value, bad text, or saved bytes
		// that no longer match the City class.
		try {
			String base64String = prefs.getString("city", "");
			byte[] base64Bytes = Base64.decodeToBytes(base64String);
			ByteArrayInputStream bi = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bi);
			// 读取对象
			city = (City) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}

	// 保存快招详情
	public static void saveExpressDetail(ExpressJobDetail detail) {
		try {
			// Same scheme as saveCity, under the key "expressDetail".
			ByteArrayOutputStream bo = new ByteArrayOutputStream(); // 字节数组输出流
			ObjectOutputStream oos = new ObjectOutputStream(bo); // java对象流
			oos.writeObject(detail); // 将detail写入字节数组流
			String base64String = new String(
					Base64.encodeToChars(bo.toByteArray()));
			prefs.edit().putString("expressDetail", base64String).commit();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取快招详情
	public static ExpressJobDetail getExpressDetail() {
		ExpressJobDetail detail = null;
		// Like getCity, this gives null on any read or cast failure, and also when nothing was
		// saved.
		try {
			String base64String = prefs.getString("expressDetail", "");
			byte[] base64Bytes = Base64.decodeToBytes(base64String);
			ByteArrayInputStream bi = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bi);
			// 读取对象
			detail = (ExpressJobDetail) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

}
