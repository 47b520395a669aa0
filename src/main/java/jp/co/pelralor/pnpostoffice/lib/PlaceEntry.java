/*
 * Formats stored strings for display. One overload detects a date-period pattern and renders it
 * through DatePeriod; the other uses a type supplied by the caller and can also turn seven-digit
 * postal codes into 〒NNN-NNNN form. Unrecognised values or types are returned unchanged.
 */
package jp.co.pelralor.pnpostoffice.lib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pelralor.pnpostoffice.lib.attribute.DatePeriod;

public class PlaceEntry
{
	//　文字列データ（表示対象のデータなし）
	private final static int kString = -1;
	// 日時データ
	private final static int kDatePeriod = 11;
	
	// 変換用タグ
	public static final int kPostalCode = 1;

	/**
	 * 表示文字列を取得します。
	 * @return String
	 */
	public static String getDisplayString(String value)
	{
		int type = getType(value);
		switch (type) {
			case kDatePeriod: {
				value = getDPDisplayString(value);
				break;
			}
		}
		return value;
	}

	/**
	 * 表示文字列を取得します。
	 * @return String
	 */
	public static String getDisplayString(String value, int type)
	{
		String str = value;
		switch (type) {
			case kPostalCode:{
				str = getZIPDisplayString(value);
				break;
			}
			case kDatePeriod: {
				str = getDPDisplayString(value);
				break;
			}
		}
		return str;
	}
	

	/**
	 * データ種別を取得します。
	 * @return int
	 */
	private static int getType(String value) {

		// 日時の判定（半角数値パターンマッチ）
		if (value.matches("([1-7](:[0-9]{4}-[0-9]{4})+,*)+")) {
			return	kDatePeriod;
		}
		
		return kString;
	}
	
	/**
	 * 日時表示文字列を取得します。
	 * @return String
	 */
	private static String getDPDisplayString(String value) {
		// DatePeriodクラスで文字列変換
		DatePeriod dp = new DatePeriod(value);
		String item = dp.toString();
		
		return item;
	}

	/**
	 * 郵便番号表示文字列を取得します。
	 * @return String
	 */
	private static String getZIPDisplayString(String value) {
		String item = value;
		Matcher m;

		// 郵便番号の判定（半角数字７桁）
		if (value.matches("[0-9]{7}")) {
			Pattern p = Pattern.compile("([0-9]{3})([0-9]{4})");
			m = p.matcher(value);
			m.find();
			item = "〒" +  m.group(1) + "-" + m.group(2);
		}
		
		return item;
	}
}
