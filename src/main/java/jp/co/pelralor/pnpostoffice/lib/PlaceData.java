/*
 * A single shared coordinator runs each kind of database lookup on its own background thread: map
 * venues, the venue list, venue details, and the prefecture, city, station and line lists. Each
 * show method interrupts the previous thread of that kind if it is still alive, then starts a new
 * one that calls DatabaseHelper. Except for the map, the worker posts its result back through one
 * Handler to the activity's setList or setItems. The map and venue-list requests share the limit
 * field: small regions query with no cap and larger ones with a cap of 100. Each cancel method
 * only interrupts the matching thread and returns true.
 */
package jp.co.pelralor.pnpostoffice.lib;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.BaseListActivity;
import jp.co.pelralor.pnpostoffice.DetailsViewActivity;
import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;

/** 
 * 拠点データを表すPlaceDataクラスです。
 */
public class PlaceData {
	// sharedインスタンス
	protected static PlaceData instance;
	
	/** 
	 * 座標確認Delta値
	 */
	final double detailDelta = 1.0000000f/10f;
	
	/** 
	 * SQLクエリー時に使用する制限（取得）数
	 */
	private int limit = 100;
	
	/** 
	 * MainHandlerオブジェクト
	 */
	private Handler handler = new Handler();
	
	/** 
	 * 各種スレッドオブジェクト
	 */
	private Thread threadMap = null;
	/**
	 * Each request kind has one slot; a show call overwrites the slot after interrupting the old
	 * thread, so only the newest thread of each kind stays referenced here.
	 */
	private Thread threadList = null;
	private Thread threadDetails = null;
	private Thread threadPref = null;
	private Thread threadCity = null;
	private Thread threadStation = null;
	private Thread threadLine = null;
	
	/** 
	 * インスタンスを返却します。
	 */
	public static PlaceData load()
	{
		// The instance is created lazily on the first call. Its Handler is built during that
		// construction and binds to the Looper of the calling thread, so that thread must have a
		// Looper, and every posted result later runs on it.
		if(instance == null){
			instance = new PlaceData();
		}
		return instance;
	}
	
	/** 
	 * 地図表示処理をキャンセルします。
	 * @return boolean
	 */
	public boolean cancelShowMap()
	{
		// Interrupting only sets the thread's interrupt flag; whether the query actually stops
		// depends on the DatabaseHelper code noticing it.
		if (threadMap != null && threadMap.isAlive()) {
			threadMap.interrupt();
		}
		return true;
	}

	/** 
	 * 地図表示処理を開始します。
	 * @param venueOverlay VenueOverlay
	 * @param region MapRegion
	 */
	public void showMap(final VenueOverlay venueOverlay, final DatabaseHelper.MapRegion region)
	{
		// 表示範囲が緯度・経度ともに一定以下のときは全データを表示
		final int queryLimit;
		// detailDelta holds 0.1 as a float widened to double, so the threshold is about 100000
		// span units (1E6 × 0.1). For example, spans of 80000 by 90000 set limit 0, while 80000 by
		// 150000 set 100.
		if (region.latSpan <= 1E6 * detailDelta && region.lngSpan <= 1E6 * detailDelta) {
			// A limit of 0 fetches all rows for a small region. Larger regions are capped at 100.
			this.limit = 0;
		} else {
			this.limit = 100;
		}
		// The limit is copied into a final local because the worker runs later, and another
		// showMap or showList call may have rewritten this.limit by then.
		queryLimit = this.limit;
		
		// スレッドが動作中の場合は中断する
		if (threadMap != null && threadMap.isAlive()) {
			threadMap.interrupt();
		}
		
		threadMap = new Thread(new Runnable(){
			public void run() {
				// Nothing is posted from here; the handler and overlay go to queryVenues together
				// with the frozen limit.
				DatabaseHelper.loadFromDatabase(venueOverlay.getContext())
				.queryVenues(handler, venueOverlay, region, queryLimit);
			}
		});
		threadMap.start();
	}
	
	/** 
	 * リスト表示処理をキャンセルします。
	 * @return boolean
	 */
	public boolean cancelShowList()
	{
		if (threadList != null && threadList.isAlive()) {
			threadList.interrupt();
		}
		return true;
	}

	/** 
	 * リスト表示処理を開始します。基本的に画面一覧処理のため、取得件数の制限を行う
	 * @param listActivity BaseListActivity
	 * @param region MapRegion
	 */
	public void showList(final BaseListActivity listActivity, final DatabaseHelper.MapRegion region)
	{
		// 表示範囲が緯度・経度ともに一定以下のときは全データを表示
		final int queryLimit;
		// This is the same threshold as in showMap, and it overwrites the same shared limit field.
		if (region.latSpan <= 1E6 * detailDelta && region.lngSpan <= 1E6 * detailDelta) {
			this.limit = 0;
		} else {
			this.limit = 100;
		}
		queryLimit = this.limit;

		// スレッドが動作中の場合は中断する
		if (threadList != null && threadList.isAlive()) {
			threadList.interrupt();
		}

		threadList = new Thread(new Runnable() {
			public void run() {
				// The worker captures its own thread so the posted task can compare it with
				// threadList, which a later showList call reassigns.
				final Thread worker = Thread.currentThread();
				final List<Map<String, ?>> venues =
						DatabaseHelper.loadFromDatabase(listActivity).queryVenues(
								handler, region, queryLimit);
				Runnable runnable = new Runnable() {
					public void run() {
						// A newer list load has replaced this one, so these venues are stale.
						if (threadList == worker) {
							listActivity.setList(venues);
						}
					}
				};
				// setList runs on the handler's thread, not on this worker, so the activity is
				// updated only from the thread that first created the instance.
				handler.post(runnable);
			}
		});
		threadList.start();
	}
	
