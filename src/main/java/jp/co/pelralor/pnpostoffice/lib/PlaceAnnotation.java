/*
 * Wraps one venue record as a map overlay item. create pulls the id, name, coordinates, first
 * address line and marker out of a database row map, and keeps the whole row for later lookups by
 * key. The coordinates become an integer microdegree GeoPoint. getMarker combines the stored
 * marker and attributes with five service switches read from the default shared preferences and
 * hands them to SwitchMarker; without attributes it returns the stored marker as is. Equality
 * depends on the id alone.
 */
package jp.co.pelralor.pnpostoffice.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.plugin.SwitchMarker;

/** 
 * 拠点データを表すMapビューのアノテーションクラスです。
 */
public class PlaceAnnotation extends OverlayItem
{
	// アノテーションID
	private int mId;
	private Context mContext;
	/**
	 * マーカーデータ
	 */
	private String mMarker = null;
	private Map<String, ?> mData = null;
	private Map<String, String> mAttrs = null;
	private boolean mShowDisclosure = true;
	/**
	 * コンストラクタです。
	 * @param context アプリケーションコンテキスト
	 * @param vid アノテーションID
	 * @param title タイトル（name）
	 * @param snippet 詳細（addr）
	 * @param lat 緯度
	 * @param lng 経度
	 * @param marker マーカーデータ
	 */
	public PlaceAnnotation(Context context, int vid, String title, String snippet, double lat, double lng, String marker)
	{
		// Multiplying by 1e6 and casting truncates toward zero, so 35.5 becomes 35500000 and
		// -1.5e-6 becomes -1 rather than -2.
		super(new GeoPoint((int)(lat * 1e6), (int)(lng * 1e6)), title, snippet);
		this.mContext = context;
		this.mId = vid;
		this.mMarker = marker;
	}
	
	/**
	 * インスタンスを生成します。
	 * @param context コンテキスト
	 * @param data venueデータ
	 * @return PlaceAnnotation 生成したアノテーション
	 */
	public static PlaceAnnotation create(Context context, Map<String, ?> data)
	{
		// アノテーション生成
		int _id = (Integer)data.get(DatabaseHelper.kVENUE_ID);
		String _name = (String)data.get(DatabaseHelper.kVENUE_NAME);
		// Like the id, these coordinates are unboxed, so the row must hold Double values: a
		// missing key throws NullPointerException and any other type throws ClassCastException.
		double _lat = (Double)data.get(DatabaseHelper.kVENUE_LAT);
		double _lng = (Double)data.get(DatabaseHelper.kVENUE_LNG);
		String _address1 = (String)data.get(DatabaseHelper.kVENUE_ADDRESS1);
		String _marker = (String)data.get(DatabaseHelper.kVENUE_MARKER);
		PlaceAnnotation annotation = new PlaceAnnotation(context, _id, _name, _address1, _lat, _lng, _marker);
		// The row map itself is kept, not copied, so getData and the getters below see any later
		// change made to that map.
		annotation.mData = data;
		// Unchecked cast: the attributes entry must be a String-to-String map or null, and null
		// here makes getMarker skip the preference lookup.
		annotation.mAttrs = (Map<String, String>)data.get(DatabaseHelper.kVENUE_ATTRIBUTES);
		return annotation;
	}
	
	/**
	 * アノテーションIDを取得します。
	 * @return int アノテーションID
	 */
	public int getId()
	{
		return this.mId;
	}
	
	/**
	 * マーカーデータを取得します。
	 * @return String マーカーデータ
	 */
	public String getRawMarker()
	{
		return this.mMarker;
	}
	
	/**
	 * マーカーデータを取得します。
	 * @return String マーカーデータ
	 */
	public String getMarker()
	{
		// Without attributes this returns the same value as getRawMarker.
		String marker = this.mMarker;
		if (this.mAttrs != null) {
			// Preferences are read on every call, so toggling a service switch changes the next
			// result without rebuilding the annotation.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.mContext);
			// Each switch defaults to true, so with no stored settings all five names are passed,
			// always in the order yuubin, yuucho, hoken, yuuyuu, atm.
			List<String> services = new ArrayList<String>();
	        if (sp.getBoolean("SearchServiceYuubin", true)) {
	        	services.add("yuubin");
	        }
	        if (sp.getBoolean("SearchServiceYuucho", true)) {
	        	services.add("yuucho");
	        }
	        if (sp.getBoolean("SearchServiceHoken", true)) {
	        	services.add("hoken");
	        }
	        if (sp.getBoolean("SearchServiceYuuyuu", true)) {
	        	services.add("yuuyuu");
	        }
	        if (sp.getBoolean("SearchServiceAtm", true)) {
	        	services.add("atm");
	        }
			// The raw marker is passed rather than an earlier switched result, so repeated calls
			// do not build on each other.
			marker = SwitchMarker.getMarker(this.mContext, this.mMarker, this.mAttrs, services);
		}
		return marker;
	}
	
	/**
	 * 属性を設定します。
	 * @param attrs 属性一覧
	 */
	public void setAttributes(Map<String, String> attrs) {
		this.mAttrs = attrs;
	}
	
	/**
	 * 属性を取得します。
	 * @return Map 属性一覧
	 */
	public Map<String, String> getAttributes() {
		return this.mAttrs;
	}
	
	/**
	 * 指定の項目データを取得する
	 * @return String 項目データ
	 */
	public String getData(String key)
	{
		// Any stored value is turned into text with toString, so the Integer id or Double
		// coordinates come back as strings; a missing key or an annotation without a row gives
		// null.
		Object value = (this.mData != null ? this.mData.get(key) : null);
		return (value != null ? value.toString() : null);
	}
	
	/**
	 * カナ名を取得する
	 * @return String カナ名
	 */
	public String getKana()
	{
		// Unlike getData, these getters cast, so a non-String value under the key throws
		// ClassCastException.
		return (this.mData != null ? (String)this.mData.get(DatabaseHelper.kVENUE_KANA) : null);
	}
	
	/**
	 * 郵便番号を取得する
	 * @return String 郵便番号
	 */
	public String getZip()
	{
		return (this.mData != null ? (String)this.mData.get(DatabaseHelper.kVENUE_ZIP) : null);
	}
	
	/**
	 * 住所１を取得する
	 * @return String 住所データ
	 */
	public String getAddress1()
	{
		// Reads the row, not the snippet, so it stays null for annotations built with the
		// constructor directly even though their snippet is set.
		return (this.mData != null ? (String)this.mData.get(DatabaseHelper.kVENUE_ADDRESS1) : null);
	}
	
	/**
	 * 電話番号を取得する
	 * @return String 電話番号
	 */
	public String getPhone()
	{
		return (this.mData != null ? (String)this.mData.get(DatabaseHelper.kVENUE_PHONE) : null);
	}
	
	/**
	 * URLを取得する
	 * @return String URL
	 */
	public String getUrl()
	{
		return (this.mData != null ? (String)this.mData.get(DatabaseHelper.kVENUE_URL) : null);
	}

	public boolean isShowDisclosure() {
		return mShowDisclosure;
	}

	public void setShowDisclosure(boolean showDisclosure) {
		mShowDisclosure = showDisclosure;
	}

	@Override
	public boolean equals(Object object) {
		// Two annotations are equal whenever their ids match, whatever their titles, positions or
		// rows.
		return (object instanceof PlaceAnnotation && mId == ((PlaceAnnotation)object).mId);
	}
}
