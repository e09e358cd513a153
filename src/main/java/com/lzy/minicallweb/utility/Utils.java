/*
 * Static helpers for a dialer that read the device's contacts and call log through the content
 * resolver, turn the rows into CallLogData or KaguPhones lists, and serialize lists, user info and
 * setting flags as JSON strings. Contact search works on T9 digit strings: getPhoneContacts builds
 * a full-spelling digit string and an initials digit string for each contact with HanziToPinyin,
 * getPinYin and charChangeToNum, and queryContactByKeyNum matches a typed digit key against them
 * or the number. The call-log readers normalize numbers with analysePhoneNumber and fold repeats
 * into a times counter. Other helpers toggle audio and vibration, validate input, classify numbers
 * by prefix, insert call-log rows and copy build info into static fields. The class keeps no state
 * of its own, but getPhoneContacts, getCallLogs and getAllContacts hand cursors to an Activity, so
 * their context must be an Activity.
 */
package com.lzy.minicallweb.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.model.CallLogData;
import com.lzy.minicallweb.model.KaguPhones;
import com.lzy.minicallweb.model.UserInfo;
import com.lzy.minicallweb.utility.HanziToPinyin.Token;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Codes returned by getMobileType and turned back into labels by phoneTypeToString; UNKNOWN is
	 * -1, so it cannot collide with the three 0–2 codes.
	 */
	public static final int UNKNOWN = -1;
	public static final int CMCC = 0;
	public static final int TELECOM = 1;
	public static final int UNICOM = 2;

	/**
	 * Builds lowercase pinyin without tone marks, writes ü as v, and joins syllables with an empty
	 * separator. If pinyin4j rejects the format combination, the stack trace is printed and the
	 * input is returned unchanged.
	 */
	public static String getPinYin(String src) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String pinyin = src;
		try {
			pinyin = PinyinHelper.toHanyuPinyinString(src, format, "");
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return pinyin;
	}

	/**
	 * Lowercases the input, then maps each letter to its keypad digit; e.g. "zhang" gives z→9,
	 * h→4, a→2, n→6, g→4, so "94264". Any character outside a–z adds nothing, so digits, spaces
	 * and Chinese characters are dropped.
	 */
	public static String charChangeToNum(String str) {
		str = str.toLowerCase();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (str.equals("-")) {
				sb.append("-");
			}
			String c = Character.toString(str.charAt(i));
			if (c.equals("a") || c.equals("b") || c.equals("c")) {
				// 拼音输入范围 a ,b, c
				sb.append("2");
			} else if (c.equals("d") || c.equals("e") || c.equals("f")) {
				// 拼音输入范围 d ,e, f
				sb.append("3");
			} else if (c.equals("g") || c.equals("h") || c.equals("i")) {
				// 拼音输入范围 h ,g, i
				sb.append("4");
			} else if (c.equals("j") || c.equals("k") || c.equals("l")) {
				// 拼音输入范围 j ,k, l
				sb.append("5");
			} else if (c.equals("m") || c.equals("n") || c.equals("o")) {
				// 拼音输入范围 m ,n, o
				sb.append("6");
			} else if (c.equals("p") || c.equals("q") || c.equals("r")
					|| c.equals("s")) {
				// 拼音输入范围 p ,q, r ,s
				sb.append("7");
			} else if (c.equals("t") || c.equals("u") || c.equals("v")) {
				// 拼音输入范围 t ,u, v
				sb.append("8");
			} else if (c.equals("w") || c.equals("x") || c.equals("y")
					|| c.equals("z")) {
				// 拼音输入范围 w ,x, y ,z
				sb.append("9");
			}
		}
		return sb.toString();
	}

	/**
	 * 读取所有手机联系人信息
	 * 
	 * @return 联系人信息list
	 */
	public static ArrayList<CallLogData> getPhoneContacts(Activity mActivity) {
		ArrayList<CallLogData> contactLst = new ArrayList<CallLogData>();
		try {
			contactLst.clear();
			CallLogData person;
			// Sorting by the primary sort key puts the rows in the order the contacts provider
			// uses for names.
			String sortOrder = Phone.SORT_KEY_PRIMARY + " asc";
			// 得到手机通讯录联系人信息
			ContentResolver resolver = mActivity.getContentResolver();
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					Const.PHONES_PROJECTION, null, null, sortOrder);
			// Hands the cursor to the Activity, which then manages its lifecycle; this method
			// never closes it.
			mActivity.startManagingCursor(phoneCursor);
			if (phoneCursor != null && phoneCursor.getCount() != 0) {
				while (phoneCursor != null && phoneCursor.moveToNext()) {
					person = new CallLogData();
					// 得到手机号码
					person.setNumber(phoneCursor.getString(2));
					// Strips dashes and spaces, e.g. "138-0013 8000" becomes "13800138000". A null
					// number is kept as null.
					if (person.getNumber() != null) {
						person.setNumber(person.getNumber().replaceAll("-", "")
								.replace(" ", ""));
					}
					// 得到联系人名称
					person.setName(phoneCursor.getString(1));
					// Replacing a missing name with "" keeps the regex matcher and HanziToPinyin
					// below from receiving null.
					if (person.getName() == null) {
						person.setName("");
					}
					// 得到联系人日期
					person.setDate("");
					// 得到是否接通等信息
					person.setType(null);

					// The loop keeps only the last run of CJK ideographs or digits in the name, so
					// the initials below come from that run alone. A missing name was read as "".
					Pattern pt = Pattern.compile("[\\u4e00-\\u9fa5]+|\\d+");
					Matcher mc = pt.matcher(person.getName());
					String iSaveName = "";
					ArrayList<String> mSaveName = new ArrayList<String>();
					String iNameT9 = "";
					while (mc.find()) {
						iSaveName = mc.group(0);
					}
					// Each character of the saved run is converted on its own, so mSaveName holds
					// one pinyin string per character, and their first letters later form the
					// initials.
					char[] temp = iSaveName.toCharArray();
					for (int i = 0; i < temp.length; i++) {
						mSaveName.add(getPinYin(String.valueOf(temp[i])));
					}

					// Full spelling: pinyin tokens add their target spelling and any other token
					// adds its source text. For a name whose tokens spell zhang and san this gives
					// "zhangsan", which charChangeToNum turns into "94264726".
					StringBuilder sb = new StringBuilder();
					ArrayList<Token> tokens = HanziToPinyin.getInstance().get(
							person.getName());
					if (tokens != null && tokens.size() > 0) {
						for (Token token : tokens) {
							if (Token.PINYIN == token.type) {
								sb.append(token.target);
							} else {
								sb.append(token.source);
							}
						}
					}
					// Item type 2 marks rows that come from contacts. Call-log readers set 0, and
					// queryContactByKeyNum sets 1 on search hits.
					person.setItemType(2);
					person.setT9num(charChangeToNum(sb.toString()));

					// Initials: the first letter of each character's pinyin, mapped to its digit.
					// Continuing the example, "zhang" and "san" give "9" + "7" = "97".
					for (int i = 0; i < mSaveName.size(); i++) {
						iNameT9 += charChangeToNum(String.valueOf(mSaveName
								.get(i).charAt(0)));
					}
					person.setT9numFirst(iNameT9);
					contactLst.add(person);

				}
			}

		} catch (Exception e) {
			// Any exception ends the scan, and the contacts gathered so far are returned.
			e.printStackTrace();
		}
		return contactLst;
	}

	/**
	 * 返回联系人信息，json格式;
	 * 
	 * @param contactLst
	 *            联系人信息list
	 * @return 联系人信息json
	 * @throws JSONException
	 */
	public static String getJsonContact(ArrayList<CallLogData> contactLst)
			throws JSONException {
		// Rows with a null or empty number are skipped. The date passes through getDate, so
		// call-log rows get relative times and contact rows, whose date is "", get "".
		JSONArray jArray = new JSONArray();
		for (int i = 0; i < contactLst.size(); i++) {
			if (!TextUtils.isEmpty(contactLst.get(i).getNumber())) {
				JSONObject jObject = new JSONObject();
				jObject.put("name", contactLst.get(i).getName());
				jObject.put("num", contactLst.get(i).getNumber());
				jObject.put("t9num", contactLst.get(i).getT9num());
				jObject.put("t9numfirt", contactLst.get(i).getT9numFirst());
				jObject.put("date", getDate(contactLst.get(i).getDate()));
				jObject.put("type", contactLst.get(i).getType());
				jObject.put("exist", contactLst.get(i).getIn_Phone());
				jObject.put("times", contactLst.get(i).getTimes());
				jObject.put("duration", contactLst.get(i).getDuration());
				jObject.put("from", contactLst.get(i).getArea());
				jArray.put(jObject);
			}
		}
		return jArray.toString();
	}

	/**
	 * 返回本机json格式个人信息;
	 * 
	 * @param userInfo
	 *            个人信息
	 * @return 个人信息json
	 * @throws JSONException
	 */
	public static String getUserInfo(UserInfo userInfo) throws JSONException {
		// Returns "" when there is no phone number; otherwise a JSON object with eight profile
		// fields.
		String infoJson = "";
		if (TextUtils.isEmpty(userInfo.getmPhone_number())) {
			infoJson = "";
		} else {
			JSONObject jObject = new JSONObject();
			jObject.put("headurl", userInfo.getmHeadUrl());
			jObject.put("mm_number", userInfo.getmMm_number());
			jObject.put("phone_number", userInfo.getmPhone_number());
			jObject.put("nickname", userInfo.getmNickName());
			jObject.put("gender", userInfo.getmGender());
			jObject.put("signature", userInfo.getmSignature());
			jObject.put("birthday", userInfo.getmBirthday());
			jObject.put("provider", userInfo.getmProvider());
			infoJson = jObject.toString();
		}
		return infoJson;
	}

	/**
	 * 将时间戳字符串转换为相对时间描述.
	 * 
	 */
	public static String getDate(String times) {
		// "" returns "". Any other input is parsed as epoch milliseconds and formatted relative to
		// now at minute granularity in abbreviated form, e.g. a timestamp two hours old gives a
		// short "2 hours ago" style text. Text that is not a decimal long throws
		// NumberFormatException.
		String formattedDate = "";
		if (!times.equals("")) {
			Long timestamp = Long.parseLong(times);
			formattedDate = (String) DateUtils.getRelativeTimeSpanString(
					timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
					DateUtils.FORMAT_ABBREV_RELATIVE);
		}
		return formattedDate;
	}

	/**
	 * 读取所有呼叫记录信息
	 * 
	 * @return 呼叫记录信息list
	 */
	public static ArrayList<CallLogData> getCallLogs(Context context) {
		// Queries date, number, cached name and type with a null sort order, so the provider's
		// default order applies. Numbers are deduplicated after normalization: the first row seen
		// for a number is kept, and each later row for it raises that entry's times.
		ArrayList<CallLogData> dataList = new ArrayList<CallLogData>();
		try {
			dataList.clear();
			CallLogData person;
			// 得到通话记录信息
			ContentResolver resolver = context.getContentResolver();
			Cursor phoneCursor = resolver.query(Calls.CONTENT_URI,
					new String[] { Calls.DATE, Calls.NUMBER, Calls.CACHED_NAME,
							Calls.TYPE }, null, null, null);
			((Activity) context).startManagingCursor(phoneCursor);
			// Rows are read by position from 0 to getCount() - 1.
			if (phoneCursor != null && phoneCursor.getCount() != 0) {
				for (int i = 0; i < phoneCursor.getCount(); i++) {
					phoneCursor.moveToPosition(i);
					person = new CallLogData();
					// 得到手机号码
					String numberTemp;
					String number = phoneCursor.getString(phoneCursor
							.getColumnIndex(Calls.NUMBER));
					if (number != null) {
						numberTemp = number.replace("-", "").replace(" ", "");
					} else {
						numberTemp = "";
					}
					// Numbers of three characters or fewer after stripping, such as "123", are
					// skipped entirely.
					if (numberTemp.length() > 3) {
						person.setNumber(numberTemp);
						// 得到联系人名称
						person.setName(phoneCursor.getString(phoneCursor
								.getColumnIndex(Calls.CACHED_NAME)));
						// 得到联系人日期
						person.setDate(phoneCursor.getString(phoneCursor
								.getColumnIndex(Calls.DATE)));
						// 得到是否接通等信息
						person.setType(phoneCursor.getString(phoneCursor
								.getColumnIndex(Calls.TYPE)));
						person.setItemType(0);
						// A missing or empty cached name sets In_Phone to 0. Otherwise the field
						// keeps whatever CallLogData starts it with.
						if (person.getName() == null
								|| person.getName().equals("")) {
							person.setIn_Phone(0);
						}
						// The deduplication key is the normalized number. So "+8613800138000" and
						// "13800138000" both become "13800138000" and merge into one entry, which
						// counts an extra time.
						numberTemp = analysePhoneNumber(numberTemp);
						person.setNumber(numberTemp);
						// An empty list cannot hold a duplicate, so the first kept row is added
						// without the scan.
						if (dataList.size() == 0) {
							dataList.add(person);
							continue;
						}
						boolean isAdd = true;
						for (int j = 0; j < dataList.size(); j++) {
							if (dataList.get(j).getNumber().equals(numberTemp)) {
								dataList.get(j).setTimes(
										dataList.get(j).getTimes() + 1);
								isAdd = false;
								break;
							}
						}
						if (isAdd) {
							dataList.add(person);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 返回json格式SharedPreferences数据;
	 */
	public static String getJsonSharedPreferences(int page, BaseApplication app) {
		// Page 1 reports four flags as which "1" to "4": hide number, limited call, Wi-Fi back
		// call and auto pick-up. Page 2 reports three: voice, vibrate and speaker. Each entry is
		// {"which": n, "status": "y" or "n"}. Any other page gives "[]", and a JSONException gives
		// the literal "exception".
		try {
			JSONArray jsonArray = new JSONArray();
			switch (page) {
			case 1:
				// case1:
				if (app.isHideNumber()) {
					JSONObject obj1 = new JSONObject();
					obj1.put("which", "1");
					obj1.put("status", "y");
					jsonArray.put(obj1);
				} else {
					JSONObject obj1 = new JSONObject();
					obj1.put("which", "1");
					obj1.put("status", "n");
					jsonArray.put(obj1);
				}
				// case2:
				if (app.isLimitedCall()) {
					JSONObject obj2 = new JSONObject();
					obj2.put("which", "2");
					obj2.put("status", "y");
					jsonArray.put(obj2);
				} else {
					JSONObject obj2 = new JSONObject();
					obj2.put("which", "2");
					obj2.put("status", "n");
					jsonArray.put(obj2);
				}
				// case3:
				if (app.isWifiBackCall()) {
					JSONObject obj3 = new JSONObject();
					obj3.put("which", "3");
					obj3.put("status", "y");
					jsonArray.put(obj3);
				} else {
					JSONObject obj3 = new JSONObject();
					obj3.put("which", "3");
					obj3.put("status", "n");
					jsonArray.put(obj3);
				}
				// case4:
				if (app.isAutoPickUp()) {
					JSONObject obj4 = new JSONObject();
					obj4.put("which", "4");
					obj4.put("status", "y");
					jsonArray.put(obj4);
				} else {
					JSONObject obj4 = new JSONObject();
					obj4.put("which", "4");
					obj4.put("status", "n");
					jsonArray.put(obj4);
				}
				break;
			case 2:
				// case1:
				if (app.isVoice()) {
					JSONObject obj1 = new JSONObject();
					obj1.put("which", "1");
					obj1.put("status", "y");
					jsonArray.put(obj1);
				} else {
					JSONObject obj1 = new JSONObject();
					obj1.put("which", "1");
					obj1.put("status", "n");
					jsonArray.put(obj1);
				}
				// case2:
				if (app.isVibrate()) {
					JSONObject obj2 = new JSONObject();
					obj2.put("which", "2");
					obj2.put("status", "y");
					jsonArray.put(obj2);
				} else {
					JSONObject obj2 = new JSONObject();
					obj2.put("which", "2");
					obj2.put("status", "n");
					jsonArray.put(obj2);
				}
				// case3:
				if (app.isSpeaker()) {
					JSONObject obj3 = new JSONObject();
					obj3.put("which", "3");
					obj3.put("status", "y");
					jsonArray.put(obj3);
				} else {
					JSONObject obj3 = new JSONObject();
					obj3.put("which", "3");
					obj3.put("status", "n");
					jsonArray.put(obj3);
				}
				break;
			}
			return jsonArray.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			return "exception";
		}
	}

	/**
	 * 分析并转换手机号;
	 * 
	 * @param phoneNumber
	 *            需转换的手机号
	 */
	public static String analysePhoneNumber(String phoneNumber) {
		// Whitespace is removed first, so "+86 138 0013 8000" becomes "+8613800138000". A null
		// input becomes "".
		phoneNumber = replaceBlank(phoneNumber);
		// Drops everything up to and including the first "+86", so "+8613800138000" becomes
		// "13800138000". Any text before "+86" is discarded too.
		if (phoneNumber.indexOf("+86") != -1) {
			phoneNumber = phoneNumber
					.substring(phoneNumber.indexOf("+86") + "+86".length());
		}
		// Any remaining "+" is cut off with everything before it, e.g. "+4420..." becomes
		// "4420...".
		if (phoneNumber.indexOf("+") != -1) {
			phoneNumber = phoneNumber
					.substring(phoneNumber.indexOf("+") + "+".length());
		}
		String prefix5 = "";
		// Only numbers longer than five characters are checked, and one of the five listed
		// prefixes is removed at most once, e.g. "1795113800138000" becomes "13800138000".
		if (phoneNumber.length() > 5) {
			prefix5 = phoneNumber.substring(0, 5);
			if (prefix5.equals("17951") || prefix5.equals("12593")
					|| prefix5.equals("17911") || prefix5.equals("10193")
					|| prefix5.equals("17909")) {
				phoneNumber = phoneNumber.substring(5);
			}
		}
		return phoneNumber;
	}

	/**
	 * 去除字符串中所有的空格，tab，换行等；
	 * 
	 * @param str
	 *            需要处理的字符串;
	 * @return 返回处理之后的字符串;
	 */
	public static String replaceBlank(String str) {
		// A null input returns "". Every run of whitespace is removed, e.g. "138 0013\t8000"
		// becomes "13800138000". Empty matches of \s* replace nothing.
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 通过关键字查询联系人；
	 */
	public static ArrayList<CallLogData> queryContactByKeyNum(String keyWord,
			Activity activity, ArrayList<CallLogData> searchList) {
		// An empty key returns searchList untouched. Otherwise the caller's list is cleared and
		// refilled, and the full contact list is reloaded from the provider on every call.
		if (keyWord.length() > 0) {
			searchList.clear();
			CallLogData callLog;
			ArrayList<CallLogData> mContactList = getPhoneContacts(activity);
			for (int i = 0; i < mContactList.size(); i++) {
				callLog = mContactList.get(i);
				String phone_num = callLog.getNumber();
				// A field matches when it starts with the key's first digit and contains the whole
				// key somewhere. For example, key "13" matches number "13800138000".
				String keyWord_first = Character.toString(keyWord.charAt(0));
				String t9Full = callLog.getT9num();// 拼音全拼
				String t9First = callLog.getT9numFirst(); // 拼音首字母
				// Keys of one to three digits are compared with the initials and the number. For
				// example, key "97" hits a contact whose initials are "97".
				if (keyWord.length() < 4) {
					if ((t9First.startsWith(keyWord_first) && t9First
							.contains(keyWord))
							|| (phone_num.startsWith(keyWord_first) && phone_num
									.contains(keyWord))) {
						searchList.add(callLog);
						callLog.setItemType(1);
					}
				} else {
					// Keys of four or more digits are compared with the full spelling and the
					// number. Containing the key anywhere in the full spelling is enough, so key
					// "4726" hits "94264726" even though the first digits differ.
					if ((t9Full.startsWith(keyWord_first) && t9Full
							.contains(keyWord))
							|| (phone_num.startsWith(keyWord_first) && phone_num
									.contains(keyWord))
							|| t9Full.contains(keyWord)) {
						searchList.add(callLog);
						callLog.setItemType(1);
					}
				}
			}
		}
		return searchList;
	}

	/**
	 * 切换手机麦克风静音状态；
	 */
	public static void OpenMicrophoneMute(Context c) {
		// Switches the audio mode to in-communication and then flips the current microphone mute
		// state.
		AudioManager audioManager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		boolean isMuteOn = audioManager.isMicrophoneMute();
		if (isMuteOn) {
			audioManager.setMicrophoneMute(false);
		} else {
			audioManager.setMicrophoneMute(true);
		}
	}

	/**
	 * 设置手机扬声器是否打开；
	 */
	public static void OpenPhoneSpeaker(Context c, boolean is) {
		// Sets the same communication mode, then sets the speakerphone state to the given value
		// rather than toggling it.
		AudioManager audioManager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setSpeakerphoneOn(is);
	}

	/**
	 * 手机震动;
	 * @param milliseconds 震动时间
	 */
	public static void Vibrate(final Activity activity, long milliseconds) {
		// Vibrates once for the given number of milliseconds.
		Vibrator vib = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	/**
	 * 手机震动；
	 * @param pattern 震动规律
	 * @param isRepeat 是否重复
	 */
	public static void Vibrate(final Activity activity, long[] pattern,
			boolean isRepeat) {
		// Repeat index 1 makes the Vibrator loop from pattern[1] after the first pass. -1 plays
		// the pattern once.
		Vibrator vib = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

	/**
	 * 切换手机扬声器开关状态；
	 */
	public static void OpenPhoneSpeaker(Context c) {
		// Same mode switch as above, then flips the current speakerphone state.
		AudioManager audioManager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		boolean isSpeakOn = audioManager.isSpeakerphoneOn();
		if (isSpeakOn) {
			audioManager.setSpeakerphoneOn(false);
		} else {
			audioManager.setSpeakerphoneOn(true);
		}
	}

	/**
	 *  判断字符串状态；
	 * @return：true：有效；false：无效；
	 */
	public static boolean isAvailableString(String str) {
		// Only null and "" count as unavailable. A string of spaces counts as available.
		return (str == null || str.equals("") || str.length() == 0) ? false
				: true;
	}

	/**
	 *  判断密码格式是否正确；
	 */
	public static boolean isAvailablePassword(String password) {
		// Accepts 6 to 12 characters, each a letter, a digit or one of . @ ! $ % * #. For example,
		// "abc123" passes, while "abc12" (five characters) and "abc 123" (space) fail.
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9]|\\.|@|\\!|\\$|%|\\*|#){6,12}$");
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}

	/**
	 *  返回运营商信息；
	 */
	public static String getSimOperatorInfo(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取手机运营商信息
		String providersName = "";
		// The SIM operator code is compared as a string with fixed codes. "46000" and "46002"
		// share one label, null gets the no-information label, and any other value, including "",
		// gets the unknown label.
		String sOperator = telephonyManager.getSimOperator();
		if (sOperator == null) {
			providersName = "无运营商信息";
		} else if (sOperator.equals("46000") || sOperator.equals("46002")) {
			providersName = "中国移动";
		} else if (sOperator.equals("46001")) {
			providersName = "中国联通";
		} else if (sOperator.equals("46003")) {
			providersName = "中国电信";
		} else {
			providersName = "未知运营商";
		}
		return providersName;
	}

	/**
	 获取手机中所有联系人：
	 */
	public static List<KaguPhones> getAllContacts(Context mContext) {
		// Produces one KaguPhones per phone row, sorted by sort key with localized collation, so a
		// contact with two numbers appears twice. A missing name or sort key becomes "", and
		// numbers lose dashes and spaces.
		List<KaguPhones> mlist = new ArrayList<KaguPhones>();
		KaguPhones person;
		String[] PHONES_PROJECTION = new String[] { Phone._ID,
				Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
				Phone.PHOTO_ID, Phone.CONTACT_ID };
		String sortOrder = Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
		// 得到手机通讯录联系人信息
		ContentResolver resolver = mContext.getContentResolver();
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, sortOrder);
		((Activity) mContext).startManagingCursor(phoneCursor);
		if (phoneCursor != null && phoneCursor.getCount() > 0) {
			ContentResolver localContentResolver = mContext
					.getContentResolver();
			for (int i = 0; i < phoneCursor.getCount(); i++) {
				phoneCursor.moveToPosition(i);
				// 得到id
				String str_id = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone._ID));
				// 得到name
				String str_name = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				if (str_name == null) {
					str_name = "";
				}
				// 得到手机号码
				String str_number = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone.NUMBER));
				if (str_number != null) {
					str_number = str_number.replace("-", "").replace(" ", "");
				} else {
					str_number = "";
				}
				// 得到sort_key
				String str_sortKey = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone.SORT_KEY_PRIMARY));
				if (str_sortKey == null) {
					str_sortKey = "";
				}
				Long photo_id = phoneCursor.getLong(phoneCursor
						.getColumnIndex(Phone.PHOTO_ID));
				Long contact_id = phoneCursor.getLong(phoneCursor
						.getColumnIndex(Phone.CONTACT_ID));
				Bitmap photo = null;
				// The photo is loaded through the contact id only when the row's photo id is
				// positive. Otherwise it stays null. The stream is closed after decoding.
				if (photo_id > 0) {
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contact_id);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(localContentResolver,
									uri);
					photo = BitmapFactory.decodeStream(input);
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The last text argument is the name's full spelling from getFirstPinYin, not only
				// its initials.
				person = new KaguPhones(str_name, str_id, str_number, str_sortKey,
						getFirstPinYin(str_name), photo);
				mlist.add(person);
			}
		}
		return mlist;
	}

	/** 
	 * 汉字转换为汉语拼音，英文字符不变  
	 * @param pString 汉字 
	 * @return 拼音 
	 */
	private static String getFirstPinYin(String pString) {
		// Concatenates the target spelling of pinyin tokens and the source text of other tokens,
		// giving the whole spelling. A null input returns null, and no tokens gives "".
		if (pString == null) {
			return null;
		}
		ArrayList<Token> tokens = HanziToPinyin.getInstance().get(pString);
		StringBuilder sb = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			for (Token token : tokens) {
				if (Token.PINYIN == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 弹出提醒网络设置；
	 */
	public static void goNetworkSetting(final Activity activity) {
		// The positive button opens Wi-Fi settings. The neutral button has no listener, so it only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("没有可用的移动网络和wifi");
		builder.setMessage("是否对网络进行设置？");
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						Intent intent = new Intent(
								Settings.ACTION_WIFI_SETTINGS);
						activity.startActivity(intent);
					}
				}).setNeutralButton("否", null).show();
	}

	/**
	 * 在外部存储的指定目录下生成以当前时间命名的jpg文件
	 */
	public static File getImg(String dirPath) {
		// Creates the directory under external storage when absent and returns a File named by the
		// current milliseconds plus ".jpg". The file itself is not created, and two calls in the
		// same millisecond get the same name.
		File dir = new File(Environment.getExternalStorageDirectory(),
				dirPath);
		if (!dir.exists())
			dir.mkdirs();
		String fileName = System.currentTimeMillis() + ".jpg";
		return new File(dir, fileName);
	}

	/**
	 获取手机运营商类型；
	 */
	public static int getMobileType(String str) {
		// The trimmed input must have at least 11 characters before a leading "+" and then a
		// leading "86" are stripped, and what remains must be exactly 11 digits. Failures print a
		// message and return UNKNOWN. Example: "+8613800138000" becomes "13800138000", and head1
		// "138" gives CMCC.
		String number = str.trim();

		int head = UNKNOWN;

		if (number != null && number.length() >= 11) {
			if (number.startsWith("+"))
				number = number.substring(1);
			if (number.startsWith("86"))
				number = number.substring(2);

			if (number.length() != 11)
				System.out.println("not = 11");
			else {
				if (!isNum(number)) {
					System.out.println(" not num");
				} else {
					// Three-digit heads are tried before four-digit ones for each code, in the
					// order CMCC, UNICOM, TELECOM. For example, "17071234567" has head1 "170" in
					// no list, and its head2 "1707" gives UNICOM.
					String head1 = number.substring(0, 3);
					String head2 = number.substring(0, 4);
					boolean cmcctemp = head1.equals("135")
							|| head1.equals("136") || head1.equals("137")
							|| head1.equals("138") || head1.equals("139")
							|| head1.equals("147") || head1.equals("150")
							|| head1.equals("151") || head1.equals("152")
							|| head1.equals("157") || head1.equals("158")
							|| head1.equals("159") || head1.equals("182")
							|| head1.equals("187") || head1.equals("188")
							|| head1.equals("183") || head1.equals("184")
							|| head1.equals("178");
					if (cmcctemp) {
						head = CMCC;
					} else {
						boolean cmcctemp2 = head2.equals("1340")
								|| head2.equals("1341") || head2.equals("1342")
								|| head2.equals("1343") || head2.equals("1344")
								|| head2.equals("1345") || head2.equals("1346")
								|| head2.equals("1347") || head2.equals("1348")
								|| head2.equals("1705");
						if (cmcctemp2) {
							head = CMCC;
						} else {
							boolean unicomtemp = head1.equals("130")
									|| head1.equals("131")
									|| head1.equals("132")
									|| head1.equals("145")
									|| head1.equals("155")
									|| head1.equals("156")
									|| head1.equals("185")
									|| head1.equals("186")
									|| head1.equals("176");
							if (unicomtemp) {
								head = UNICOM;
							} else {
								boolean unicomtemp2 = head2.equals("1707")
										|| head2.equals("1708")
										|| head2.equals("1709");
								if (unicomtemp2) {
									head = UNICOM;
								} else {
									boolean telecomtemp = head1.equals("133")
											|| head1.equals("153")
											|| head1.equals("180")
											|| head1.equals("189")
											|| head1.equals("177");
									if (telecomtemp) {
										head = TELECOM;
									} else {
										boolean telecomtemp2 = head2
												.equals("1700")
												|| head2.equals("1701")
												|| head2.equals("1702");
										if (telecomtemp2) {
											head = TELECOM;
										}
									}

								}
							}
						}
					}

				}
			}
		} else
			System.out.println("length<11");

		return head;

	}

	/**
	 判断是否是数字；
	 */
	private static boolean isNum(String num) {
		// Character.isDigit also accepts non-ASCII Unicode digits. An empty string returns true.
		boolean allDigits = true;// 全部是数字 则为true
		for (int i = 0; i < num.length(); i++) {
			if (!Character.isDigit(num.charAt(i))) {// 当char 是0-9时 ，Character.isDigit（） true
				allDigits = false;
				break;
			}
		}
		return allDigits;
	}

	/**
	 * 获取本机运营商类型；
	 */
	public static String phoneTypeToString(int type) {
		// Any value other than the four constants gets the same label as UNKNOWN.
		String sType = "";
		switch (type) {
		case UNKNOWN:
			sType = "未知";
			break;
		case CMCC:
			sType = "中国移动";
			break;
		case TELECOM:
			sType = "中国电信";
			break;
		case UNICOM:
			sType = "中国联通";
			break;
		default:
			sType = "未知";
		}
		return sType;
	}

	/**
	 检查是否安装所要安装的app
	 */
	public static boolean checkAPP(Context context, String strPackage) {
		// A null or empty package name returns false. Otherwise the result is true when the
		// package manager finds the name. GET_UNINSTALLED_PACKAGES also finds packages that were
		// uninstalled but kept their data.
		boolean checkResult = false;
		if (strPackage != null && !"".equals(strPackage)) {
			try {
				context.getPackageManager().getApplicationInfo(strPackage,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				checkResult = true;
			} catch (PackageManager.NameNotFoundException e) {
				checkResult = false;
			}
		}
		return checkResult;
	}

	/**
	 * 向系统通话记录表写入一条呼叫记录；
	 * @param context 
	 * @param num 电话号码
	 * @param name 姓名
	 */
	public static void insertCallLog(Context context, String num, String name) {
		// An empty number writes nothing. Otherwise an outgoing row marked new is written with the
		// current time, a fixed 10-second duration and the given cached name.
		if (num.length() > 0) {
			ContentValues values = new ContentValues();
			values.put(Calls.NUMBER, num);
			values.put(Calls.DATE, System.currentTimeMillis());
			values.put(Calls.TYPE, Calls.OUTGOING_TYPE);
			values.put(Calls.DURATION, 10);
			values.put(Calls.NEW, 1);
			values.put(Calls.CACHED_NUMBER_TYPE, 0);
			values.put(Calls.CACHED_NUMBER_LABEL, "");
			values.put(Calls.CACHED_NAME, name);
			context.getContentResolver().insert(Calls.CONTENT_URI, values);
		}
	}
	/**
	 * 通过条件，排序方式，查询到呼叫记录信息列表；
	 */
	public static List<CallLogData> getCallLogData(Context context,
			String pCondition, String pSortOrder) {
		// Same row filtering, normalization and merging as getCallLogs, but the caller supplies
		// the selection and sort order, and a null order means Calls.DEFAULT_SORT_ORDER. The
		// cursor is not handed to an Activity, so any Context works, and the method closes the
		// cursor itself.
		List<CallLogData> mCallLogList = new ArrayList<CallLogData>();
		if (pSortOrder == null) {
			pSortOrder = Calls.DEFAULT_SORT_ORDER;
		}
		Cursor phoneCursor = null;
		try {
			CallLogData person;
			phoneCursor = context.getContentResolver().query(Calls.CONTENT_URI,
					new String[] { Calls.DATE, Calls.NUMBER, Calls.CACHED_NAME,
							Calls.TYPE }, pCondition, null, pSortOrder);
			mCallLogList.clear();
			if (phoneCursor != null && phoneCursor.getCount() != 0) {
				for (int i = 0; i < phoneCursor.getCount(); i++) {
					phoneCursor.moveToPosition(i);
					person = new CallLogData();
					// 得到手机号码
					String numberTemp;
					String number = phoneCursor.getString(phoneCursor
							.getColumnIndex(Calls.NUMBER));
					if (number != null) {
						numberTemp = number.replace("-", "").replace(" ", "");
					} else {
						numberTemp = "";
					}
					if (numberTemp.length() > 3) {
						person.setNumber(numberTemp);
						// 得到联系人名称
						person.setName(phoneCursor.getString(phoneCursor
								.getColumnIndex(Calls.CACHED_NAME)));
						// 得到联系人日期
						person.setDate(phoneCursor.getString(phoneCursor
								.getColumnIndex(Calls.DATE)));
						// 得到是否接通等信息
						person.setType(phoneCursor.getString(phoneCursor
								.getColumnIndex(Calls.TYPE)));
						person.setItemType(0);
						if (person.getName() == null
								|| person.getName().equals("")) {
							person.setIn_Phone(0);
						}
						numberTemp = analysePhoneNumber(numberTemp);
						person.setNumber(numberTemp);
						boolean isAdd = true;
						for (int j = 0; j < mCallLogList.size(); j++) {
							if (mCallLogList.get(j).getNumber()
									.equals(numberTemp)) {
								mCallLogList.get(j).setTimes(
										mCallLogList.get(j).getTimes() + 1);
								isAdd = false;
								break;
							}
						}
						if (isAdd) {
							mCallLogList.add(person);
						}
					}
				}
			}
			// The cursor is closed before returning. The isClosed checks here, in the catch and in
			// finally make sure only the first path that runs actually closes it.
			if (null != phoneCursor && (!phoneCursor.isClosed())) {
				phoneCursor.close();
			}
			return mCallLogList;
		} catch (Exception e) {
			// On any exception, the entries collected so far are returned instead of throwing.
			if (null != phoneCursor && (!phoneCursor.isClosed())) {
				phoneCursor.close();
			}
			return mCallLogList;
		} finally {
			if (null != phoneCursor && (!phoneCursor.isClosed())) {
				phoneCursor.close();
			}
		}
	}

	/** 
	 * 设置手机型号，手机属性，及SDK版本号信息； 
	 */
	public static void androidOsInfo() {
		// Copies the trimmed build model, release, SDK string and brand into static fields of
		// com.dalneLix.Const. iModel is then rewritten as "model:Vrelease", e.g. model "ABC" with
		// release "10" gives "ABC:V10", or as "iPlatform:Vrelease" when the model is empty. An
		// exception is printed, and the assignments made before it stay in place.
		try {
			com.dalneLix.Const.iModel = android.os.Build.MODEL;
			com.dalneLix.Const.iModel = com.dalneLix.Const.iModel.trim();
			com.dalneLix.Const.iOSVersionRelease = android.os.Build.VERSION.RELEASE;
			com.dalneLix.Const.iOSVersionRelease = com.dalneLix.Const.iOSVersionRelease.trim();
			com.dalneLix.Const.iOSSDK = android.os.Build.VERSION.SDK;
			com.dalneLix.Const.iOSSDK = com.dalneLix.Const.iOSSDK.trim();
			com.dalneLix.Const.iBRAND = android.os.Build.BRAND;
			com.dalneLix.Const.iBRAND = com.dalneLix.Const.iBRAND.trim();

			if (com.dalneLix.Const.iModel == null || com.dalneLix.Const.iModel.length() == 0) // 设备型号
			{
				com.dalneLix.Const.iModel = com.dalneLix.Const.iPlatform + ":" + "V" + com.dalneLix.Const.iOSVersionRelease;
			} else {
				com.dalneLix.Const.iModel = com.dalneLix.Const.iModel + ":" + "V" + com.dalneLix.Const.iOSVersionRelease;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