	/** 
	 * 詳細データ表示処理をキャンセルします。
	 * @return boolean
	 */
	public boolean cancelShowDetails()
	{
		if (threadDetails != null && threadDetails.isAlive()) {
			threadDetails.interrupt();
		}
		return true;
	}

	/** 
	 * 詳細データ表示処理を開始します。
	 * @param detailsViewActivity DetailsViewActivity
	 * @param vid　拠点ID
	 */
	public void showDetails(final DetailsViewActivity detailsViewActivity, final int vid)
	{
		// スレッドが動作中の場合は中断する
		if (threadDetails != null && threadDetails.isAlive()) {
			threadDetails.interrupt();
		}
		
		threadDetails = new Thread(new Runnable() {
			public void run() {
				final List<Map<String, ?>> items =
						DatabaseHelper.loadFromDatabase(detailsViewActivity).queryItems(
								handler, vid);
				Runnable runnable = new Runnable() {
					public void run() {
						// Runs on the handler's thread and passes the list that queryItems
						// returned for vid through unchanged.
						detailsViewActivity.setItems(items);
					}
				};
				handler.post(runnable);
			}
		});
		threadDetails.start();
	}
	
	/** 
	 * 都道府県データ表示処理をキャンセルします。
	 * @return boolean
	 */
	public boolean cancelShowPrefList()
	{
		if (threadPref != null && threadPref.isAlive()) {
			threadPref.interrupt();
		}
		return true;
	}

	/** 
	 * 都道府県データリスト表示処理を開始します。
	 * @param listActivity BaseListActivity
	 */
	public void showPrefList(final BaseListActivity listActivity)
	{
		// スレッドが動作中の場合は中断する
		if (threadPref != null && threadPref.isAlive()) {
			threadPref.interrupt();
		}

		threadPref = new Thread(new Runnable() {
			public void run() {
				final List<Map<String, ?>> list =
						DatabaseHelper.loadFromDatabase(listActivity).queryPrefs(
								handler);
				Runnable runnable = new Runnable() {
					public void run() {
						listActivity.setList(list);
					}
				};
				handler.post(runnable);
			}
		});
		threadPref.start();
	}
	
	/** 
	 * 市町村データ表示処理をキャンセルします。
	 * @return boolean
	 */
	public boolean cancelShowCityList()
	{
		if (threadCity != null && threadCity.isAlive()) {
			threadCity.interrupt();
		}
		return true;
	}

	/** 
	 * 市町村データリスト表示処理を開始します。
	 * @param listActivity BaseListActivity
	 * @param path 基点パス
	 */
	public void showCityList(final BaseListActivity listActivity, final String path)
	{
		// スレッドが動作中の場合は中断する
		if (threadCity != null && threadCity.isAlive()) {
			threadCity.interrupt();
		}

		// path is handed unchanged to queryCities; unlike the venue queries, no limit is applied
		// to the city, station, line or prefecture lists here.
		threadCity = new Thread(new Runnable() {
			public void run() {
				final List<Map<String, ?>> list =
						DatabaseHelper.loadFromDatabase(listActivity).queryCities(
								handler, path);
				Runnable runnable = new Runnable() {
					public void run() {
						listActivity.setList(list);
					}
				};
				handler.post(runnable);
			}
		});
		threadCity.start();
	}

	/** 
	 * 駅名データ表示処理をキャンセルします。
	 * @return boolean
	 */
	public boolean cancelShowStationList()
	{
		if (threadStation != null && threadStation.isAlive()) {
			threadStation.interrupt();
		}
		return true;
	}

	/** 
	 * 駅名データリスト表示処理を開始します。
	 * @param listActivity BaseListActivity
	 * @param line_id 路線ID
	 */
	public void showStationList(final BaseListActivity listActivity, final String line_id)
	{
		// スレッドが動作中の場合は中断する
		if (threadStation != null && threadStation.isAlive()) {
			threadStation.interrupt();
		}

		// line_id is forwarded as given; the resulting list replaces the activity's list through
		// setList on the handler's thread.
		threadStation = new Thread(new Runnable() {
			public void run() {
				final List<Map<String, ?>> list =
						DatabaseHelper.loadFromDatabase(listActivity).queryStations(
								handler, line_id);
				Runnable runnable = new Runnable() {
					public void run() {
						listActivity.setList(list);
					}
				};
				handler.post(runnable);
			}
		});
		threadStation.start();
	}

	/** 
	 * 路線名データ表示処理をキャンセルします。
	 * @return boolean
	 */
	public boolean cancelShowLineList()
	{
		if (threadLine != null && threadLine.isAlive()) {
			threadLine.interrupt();
		}
		return true;
	}

	/** 
	 * 路線名データリスト表示処理を開始します。
	 * @param listActivity BaseListActivity
	 * @param pref_id 都道府県ID
	 */
	public void showLineList(final BaseListActivity listActivity, final String pref_id)
	{
		// スレッドが動作中の場合は中断する
		if (threadLine != null && threadLine.isAlive()) {
			threadLine.interrupt();
		}

		threadLine = new Thread(new Runnable() {
			public void run() {
				final List<Map<String, ?>> list =
						DatabaseHelper.loadFromDatabase(listActivity).queryLines(
								handler, pref_id);
				Runnable runnable = new Runnable() {
					public void run() {
						// As in the other list loaders, the activity receives whatever queryLines
						// returned for pref_id, with no further filtering.
						listActivity.setList(list);
					}
				};
				handler.post(runnable);
			}
		});
		threadLine.start();
	}
}
