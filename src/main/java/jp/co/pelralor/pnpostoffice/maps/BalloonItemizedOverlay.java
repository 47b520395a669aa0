/*
 * Overlay that shows one shared balloon, holding the item's title and snippet, at the point of a
 * tapped marker. The balloon is inflated on the first tap and then reused: each later tap refills
 * its texts, moves it by replacing its layout params and makes it visible again. Its close button
 * only hides it. A tap on its body passes the last tapped index and item to onBalloonTap, which
 * subclasses override.
 */
package jp.co.pelralor.pnpostoffice.maps;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import jp.co.pelralor.pnpostoffice.R;

/**
 * マーカーをタップすると、その位置にバルーン（タイトル・詳細）を表示するオーバーレイクラスです。
 * @param <Item> アイテムの型
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private MapView mMapView;
	private View mBalloonView = null;
	private int mBalloonBottomOffset = 0;
	private boolean mShowDisclosure = true;
	// バルーンを表示中のアイテム
	private int mIndex;
	private Item mItem;

	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.balloon_close) {
				mBalloonView.setVisibility(View.GONE);
			} else {
				onBalloonTap(mIndex, mItem);
			}
		}
	};

	/**
	 * コンストラクタです。
	 * @param defaultMarker 既定のマーカー画像
	 * @param mapView MapView
	 */
	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		mMapView = mapView;
	}

	/**
	 * MapViewを取得します。
	 * @return MapView
	 */
	public MapView getMapView() {
		return mMapView;
	}

	/**
	 * バルーンをマーカーの位置から持ち上げる高さを設定します。
	 * @param pixels 高さ（ピクセル）
	 */
	public void setBalloonBottomOffset(int pixels) {
		// The offset is applied only when onTap first inflates the balloon, so it must be set
		// before the first tap to take effect.
		mBalloonBottomOffset = pixels;
	}

	/**
	 * バルーンの詳細表示アイコンの表示有無を設定します。
	 * @param flag 表示する場合はtrue
	 */
	public void setShowDisclosure(boolean flag) {
		// This flag is read on every onTap, so a change shows at the next marker tap.
		mShowDisclosure = flag;
	}

	/**
	 * バルーンがタップされた時に呼ばれます。
	 * @param index アイテム番号
	 * @param item アイテム
	 * @return boolean 処理した場合はtrue
	 */
	protected boolean onBalloonTap(int index, Item item) {
		// By default a balloon tap does nothing, and the click listener ignores the returned
		// value.
		return false;
	}

	/**
	 * マーカーがタップされた時に、そのアイテムのバルーンを表示します。
	 */
	@Override
	protected boolean onTap(int index) {
		mIndex = index;
		mItem = getItem(index);
		if (mBalloonView == null) {
			mBalloonView = LayoutInflater.from(mMapView.getContext()).inflate(R.layout.balloon_overlay, null);
			// マーカーに重ならないよう、バルーンを持ち上げる
			mBalloonView.setTranslationY(-mBalloonBottomOffset);
			mBalloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(mClickListener);
			mBalloonView.findViewById(R.id.balloon_close).setOnClickListener(mClickListener);
		}
		((TextView) mBalloonView.findViewById(R.id.balloon_item_title)).setText(mItem.getTitle());
		((TextView) mBalloonView.findViewById(R.id.balloon_item_snippet)).setText(mItem.getSnippet());
		mBalloonView.findViewById(R.id.balloon_disclosure).setVisibility(mShowDisclosure ? View.VISIBLE : View.GONE);

		MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, mItem.getPoint(), MapView.LayoutParams.BOTTOM_CENTER);
		// A balloon with no parent is added to the map. After that only its params change, which
		// moves it to the new point without adding it a second time.
		if (mBalloonView.getParent() == null) {
			mMapView.addView(mBalloonView, params);
		} else {
			mBalloonView.setLayoutParams(params);
		}
		mBalloonView.setVisibility(View.VISIBLE);
		return true;
	}
}
