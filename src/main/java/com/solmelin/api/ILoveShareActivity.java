/*
 * Shows a share chooser screen. onCreate builds one ShareBuilder from the launching intent's
 * extras, then adds a button for each enabled network whose SDK class can be loaded. If no button
 * was added, it shows a toast and finishes. A click sets the builder's share type and passes the
 * builder to the ShareManager singleton, which also receives this activity's start, stop and
 * activity-result callbacks. A static listener, set before launch, is attached to each new
 * builder, and on destroy the inherited api object is pointed back at the previous activity.
 */
package com.solmelin.api;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solmelin.social.SocialFactory;
import com.solmelin.social.builder.ShareBuilder;
import com.solmelin.social.manager.ShareManager;
import com.solmelin.social.manager.ShareType;

import java.io.IOException;

public class ILoveShareActivity extends ILoveBaseActivity implements View.OnClickListener {

	/******************************************************************************************
	 * 
	 * @brief 상수 선언.
	 *
	 ******************************************************************************************/
	private final String TRACKING_CODE = "ILoveShareActivity";

	/**
	 * Stored as each button's view tag and matched in onClick to pick the share type, so the three
	 * values only need to differ from each other.
	 */
	private final int TAG_FACEBOOK = 100;
	private final int TAG_KAKAO = 200;
	private final int TAG_NAVER = 300;

	/******************************************************************************************
	 * 
	 * @brief 변수 선언 컴포넌트.
	 * 
	 ******************************************************************************************/
	private ShareBuilder builder;

	/** 팩토리 */
	SocialFactory container;

	/** 외부 결과 리스너 */
	private static ShareBuilder.ExternalShareResultListener externalShareResultListener = null;
	
	/******************************************************************************************
	 * 
	 * @brief 기본 함수.
	 * 
	 ******************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(true, false, savedInstanceState);
		
		// The inherited activity field must be set before makeBuilder runs, because the builder
		// and the toasts use it.
		activity = this;

		builder = makeBuilder();
		// The singleton is initialized here, before any button exists, because onClick hands the
		// builder to this same instance.
		ShareManager.getShared().initialize(activity, iloveapi);
		
		container = new SocialFactory(getApplicationContext());

		if(builder.isEnableFb()) {
			try {
				// The button is added only if the network's SDK class loads; otherwise the option
				// is logged and left out rather than failing later at share time.
				Class.forName("com.facebook.Settings");
				addButton(container, "Solmelin/btn_facebook.png", TAG_FACEBOOK);
			}
			catch(ClassNotFoundException e) {
				Ilovegame.logDebug("not found facebook sdk");
			}
		}

		if(builder.isEnableKakao()) {
			try {
				Class.forName("com.kakao.kakaolink.KakaoLink");
				addButton(container, "Solmelin/btn_kakaotalk.png", TAG_KAKAO);
			}
			catch(ClassNotFoundException e) {
				Ilovegame.logDebug("not found kakao sdk");
			}
		}

		if(builder.isEnableNaver()) {
			try {
				Class.forName("com.naver.glink.android.sdk.Glink");
				addButton(container, "Solmelin/btn_navercafe.png", TAG_NAVER);
			}
			catch(ClassNotFoundException e) {
				Ilovegame.logDebug("not found navercafe sdk");
			}
		}
			
		// The count is zero when every network is disabled, no SDK is present, or each addButton
		// lost its button to an IOException; in that case no tracking is sent.
		if(container.getLength() == 0) {
			Toast.makeText(activity, "공유하기를 이용할 수 없습니다.", Toast.LENGTH_LONG).show();
			this.finish();
		}
		else {
			container.setSubDescription("공유할 방식을 선택해주세요.");
			
			// The chooser view is wrapped to its own size and centered inside the inherited
			// contentLayout.
			RelativeLayout.LayoutParams baselp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			baselp.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.addView(container.show(), baselp);	
			
			sendTracking(TRACKING_CODE, "onCreate");
		}
	}

	/**
	 * The field is static and is only read in makeBuilder during onCreate, so it must be set
	 * before the activity starts; it stays set for later instances.
	 */
	static void setExternalResultListener(ShareBuilder.ExternalShareResultListener listener) {
		externalShareResultListener = listener;
	}
	
