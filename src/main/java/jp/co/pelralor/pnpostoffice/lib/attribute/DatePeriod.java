/*
 * Parses an opening-hours string into HHMM ranges for each day, tests whether a Calendar time
 * falls inside one of them, and formats the table one day to a line. The constructor fills a
 * TreeMap keyed by day number, so toString walks the days in ascending order. isOpen and toString
 * only read that map.
 */
package jp.co.pelralor.pnpostoffice.lib.attribute;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 
 * 曜日ごとの営業時間を表すクラスです。
 * 「1:0900-1700,2:0900-1200:1300-1700」のように、曜日（1=月曜〜7=日曜）と
 * HHMM-HHMM形式の時間帯を持ちます。
 */
public class DatePeriod
{
	// 曜日の表示名（1=月曜〜7=日曜）
	private static final String[] DAY_NAMES = { "月", "火", "水", "木", "金", "土", "日" };

	// 曜日ごとの時間帯（開始・終了のHHMM値）
	private Map<Integer, List<int[]>> mPeriods = new TreeMap<Integer, List<int[]>>();

	/**
	 * コンストラクタです。
	 * @param value 営業時間文字列
	 */
	public DatePeriod(String value)
	{
		for (String day : value.split(",")) {
			String[] parts = day.split(":");
			// Empty fields, such as those left by a trailing comma, are skipped. A day that is
			// given twice keeps only its last ranges, because put replaces the earlier entry.
			if (parts[0].length() == 0) {
				continue;
			}
			List<int[]> ranges = new ArrayList<int[]>();
			for (int i = 1; i < parts.length; i++) {
				String[] range = parts[i].split("-");
				ranges.add(new int[] { Integer.parseInt(range[0]), Integer.parseInt(range[1]) });
			}
			mPeriods.put(Integer.valueOf(parts[0]), ranges);
		}
	}

	/**
	 * 指定日時が営業時間内かを判定します。開始時刻を含み、終了時刻を含みません。
	 * @param calendar 日時
	 * @return boolean 営業時間内ならtrue
	 */
	public boolean isOpen(Calendar calendar)
	{
		// Calendarの曜日（1=日曜〜7=土曜）を1=月曜〜7=日曜に変換
		int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		// Sunday, DAY_OF_WEEK 1, maps to (1+5)%7+1 = 7, and Monday, DAY_OF_WEEK 2, maps to 1. The
		// time is packed as HHMM to match the parsed ranges, so 13:05 becomes 1305, which lies
		// inside 1300-1700.
		int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
		List<int[]> ranges = mPeriods.get(day);
		if (ranges != null) {
			for (int[] range : ranges) {
				if (range[0] <= time && time < range[1]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 表示文字列を取得します。1日1行で「月 09:00-12:00, 13:00-17:00」の形式です。
	 * @return String
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, List<int[]>> entry : mPeriods.entrySet()) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			// Keys must lie from 1 to 7 to index DAY_NAMES, where key 1 takes the first name.
			sb.append(DAY_NAMES[entry.getKey() - 1]).append(" ");
			List<int[]> ranges = entry.getValue();
			for (int i = 0; i < ranges.size(); i++) {
				// The stored HHMM values split by /100 and %100, so the range 900-1230 prints as
				// 09:00-12:30.
				sb.append(i > 0 ? ", " : "").append(String.format("%02d:%02d-%02d:%02d",
						ranges.get(i)[0] / 100, ranges.get(i)[0] % 100,
						ranges.get(i)[1] / 100, ranges.get(i)[1] % 100));
			}
		}
		return sb.toString();
	}
}
