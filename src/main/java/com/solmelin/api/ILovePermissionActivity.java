/*
 * Shows a guide that explains each requested Android permission group on its own pager page, then
 * asks the system for the permissions. onCreate reads the permission names from the intent.
 * makePermissionView folds them into distinct PERMISSIONTYPE groups in request order and feeds
 * those to ViewPagerAdapter, whose PermissionAdapterView cards the page transformer animates the
 * first time each settles in the centre. The Next button advances pages; on the last page it
 * checks the permissions, closing at once if all are held and otherwise requesting the missing
 * ones, whose result arrives in onRequestPermissionsResult. Denials end in a dialog that leaves
 * the app, while success runs doClose, which notifies the static listener and finishes.
 */
package com.solmelin.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solmelin.permission.AndroidPermissions;
import com.solmelin.permission.Checker;
import com.solmelin.permission.Result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses lint's API-level warnings for newer calls used below, such as requestPermissions and
 * View.setBackground.
 */
@SuppressLint("NewApi")
public class ILovePermissionActivity extends ILoveBaseActivity{

	/**
	 * Static, so it is shared by every instance and outlives any one activity; it must be set
	 * through setListener before this screen starts, and doClose skips the callback when it is
	 * null.
	 */
	private static Ilovegame.onPermissionCheckListener mListener = null;
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
	 * carry any other code.
	 */
	private static final int PERMISSION_INIT = 1100;
	public static final String REQUEST_CODE = "requestcode";
	/**
	 * Intent extra key under which the caller puts a String[] of Android permission names;
	 * makePermissionView reads its length, so the extra must be present.
	 */
	public static final String PERMISSION_LIST = "permissionList";
	
	public static void setListener(Ilovegame.onPermissionCheckListener _listener){
		mListener = _listener;
	}
	
	/**
	 * Kept whole: pages are built only from the names that map to a group, but the final check and
	 * request use the full array.
	 */
	private String[] requestPermissionList = null;
	
	public ILovePermissionActivity(){
	}
	