	/******************************************************************************************
	 * 
	 * @brief makeBuilder.
	 * @return ShareBuilder
	 * 
	 ******************************************************************************************/
	private ShareBuilder makeBuilder() {
		ShareBuilder builder = new ShareBuilder(activity);
		
		// Each boolean overrides the builder only when its key is present, so an absent key keeps
		// ShareBuilder's default; the true fallback applies only to a present extra that is not a
		// boolean.
		if(getIntent().hasExtra("enablefb")) {
			boolean enablefb = getIntent().getBooleanExtra("enablefb", true);
			Ilovegame.logDebug("makeBuilder - enablefb : " + enablefb);
			builder.setEnableFb(enablefb);
		}
		
		if(getIntent().hasExtra("enablekakao")) {
			boolean enablekakao = getIntent().getBooleanExtra("enablekakao", true);
			Ilovegame.logDebug("makeBuilder - enablekakao : " + enablekakao);
			builder.setEnableKakao(enablekakao);
		}
		
		if(getIntent().hasExtra("enablenaver")) {
			boolean enablenaver = getIntent().getBooleanExtra("enablenaver", true);
			Ilovegame.logDebug("makeBuilder - enablenaver : " + enablenaver);
			builder.setEnableNaver(enablenaver);
		}
		
		// String extras are applied only when non-null and non-empty, so a blank value keeps
		// whatever the builder already holds.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			String title = getIntent().getStringExtra("title");
			Ilovegame.logDebug("makeBuilder - title : " + title);
			builder.setTitle(title);
		}
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("message"))) {
			String message = getIntent().getStringExtra("message");
			Ilovegame.logDebug("makeBuilder - message : " + message);
			builder.setMessage(message);
		}
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("description"))) {
			String description = getIntent().getStringExtra("description");
			Ilovegame.logDebug("makeBuilder - description : " + description);
			builder.setDescription(description);
		}
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("imagepath"))) {
			String imagepath = getIntent().getStringExtra("imagepath");
			Ilovegame.logDebug("makeBuilder - imagepath : " + imagepath);
			builder.setImagePath(imagepath);
		}
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("imageurl"))) {
			String imageurl = getIntent().getStringExtra("imageurl");
			Ilovegame.logDebug("makeBuilder - imageurl : " + imageurl);
			builder.setImageUrl(imageurl);
		}
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
			String url = getIntent().getStringExtra("url");
			Ilovegame.logDebug("makeBuilder - url : " + url);
			builder.setUrl(url);
		}

		// The listener is copied onto each new builder, so shares started from this screen report
		// to it.
		if (externalShareResultListener != null) {
			builder.setExternalShareResultListener(externalShareResultListener);
		}

		return builder;
	}
	
	/**
	 * If loading the image throws IOException, the button is never added to the container and does
	 * not count toward getLength in onCreate.
	 */
	private void addButton(SocialFactory container, String path, int tag) {
		ImageView socialbtn = new ImageView(getApplicationContext());
		try {
			socialbtn.setTag(tag);
			socialbtn.setClickable(true);
			socialbtn.setOnClickListener(this);
			setCustomBackground(socialbtn, getDrawableByPath(path));
			
			container.addSocialButton(socialbtn);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Ilovegame.setHideyBar(this);
		// ShareManager receives start and stop alongside the activity's own lifecycle.
		ShareManager.getShared().onStart(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only gaining focus is forwarded, so losing focus does nothing.
		if (hasFocus){
			Ilovegame.onWindowFocusChanged(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ShareManager.getShared().onStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are not passed to super; all of them go to ShareManager.
		ShareManager.getShared().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void doClose() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		Ilovegame.logDebug("onDestroy");
		if(iloveapi != null) {
			// The shared api object is handed back to the previous activity before teardown, so
			// later api callbacks do not target this finished screen.
			iloveapi.setActivity(prevActivity);
		}
		super.onDestroy();
	}
		
	/******************************************************************************************
	 * 
	 * @brief onClick 이벤트 핸들러
	 * 
	 ******************************************************************************************/
	@Override
	public void onClick(final View v) {
		// Only buttons from addButton register this listener, and each gets an Integer tag, so the
		// cast holds.
		final int tag = (Integer) v.getTag();

		// onClick already runs on the UI thread, where runOnUiThread executes the block
		// immediately.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Without a connection the click ends here, leaving the builder's type unchanged.
				if(!Ilovegame.IsConnect()) {
					Toast.makeText(activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), Toast.LENGTH_LONG).show();
					return;
				}
				
				switch (tag) {
					case TAG_FACEBOOK:
						sendTracking(TRACKING_CODE, "onclick facebook");
						builder.setType(ShareType.FACEBOOK);
						break;

					case TAG_KAKAO:
						sendTracking(TRACKING_CODE, "onclick kakao");
						builder.setType(ShareType.KAKAO);
						break;

					case TAG_NAVER:
						sendTracking(TRACKING_CODE, "onclick naver");
						builder.setType(ShareType.NAVER);
						break;
				}

				// The same builder is reused on every click, carrying only the type set by the
				// latest click.
				ShareManager.getShared().share(builder);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		try {
			// If the api returns false, default back handling runs; any exception, including a
			// null iloveapi, also falls back to it.
			if(!iloveapi.onBackPressed(this, false)) {
				super.onBackPressed();
			}
		}catch(Exception e){
			super.onBackPressed();
		}
	}
}
