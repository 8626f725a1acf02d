package com.tnkfactory.ad;

import android.os.Parcel;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 각 화면 구성에 대한 스타일을 지정한다. 부모자식 관계이며 명시적인 설정 값이 없는 경우 부모의 설정을 따른다. 
 * 동일 프로세스 내에서는 static 하게 전역 공유된다.
 * @see TnkStyle$AdWallStyle
 * @see TnkStyle$AdInterstitialStyle
 *
 */
public class TnkStyle {

	/**
	 * These styles are shared process-wide, so a change made by one caller is seen by every later
	 * ad view.
	 */
	public static TnkStyle$AdWallStyle AdWall = new TnkStyle$AdWallStyle();
	public static TnkStyle$AdInterstitialStyle AdInterstitial = new TnkStyle$AdInterstitialStyle();
	public static CurrencyFormatter FormatCurrency = null;

	/**
	 * 설치 완료 Toast 메시지 리소스 ID.
	 */
	public static int resIdToastMessageCPI = 0;
	/**
	 * 실행 정책 성공 Toast 메시지 리소스 ID.
	 */
	public static int resIdToastMessageCPE = 0;
	
	/**
	 * Clear all styles.
	 */
	public static void clear() {
		// Clears only the two styles; FormatCurrency and the toast resource IDs keep their values.
		AdWall = new TnkStyle$AdWallStyle();
		AdInterstitial = new TnkStyle$AdInterstitialStyle();
	}

	public TnkStyle parent = null;
	public int background = 0;
	public int backgroundColor = 0;
    public int textColor = 0;      
    public int textSize = 0;
    public int height = WindowManager.LayoutParams.WRAP_CONTENT;

    protected final void applyTextStyle(TextView view) {
        TnkStyle ts = this;
        // Walks up the parent chain until a non-zero color is found; the root's value is used even
        // if it is 0.
        while (ts.parent != null && ts.textColor == 0) {
        	ts = ts.parent;
        }
        view.setTextColor(ts.textColor);
        
        ts = this;
        // Text size is inherited the same way, treating zero or negative values as unset; the
        // result is in dip units.
        while (ts.parent != null && ts.textSize <= 0) {
        	ts = ts.parent;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ts.textSize);
    }
    
    protected final boolean applyBackground(View view) {
		// A background resource takes precedence over a color; returns false when neither is set,
		// so callers can apply their own default.
		if (background != 0) {
			view.setBackgroundResource(background);
			return true;
		}
		else if (backgroundColor != 0) {
			view.setBackgroundColor(backgroundColor);
			return true;
    	}
		else {
    		return false;
    	}
    } 

    TnkStyle() {
    }

    /**
     * Reads the five ints in the same order writeToParcel writes them; both must change together.
     */
    TnkStyle(Parcel in) {
		this.background = in.readInt();
		this.backgroundColor = in.readInt();
		this.textColor = in.readInt();
		this.textSize = in.readInt();
		this.height = in.readInt();
    }

    public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.background);
		parcel.writeInt(this.backgroundColor);
		parcel.writeInt(this.textColor);
		parcel.writeInt(this.textSize);
		parcel.writeInt(this.height);
    }

}