	/**
	 * Maps each supported permission to the group page that explains it; several permissions share
	 * a group, so READ_CONTACTS, WRITE_CONTACTS and GET_ACCOUNTS all yield one CONTACTS page. A
	 * permission absent here, such as BODY_SENSORS, gets no page but is still checked and
	 * requested. The anonymous HashMap subclass runs the put calls in its instance initializer,
	 * which is why it declares serialVersionUID.
	 */
	Map<String ,PERMISSIONTYPE> PermissionList = new HashMap<String ,PERMISSIONTYPE>(){
		private static final long serialVersionUID = 1L;

		{
			put(Manifest.permission.CAMERA, PERMISSIONTYPE.CAMERA);
			put(Manifest.permission.READ_CONTACTS, PERMISSIONTYPE.CONTACTS);
			put(Manifest.permission.WRITE_CONTACTS, PERMISSIONTYPE.CONTACTS);
			put(Manifest.permission.GET_ACCOUNTS, PERMISSIONTYPE.CONTACTS);
			put(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSIONTYPE.LOCATION);
			put(Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSIONTYPE.LOCATION);
			put(Manifest.permission.READ_PHONE_STATE, PERMISSIONTYPE.PHONE);
			put(Manifest.permission.CALL_PHONE, PERMISSIONTYPE.PHONE);
			put(Manifest.permission.READ_CALL_LOG, PERMISSIONTYPE.PHONE);
			put(Manifest.permission.WRITE_CALL_LOG, PERMISSIONTYPE.PHONE);
			put(Manifest.permission.ADD_VOICEMAIL, PERMISSIONTYPE.PHONE);
			put(Manifest.permission.USE_SIP, PERMISSIONTYPE.PHONE);
			put(Manifest.permission.PROCESS_OUTGOING_CALLS, PERMISSIONTYPE.PHONE);
			put(Manifest.permission.SEND_SMS, PERMISSIONTYPE.SMS);
			put(Manifest.permission.RECEIVE_SMS, PERMISSIONTYPE.SMS);
			put(Manifest.permission.READ_SMS, PERMISSIONTYPE.SMS);
			put(Manifest.permission.RECEIVE_WAP_PUSH, PERMISSIONTYPE.SMS);
			put(Manifest.permission.RECEIVE_MMS, PERMISSIONTYPE.SMS);
			put(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSIONTYPE.STORAGE);
			put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONTYPE.STORAGE);
			put(Manifest.permission.RECORD_AUDIO, PERMISSIONTYPE.MIC);
		}
	}; 
	
	public enum PERMISSION_ID{
		LOCATION_ID, //GPS
		STORAGE_ID,
		SMS_ID,
		CONTACTS_ID,
		MIC_ID,
		PHONE_ID,
		CAMERA_ID,
		SENSOR_ID,
	};

	/**
	 * String tags on the card's parts so the page transformer can find them with findViewWithTag;
	 * the page root is tagged with an Integer index instead, which never equals these strings.
	 */
	private final String VIEWPAGER_MAIN_TAG = "VIEWPAGER_MAIN";
	private final String VIEWPAGER_IMAGE_TAG = "VIEWPAGER_IMAGE";
	private final String VIEWPAGER_TITLE_TAG = "VIEWPAGER_TITLE";
	private final String VIEWPAGER_MESSAGE_TAG = "VIEWPAGER_MESSAGE";
	private final String VIEWPAGER_LINE_TAG = "VIEWPAGER_LINE";

	/**
	 * HTML with inline font colours, rendered through Html.fromHtml; the middle span uses the same
	 * orange as the icon filter and the Next button.
	 */
	private final String MSG_MAIN = "<font color='#FFFFFF'>\uac8c\uc784 \uc774\uc6a9\uc744 \uc704\ud574 </font><font color='#F57C00'>\uad8c\ud55c</font><font color='#FFFFFF'>\uc744 \ud5c8\uc6a9\ud574\uc8fc\uc138\uc694.</font>";
	/**
	 * Plain text, but it is also passed through Html.fromHtml, so any markup added to it would be
	 * interpreted.
	 */
	private final String MSG_SUB = "\uace0\uac1d\ub2d8\uc758 \ud734\ub300\ud3f0 \uae30\ub2a5\uc5d0\ub294 \uc601\ud5a5\uc744 \uc8fc\uc9c0 \uc54a\uc73c\ub2c8 \uc548\uc2ec\ud558\uc138\uc694.";

	/**
	 * Filled by ViewPagerAdapter.instantiateItem with the latest page view for each index.
	 */
	SparseArray<View> test = new SparseArray<View>();
	
	/**
	 * One pager page: a white card with rounded corners holding the group icon on the left and, on
	 * the right, the title, a thin divider and a scrollable description. Each part the transformer
	 * animates carries one of the VIEWPAGER tags.
	 */
	class PermissionAdapterView extends LinearLayout{
        public PermissionAdapterView(Context context, PERMISSIONTYPE expressionData){

            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);

            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setColor(Color.WHITE); // Changes this drawable to use a single color instead of a gradient
            gdDefault.setCornerRadius(15);

            LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainlp.setMargins(getConvertDensity(5), getConvertDensity(5), getConvertDensity(5), getConvertDensity(5));

            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.setLayoutParams(mainlp);
            mainLayout.setTag(VIEWPAGER_MAIN_TAG);
            // The rounded white background (radius 15 px) is drawn inside the 5 dp margins, so the
            // card sits inset within the page.
            mainLayout.setBackground(gdDefault);

            this.addView(mainLayout);

            LinearLayout.LayoutParams imagelp = new LinearLayout.LayoutParams(getConvertDensity(100), ViewGroup.LayoutParams.MATCH_PARENT);
            imagelp.setMargins(getConvertDensity(0), getConvertDensity(5), getConvertDensity(5), getConvertDensity(10));

            ImageView ivImage = new ImageView(context);
            ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivImage.setLayoutParams(imagelp);
            ivImage.setTag(VIEWPAGER_IMAGE_TAG);
            // The icon is read from the app's assets at the group's path, and try-with-resources
            // closes the stream. If the asset cannot be opened, the stack trace is printed and the
            // card is shown without an icon.
            try (InputStream is = context.getAssets().open(expressionData.getIconPath())) {
                        ivImage.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is)));
                        // The multiplier's RGB is zero and the added colour is F57C00, so every
                        // pixel's RGB becomes that orange while its alpha is kept: a pixel (10,
                        // 20, 30) becomes (0, 0, 0) + (245, 124, 0) = (245, 124, 0). Any icon
                        // therefore turns into an orange silhouette of its shape.
                        ColorFilter filter = new LightingColorFilter(0xFF000000, 0xFFF57C00);
                        ivImage.setColorFilter(filter);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mainLayout.addView(ivImage);

            RelativeLayout.LayoutParams textArealp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textArealp.setMargins(0, 0, 0, getConvertDensity(20));

            RelativeLayout textAreaLayout = new RelativeLayout(context);
            textAreaLayout.setLayoutParams(textArealp);
            textAreaLayout.setPadding(0, 0, 0, getConvertDensity(20));
            textAreaLayout.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams textInnterAreaLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout textInnerAreaLayout = new LinearLayout(context);
            textInnerAreaLayout.setLayoutParams(textInnterAreaLp);
            textInnerAreaLayout.setOrientation(LinearLayout.VERTICAL);
            textInnerAreaLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView tvTitle = new TextView(context);
            tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvTitle.setTextSize(18);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setText(expressionData.getTitle());
            tvTitle.setTag(VIEWPAGER_TITLE_TAG);

            textInnerAreaLayout.addView(tvTitle);

            View line = new View(context);
            line.setTag(VIEWPAGER_LINE_TAG);
            // Two raw pixels high, not converted to dp, so the divider gets thinner on denser
            // screens.
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line.setBackgroundColor(Color.BLACK);

            textInnerAreaLayout.addView(line);

            // Long group messages scroll inside the card instead of growing past the 180 dp pager
            // height.
            ScrollView scrollView = new ScrollView(context);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams tvDescriptionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvDescriptionLp.setMargins(0, 0, getConvertDensity(10), 0);

            TextView tvDescription = new TextView(context);
            tvDescription.setLayoutParams(tvDescriptionLp);
            // Adds 3 dp of extra space between description lines with a multiplier of 1; the two
            // paragraphs come from the newline inside the enum message.
            tvDescription.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()), 1);
            tvDescription.setTextSize(14);
            tvDescription.setPadding(0, 0, getConvertDensity(10), 0);
            tvDescription.setTextColor(Color.DKGRAY);
            tvDescription.setText(expressionData.getMessage());
            tvDescription.setTag(VIEWPAGER_MESSAGE_TAG);

            scrollView.addView(tvDescription);

            textInnerAreaLayout.addView(scrollView);

            textAreaLayout.addView(textInnerAreaLayout);

            mainLayout.addView(textAreaLayout);

        }
    }
	/**
	 * Holds a title, explanation text and icon path set once in the constructor; there are no
	 * setters, so an instance does not change after creation.
	 */
	public class PermissionDescription{
		private String strTitle;
		private String strExpression;
		private String strImgIconPath;
		
		public PermissionDescription(String _strTitle, String _strExpression, String _imgIconPath){
			this.strTitle = _strTitle;
			this.strExpression = _strExpression;
			this.strImgIconPath = _imgIconPath;
		}
		
		public String getTitle(){
			return strTitle;
		}
		
		public String getExpression(){
			return strExpression;
		}
		
		public String getImageIconPath(){
			return strImgIconPath;
		}
	}
	
	/**
	 * Each permission group carries the page title, a two-paragraph message split by a newline,
	 * and the asset path of its icon. Page order follows the order of the request array, not the
	 * order of these constants.
	 */
	public enum PERMISSIONTYPE{
		LOCATION("\uc704\uce58", "\uac8c\uc784 \ub0b4\uc5d0 \uc704\uce58 \uc815\ubcf4\ub97c \ud655\uc778 \ud558\uae30 \uc704\ud574 \uc774 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4."
                + "\n[\uc704\uce58]\uad8c\ud55c\uc5d0 \uc704\uce58 \uc815\ubcf4\ub97c \uc0ac\uc6a9\ud560 \uc218 \uc788\ub294 \uad8c\ud55c\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc73c\uba70, \ud574\ub2f9 \uad8c\ud55c\uc774 \uc5c6\uc744 \ub54c \uac8c\uc784 \uc774\uc6a9\uc5d0 \ud544\uc694\ud55c \uc815\ubcf4\ub97c \ud655\uc778 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.","Solmelin/ic_location_black.png"),
		STORAGE("\uae30\uae30 \uc0ac\uc9c4, \ubbf8\ub514\uc5b4, \ud30c\uc77c \uc5d1\uc138\uc2a4", "\uac8c\uc784\uc744 \uc2e4\ud589\ud558\ub294\ub370 \ud544\uc694\ud55c \ud30c\uc77c\uc744 \ub2e8\ub9d0\uae30\uc5d0 \uc800\uc7a5\ud558\uae30 \uc704\ud574 \uc774 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4." +
				"\n[\uae30\uae30 \uc0ac\uc9c4, \ubbf8\ub514\uc5b4, \ud30c\uc77c \uc5d1\uc138\uc2a4]\uad8c\ud55c\uc5d0 \uc800\uc7a5\uc18c\ub97c \uc0ac\uc6a9\ud560 \uc218 \uc788\ub294 \uad8c\ud55c\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc73c\uba70, \ud574\ub2f9 \uad8c\ud55c\uc774 \uc5c6\uc744 \ub54c \uac8c\uc784 \uc774\uc6a9\uc5d0 \ud544\uc694\ud55c \uc815\ubcf4\ub97c \uc77d\uae30/\uc4f0\uae30\uac00 \ubd88\uac00\ub2a5 \ud569\ub2c8\ub2e4.","Solmelin/ic_folder_black.png"),
		SMS("SMS", "ONE store \uacb0\uc81c \uc2dc \uc778\uc99d\ubc88\ud638 \ud655\uc778\uc744 \uc704\ud574 \uc774 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4."+
				"\n[SMS]\uad8c\ud55c\uc5d0 \uc778\uc99d\ubc88\ud638\ub97c \ud655\uc778 \ud560 \uc218 \uc788\ub294 \uad8c\ud55c\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc73c\uba70, \ud574\ub2f9 \uad8c\ud55c\uc774 \uc5c6\uc744 \ub54c \uacb0\uc81c\uac00 \ubd88\uac00\ub2a5 \ud569\ub2c8\ub2e4.","Solmelin/ic_sms_black.png"),
		CONTACTS("\uc8fc\uc18c\ub85d \uc5d1\uc138\uc2a4", "\ub85c\uadf8\uc778 \uacfc\uc815\uc5d0\uc11c \uace0\uac1d\ub2d8\uc758 \uacc4\uc815\uc815\ubcf4\ub97c \ud655\uc778\ud558\uae30 \uc704\ud574 \uc774 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4." +
				"\n[\uc8fc\uc18c\ub85d \uc5d1\uc138\uc2a4]\uad8c\ud55c\uc5d0 \uc774 \ub0b4\uc6a9\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc73c\uba70, \ud574\ub2f9 \uad8c\ud55c\uc774 \uc5c6\uc744 \ub54c \uace0\uac1d\ub2d8\uc758 \uacc4\uc815\uc815\ubcf4\ub97c \ud655\uc778 \ud560 \uc218 \uc5c6\uac8c \ub429\ub2c8\ub2e4.","Solmelin/ic_contacts_black.png"),
		MIC("\ub9c8\uc774\ud06c", "\uac8c\uc784 \ub0b4\uc5d0 \ub9c8\uc774\ud06c\ub97c \uc0ac\uc6a9\ud558\uae30 \uc704\ud574 \uc774 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4."+
				"\n[\ub9c8\uc774\ud06c]\uad8c\ud55c\uc5d0 \ub9c8\uc774\ud06c \uae30\ub2a5\uc744 \uc0ac\uc6a9\ud560 \uc218 \uc788\ub294 \uad8c\ud55c\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc73c\uba70, \ud574\ub2f9 \uad8c\ud55c\uc774 \uc5c6\uc744 \ub54c \uac8c\uc784 \ub0b4 \ub9c8\uc774\ud06c \uc774\uc6a9\uc774 \ubd88\uac00\ub2a5 \ud569\ub2c8\ub2e4.","Solmelin/ic_mic_black.png"),
		PHONE("\uc804\ud654 \uac78\uae30 \ubc0f \uad00\ub9ac", "\uac8c\uc784 \ub0b4 \uc774\ubca4\ud2b8 \uc9c4\ud589 \ubc0f \ubcf4\uc0c1\uc744 \uc9c0\uae09\ud558\uae30 \uc704\ud574 \ub2e8\ub9d0\uae30\ub97c \ud655\uc778 \ud560 \uc218 \uc788\uc5b4\uc57c \ud569\ub2c8\ub2e4." +
				"\n[\uc804\ud654 \uac78\uae30 \ubc0f \uad00\ub9ac]\uad8c\ud55c\uc5d0 \ub2e8\ub9d0\uae30\ub97c \uc2dd\ubcc4\ud560 \uc218 \uc788\ub294 \uad8c\ud55c\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc73c\uba70, \ud574\ub2f9 \uad8c\ud55c\uc774 \uc5c6\uc744 \ub54c \uc774\ubca4\ud2b8 \ucc38\uc5ec\ub098 \ubcf4\uc0c1\uc744 \ubc1b\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.","Solmelin/ic_phone_black.png"),
		CAMERA("\uce74\uba54\ub77c", "\uac8c\uc784 \ub0b4\uc5d0 \uce74\uba54\ub77c \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uae30 \uc704\ud574 \uc774 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4."+
				"\n[\uce74\uba54\ub77c]\uad8c\ud55c\uc5d0 \uce74\uba54\ub77c \uae30\ub2a5\uc744 \uc774\uc6a9 \ud560 \uc218 \uc788\ub294 \uad8c\ud55c\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc73c\uba70, \ud574\ub2f9 \uad8c\ud55c\uc774 \uc5c6\uc744 \ub54c \uac8c\uc784 \ub0b4 \uce74\uba54\ub9ac \uc774\uc6a9\uc774 \ubd88\uac00\ub2a5 \ud569\ub2c8\ub2e4.","Solmelin/ic_camera_black.png");
		
		private String title;
		private String message;
		private String iconPath;
		
		PERMISSIONTYPE(String _title, String _message, String _iconPath){
			this.title = _title;
			this.message = _message;
			this.iconPath = _iconPath;
		}
		
		public String getTitle() {
		    return this.title; 
		   }
		public String getMessage() {
		    return this.message; 
		   }
		public String getIconPath(){
			return this.iconPath;
		}
	}
	
	/**
	 * Assigned in makePermissionView and read by the Next listener and the page transformer, which
	 * therefore only work once that view is built.
	 */
	private Button btnNext = null;
	private ViewPager viewPager = null;
	
	/**
	 * Distinct groups in first-seen request order; shownView runs parallel to it with one flag per
	 * page, set to true once that page's entry animation has started.
	 */
	private ArrayList<PERMISSIONTYPE> presentPermissionList = null;
	private ArrayList<Boolean> shownView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(false, false, savedInstanceState);
		// The extra is cast straight to String[], so an extra of another type throws
		// ClassCastException here.
		requestPermissionList = (String[]) getIntent().getSerializableExtra(PERMISSION_LIST);

		// The whole guide is built in code and added to contentLayout from the base class; no XML
		// layout is inflated.
		contentLayout.addView(makePermissionView());
	}

	/**
	 * Exit for the success paths: it tells the static listener the check is over, then finishes
	 * this activity.
	 */
	@Override
	protected void doClose(){

		if (mListener!=null)
			mListener.onResult();

		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


		// Only results for the request made by the Next button are handled.
		if(requestCode == PERMISSION_INIT) {


			// Registers two actions on the AndroidPermissions result helper under the same request
			// code, then passes it the system result. The Action0 callback closes straight away,
			// while Action1 receives the granted and denied names separately.
			AndroidPermissions.result(this)
					.addPermissions(requestCode, permissions)//main permissions
					.putActions(requestCode, new Result.Action0() {
						@Override
						public void call() {
							Log.d("permission", "called");
							doClose();
						}
					}, new Result.Action1() {
						@Override
						public void call(String[] hasPermissions, String[] noPermissions) {

							Log.d("permission", "hasPermission = " + hasPermissions.toString() + " noPermission = " + noPermissions.toString());

							// Any denial blocks progress: a dialog lists the denied groups, and
							// the method returns without calling doClose, so the listener is not
							// notified on this path.
							if (noPermissions.length > 0) {

								Log.d("permission", "noPermission = " + noPermissions.toString());

								StringBuilder message = new StringBuilder();

								message.append("\uc774 \uc571\uc744 \uad6c\ub3d9\ud558\uae30 \uc704\ud574\uc11c\ub294 \uc544\ub798\uc640 \uac19\uc740 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4.\n");

								StringBuilder permissionMsg = new StringBuilder();

								// Each denied permission maps to one group label, and the indexOf
								// check keeps each label once, so denying READ_SMS and SEND_SMS
								// yields a single SMS line. Labels appear in the order their first
								// permission is met. A name with no case here is added raw, with
								// no duplicate check.
								for (int n = 0; n < noPermissions.length; n++) {

									String strTempPermission = noPermissions[n];

									// Calendar and body-sensor permissions have no page in
									// PermissionList, yet they still get their own label here if
									// denied.
									if ((strTempPermission.equals(Manifest.permission.READ_CALENDAR)) || (strTempPermission.equals(Manifest.permission.WRITE_CALENDAR))) {
										if (permissionMsg.indexOf("* \uce98\ub9b0\ub354 \n") == -1)
											permissionMsg.append("* \uce98\ub9b0\ub354 \n");
									} else if (strTempPermission.equals(Manifest.permission.CAMERA)) {
										if (permissionMsg.indexOf("* \uce74\uba54\ub77c \n") == -1)
											permissionMsg.append("* \uce74\uba54\ub77c \n");
									} else if ((strTempPermission.equals(Manifest.permission.READ_CONTACTS)) || (strTempPermission.equals(Manifest.permission.WRITE_CONTACTS)) || (strTempPermission.equals(Manifest.permission.GET_ACCOUNTS))) {
										if (permissionMsg.indexOf("* \uc8fc\uc18c\ub85d \n") == -1)
											permissionMsg.append("* \uc8fc\uc18c\ub85d \n");
									} else if ((strTempPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) || (strTempPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))) {
										if (permissionMsg.indexOf("* \uc704\uce58 \n") == -1)
											permissionMsg.append("* \uc704\uce58 \n");
									} else if ((strTempPermission.equals(Manifest.permission.READ_PHONE_STATE)) ||
											(strTempPermission.equals(Manifest.permission.CALL_PHONE)) ||
											(strTempPermission.equals(Manifest.permission.READ_CALL_LOG)) ||
											(strTempPermission.equals(Manifest.permission.WRITE_CALL_LOG)) ||
											(strTempPermission.equals("com.android.voicemail.permission.ADD_VOICEMAIL")) ||
											(strTempPermission.equals(Manifest.permission.USE_SIP)) ||
											(strTempPermission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS))) {
										if (permissionMsg.indexOf("* \uc804\ud654 \n") == -1)
											permissionMsg.append("* \uc804\ud654 \n");
									} else if (strTempPermission.equals(Manifest.permission.BODY_SENSORS)) {
										if (permissionMsg.indexOf("* \uc13c\uc11c \n") == -1)
											permissionMsg.append("* \uc13c\uc11c \n");
									} else if ((strTempPermission.equals(Manifest.permission.SEND_SMS)) ||
											(strTempPermission.equals(Manifest.permission.RECEIVE_SMS)) ||
											(strTempPermission.equals(Manifest.permission.READ_SMS)) ||
											(strTempPermission.equals(Manifest.permission.RECEIVE_WAP_PUSH)) ||
											(strTempPermission.equals(Manifest.permission.RECEIVE_MMS))) {
										if (permissionMsg.indexOf("* SMS \n") == -1)
											permissionMsg.append("* SMS \n");
									} else if ((strTempPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) || (strTempPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
										if (permissionMsg.indexOf("* \uc800\uc7a5 \n") == -1)
											permissionMsg.append("* \uc800\uc7a5 \n");
									} else if (strTempPermission.equals(Manifest.permission.RECORD_AUDIO)) {
										if (permissionMsg.indexOf("* \uc624\ub514\uc624 \ub179\uc74c \n") == -1)
											permissionMsg.append("* \uc624\ub514\uc624 \ub179\uc74c \n");
									} else {
										permissionMsg.append("* ").append(strTempPermission).append("\n");
									}
								}

								// The final text is the heading, a blank line, the label list,
								// another blank line and the closing instruction.
								message.append("\n" + permissionMsg + "\n");
								message.append("\uacc4\uc18d \uc9c4\ud589 \ud558\uc2dc\ub824\uba74 \uc124\uc815 \ud398\uc774\uc9c0\uc5d0 \uad8c\ud55c \ud56d\ubaa9 \uc911 \ud574\ub2f9 \uad8c\ud55c\uc744 \ubaa8\ub450 \ud5c8\uac00 \ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.");

								AlertDialog.Builder builder3 = new AlertDialog.Builder(ILovePermissionActivity.this);


								builder3.setMessage(message);

								// Not cancelable, so the user must pick one of the two buttons;
								// touching outside or pressing back does not dismiss it.
								builder3.setCancelable(false);
								builder3.setPositiveButton("\uc124\uc815 \ud398\uc774\uc9c0\ub85c \uc774\ub3d9",
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												// Opens this app's details page in the system
												// settings, identified by a package: URI and started
												// in a new task. The process is then ended the same
												// way the other button does it.
												Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
												myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
												myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivityForResult(myAppSettings, 200);

												moveTaskToBack(true);
												android.os.Process.killProcess(android.os.Process.myPid());
												finish();
												System.exit(0);
											}
										});

								builder3.setNegativeButton("\uc885\ub8cc",
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												// Leaves without opening anything: it moves the task
												// to the back, kills this process and calls
												// System.exit.
												moveTaskToBack(true);
												android.os.Process.killProcess(android.os.Process.myPid());
												finish();
												System.exit(0);

											}
										});

								AlertDialog dialog = builder3.create();
								dialog.show();

								return;
							}

							Log.d("permission", "gain Permission = " + hasPermissions.toString());

							doClose();
						}
					}).result(requestCode, permissions, grantResults);
		}
	}


	/**
	 * Builds the whole guide: a 400 by 275 dp box centred in its parent, stacking the headline,
	 * the sub-line, the 180 dp pager and the Next button from top to bottom. It also derives the
	 * page list, so it must run after requestPermissionList is read.
	 */
	private View makePermissionView(){

		Ilovegame.logDebug("makePermissionView");

		RelativeLayout.LayoutParams mainlp = new RelativeLayout.LayoutParams(getConvertDensity(400), getConvertDensity(275));
		mainlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout mainLayout = new RelativeLayout(getApplicationContext());
		mainLayout.setLayoutParams(mainlp);

		LinearLayout.LayoutParams inneerViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout innerLayout = new LinearLayout(getApplicationContext());
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setLayoutParams(inneerViewLp);

		TextView guideMessage = new TextView(getApplicationContext());
		guideMessage.setText(Html.fromHtml(MSG_MAIN));
		guideMessage.setTextSize(18);
		guideMessage.setGravity(Gravity.CENTER);

		innerLayout.addView(guideMessage);

		TextView guideMessage2 = new TextView(getApplicationContext());
		guideMessage2.setText(Html.fromHtml(MSG_SUB));
		guideMessage2.setTextSize(12);
		guideMessage2.setGravity(Gravity.CENTER);

		innerLayout.addView(guideMessage2);

		LinearLayout.LayoutParams viewPagerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getConvertDensity(180));
		viewPagerLp.setMargins(0, getConvertDensity(10), 0, 0);

		viewPager = new ViewPager(getApplicationContext());

		viewPager.setLayoutParams(viewPagerLp);
		// The transformer reads shownView, which is filled just below; that is early enough
		// because pages only exist after setAdapter.
		viewPager.setPageTransformer(false, makeTransformer());

		//Get Permission Description List
		presentPermissionList = new ArrayList<PERMISSIONTYPE>();
		shownView = new ArrayList<Boolean>();
		// Unmapped permissions, for which the map returns null, and repeated groups are skipped. A
		// request of READ_CONTACTS, GET_ACCOUNTS, CAMERA and BODY_SENSORS gives the pages CONTACTS
		// and CAMERA, with shownView false, false.
		for(int n=0; n < requestPermissionList.length; n++){
			PERMISSIONTYPE type = PermissionList.get(requestPermissionList[n]);
			if(type != null && !presentPermissionList.contains(type)) {
				presentPermissionList.add(type);
				shownView.add(false);
			}
		}

		viewPager.setAdapter(new ViewPagerAdapter(ILovePermissionActivity.this, presentPermissionList));

		innerLayout.addView(viewPager);

		btnNext = new Button(getApplicationContext());
		btnNext.setText(" \ub2e4\uc74c >> ");
		btnNext.setTextSize(18);
		btnNext.setTextColor(Color.parseColor("#F57C00"));
		btnNext.setGravity(Gravity.RIGHT);
		btnNext.setBackgroundColor(Color.TRANSPARENT);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int nCurrnetItem = viewPager.getCurrentItem();

				// The last page triggers the check. With pages 0 to 2, index 2 reaches size - 1 =
				// 2; with no mapped pages, size - 1 is -1, so the first tap checks at once.
				if(nCurrnetItem >= presentPermissionList.size()-1) {
					(btnNext).setClickable(false);
					// The button has just been made unclickable, so further taps cannot start a
					// second check; it is not re-enabled in this class. The full request array,
					// including permissions without a page, is then passed to Ilovegame and
					// checked.
					Ilovegame.setNeedToPermission(requestPermissionList);
					AndroidPermissions.check(ILovePermissionActivity.this)
							.permissions(requestPermissionList)
							.hasPermissions(new Checker.Action0() {
								@Override
								public void call(String[] permissions) {
									Log.d("permission", "check Permission >> hasPermission = " + Arrays.toString(permissions));
									doClose();
								}
							})
							.noPermissions(new Checker.Action1() {
								@Override
								public void call(String[] permissions) {
									Log.d("permission", "check Permission >> noPermission = " + Arrays.toString(permissions));

									// Only the still missing names are requested, under
									// PERMISSION_INIT, so the system result returns to
									// onRequestPermissionsResult.
									requestPermissions(permissions, PERMISSION_INIT);
								}
							})
							.check();
				}else{
					// Moves one page right with a smooth scroll, which drives the page transformer
					// and, once the page settles, its entry animation.
					viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
				}
			}
		});

		innerLayout.addView(btnNext);

		mainLayout.addView(innerLayout);

		return mainLayout;
	}


	/**
	 * Returns the transformer that plays each page's entry animation once. ViewPager calls it for
	 * every attached page on each scroll step, so the code keys on the current item and the
	 * shownView flags rather than on how often it runs.
	 */
	private PageTransformer makeTransformer(){

		PageTransformer makeTransFormer = new PageTransformer() {
			@Override
			public void transformPage(View view, float position) {

				View mainView = view.findViewWithTag(VIEWPAGER_MAIN_TAG);
				View iconView = view.findViewWithTag(VIEWPAGER_IMAGE_TAG);
				View titleView = view.findViewWithTag(VIEWPAGER_TITLE_TAG);
				View messageView = view.findViewWithTag(VIEWPAGER_MESSAGE_TAG);
				View lineView = view.findViewWithTag(VIEWPAGER_LINE_TAG);

				// only pages within one page of the center are handled
				if(position >= -1 && position <= 1){

					// Prepares the page to the right before it scrolls in. If that page has not
					// been shown yet, its card stays visible but its icon and texts are hidden, so
					// the entry animation can reveal them; pages already shown stay fully opaque.
					// The lookup works because instantiateItem tags each page with its Integer
					// index and findViewWithTag compares tags with equals.
					int nNextPostion = viewPager.getCurrentItem()+1;

					if(nNextPostion < shownView.size()) {
						View nextView = viewPager.findViewWithTag(nNextPostion);

						if(nextView != null) {
							View mainView1 = nextView.findViewWithTag(VIEWPAGER_MAIN_TAG);
							View iconView1 = nextView.findViewWithTag(VIEWPAGER_IMAGE_TAG);
							View titleView1 = nextView.findViewWithTag(VIEWPAGER_TITLE_TAG);
							View messageView1 = nextView.findViewWithTag(VIEWPAGER_MESSAGE_TAG);
							View lineView1 = nextView.findViewWithTag(VIEWPAGER_LINE_TAG);

							if(shownView.get(nNextPostion).booleanValue()) {
								mainView1.setAlpha(1);
								iconView1.setAlpha(1);
								titleView1.setAlpha(1);
								messageView1.setAlpha(1);
								lineView1.setAlpha(1);
							}else{
								mainView1.setAlpha(1);
								iconView1.setAlpha(0);
								titleView1.setAlpha(0);
								messageView1.setAlpha(0);
								lineView1.setAlpha(0);
							}
						}
					}

					// Exactly 0 means this is the settled current page.
					if(position == 0){

						int nPosition = viewPager.getCurrentItem();

						// Pages seen before are only made fully opaque, so scrolling back never
						// replays the animation.
						if (shownView.get(nPosition)) {
							mainView.setAlpha(1);
							iconView.setAlpha(1);
							titleView.setAlpha(1);
							messageView.setAlpha(1);
							lineView.setAlpha(1);
							return;
						}

						shownView.set(nPosition, true);

						mainView.setAlpha(1);
						iconView.setAlpha(1);
						titleView.setAlpha(0);
						messageView.setAlpha(0);
						lineView.setAlpha(0);

						// The icon's position within its parent, captured before any animation
						// moves it.
						final float current_X = iconView.getX();
						final float current_Y = iconView.getY();

						final AnimationSet aniSet = new AnimationSet(false);
						aniSet.setFillAfter(true);

						// Grows the icon from nothing to full size about its own centre over 500
						// ms, overshooting slightly before it settles.
						ScaleAnimation scaleAni = new ScaleAnimation(0, 1, 0, 1, iconView.getWidth() / 2, iconView.getHeight() / 2);
						scaleAni.setInterpolator(new OvershootInterpolator());
						scaleAni.setDuration(500);

						// Starts the icon at the card's centre and glides it to its laid-out
						// place. The start offsets are computed in int pixels: a 400 by 260 card
						// and a 100 by 245 icon at x 0, y 5 give 400/2 - 100/2 - 0 = 150 across
						// and 260/2 - 245/2 - 5 = 130 - 122 - 5 = 3 down.
						TranslateAnimation translateAni = new TranslateAnimation(TranslateAnimation.ABSOLUTE, mainView.getWidth() / 2 - iconView.getWidth() / 2 - current_X, TranslateAnimation.ABSOLUTE, 0,
								TranslateAnimation.ABSOLUTE, mainView.getHeight() / 2 - iconView.getHeight() / 2 - current_Y, TranslateAnimation.ABSOLUTE, 0);

						translateAni.setFillAfter(false);
						translateAni.setInterpolator(new AccelerateDecelerateInterpolator());
						// Waits out the 500 ms scale step, so the icon first grows at the centre
						// and then moves, ending 1000 ms after the set starts.
						translateAni.setStartOffset(500);
						translateAni.setDuration(500);

						aniSet.addAnimation(scaleAni);
						aniSet.addAnimation(translateAni);

						// On the first page the icon stays hidden for 300 ms before the set
						// starts; other pages start it at once.
						if (viewPager.getCurrentItem() == 0) {
							final AnimationSet aniSetDelay = aniSet;
							iconView.setAlpha(0);

							Handler mHandle = new Handler();
							mHandle.postDelayed(new Runnable() {
								public void run() {
									iconView.setAlpha(1);
									iconView.startAnimation(aniSetDelay);

								}
							}, 300);
						} else {
							iconView.startAnimation(aniSet);
						}

						// After the whole set ends, the title, divider and description are faded
						// in over 300 ms, with one AlphaAnimation instance shared by all three
						// views.
						aniSet.setAnimationListener(new AnimationSet.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mainView.setAlpha(1);
								titleView.setAlpha(1);
								messageView.setAlpha(1);
								lineView.setAlpha(1);

								AlphaAnimation alphaAni = new AlphaAnimation(0, 1);
								alphaAni.setDuration(300);
								titleView.startAnimation(alphaAni);
								messageView.startAnimation(alphaAni);
								lineView.startAnimation(alphaAni);
							}
						});
					}
				}
			}
		};

		return makeTransFormer;
	}

	/**
	 * Other keys return false, and the Activity's own onKeyDown is not called for them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is consumed so this screen cannot be left
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	/**
	 * Empty, so a back press that still reaches this callback does nothing either.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Pages come from the shared presentPermissionList. A fresh PermissionAdapterView is built
	 * whenever the pager asks for a position, and that view itself serves as the page key.
	 */
	class ViewPagerAdapter extends PagerAdapter{
		private Context mContext;
		private List<PERMISSIONTYPE> mPermissionList;

		public ViewPagerAdapter(Context context, List<PERMISSIONTYPE> permissionList){
			this.mContext = context;
			this.mPermissionList = permissionList;
		}

		@Override
		public int getCount() {
			return mPermissionList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			PERMISSIONTYPE permission = mPermissionList.get(position);
			View temp = new PermissionAdapterView(mContext, permission);
			// the page index is the tag used to find the next page in the transformer
			temp.setTag(Integer.valueOf(position));
			// Overwrites any view stored earlier for this index.
			test.put(position, temp);
			((ViewPager) container).addView(temp);
			return temp;
		}

		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			// instantiateItem returns the view itself, so identity decides whether a child view
			// belongs to a page key.
			return pager == obj;
		}

		/**
		 * Only detaches the view. If the pager needs the page again it is rebuilt from scratch,
		 * and because its shownView flag is kept, it does not animate again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
		}
	}
}
