package jp.co.pelralor.pnpostoffice.lib.plugin;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.lib.attribute.DatePeriod;

/** 
 * 営業時間によってアイコン・マーカーを営業中と時間外とで切り替えるクラスです。
 */
public class SwitchMarker
{
	// 営業時間を値に持つ属性キー
	public static final String YUUBIN = "0201";
	public static final String YUUCHO = "0202";
	public static final String HOKEN = "0203";
	public static final String YUUYUU = "0204";
	public static final String ATM = "0205";

	// サービス名と属性キーの対応
	private static final Map<String, String> SERVICES = new HashMap<String, String>();
	static {
		SERVICES.put("yuubin", YUUBIN);
		SERVICES.put("yuucho", YUUCHO);
		SERVICES.put("hoken", HOKEN);
		SERVICES.put("yuuyuu", YUUYUU);
		SERVICES.put("atm", ATM);
	}

	/**
	 * アイコン名を取得します。
	 * @param context コンテキスト
	 * @param icon アイコン名
	 * @param hours 営業時間
	 * @param key 属性キー
	 * @return String 営業中ならicon、時間外ならicon + "_close"
	 */
	public static String getIcon(Context context, String icon, String hours, String key)
	{
		return isOpen(hours) ? icon : getCloseName(context, icon);
	}

	/**
	 * マーカー名を取得します。
	 * @param context コンテキスト
	 * @param marker マーカー名
	 * @param attrs 属性一覧
	 * @param services 対象のサービス名一覧
	 * @return String いずれかのサービスが営業中ならmarker、それ以外はmarker + "_close"
	 */
	public static String getMarker(Context context, String marker, Map<String, String> attrs, List<String> services)
	{
		if (marker == null) {
			return null;
		}
		for (String service : services) {
			String hours = attrs.get(SERVICES.get(service));
			if (hours != null && isOpen(hours)) {
				return marker;
			}
		}
		return getCloseName(context, marker);
	}

	/**
	 * 現在が営業時間内かを判定します。
	 */
	private static boolean isOpen(String hours)
	{
		return new DatePeriod(hours).isOpen(Calendar.getInstance());
	}

	/**
	 * 時間外の画像名を取得します。該当するdrawableがなければ元の名前を返します。
	 */
	private static String getCloseName(Context context, String name)
	{
		String close = name + "_close";
		int resid = context.getResources().getIdentifier(close, "drawable", context.getPackageName());
		return (resid != 0) ? close : name;
	}
}
