/*
 * Fills one row of an article list from an Article: the thumbnail frame and video icon, the
 * subject (with a search word highlighted when one is given), the optional board name, an info
 * line and the comment count. The view fields must be assigned before bind is called, because bind
 * dereferences all of them except menuName.
 */
package com.naver.glink.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.model.Article;

/** 게시글 목록 화면에서 각 게시글을 표시하기 위한 ViewHolder 입니다. */
public class ArticleViewHolder {

	enum Type {
		ARTICLES,
		PROFILE
	}

	View rootView;
	ImageView thumbnail;
	ImageView movieIcon;
	TextView subject;
	TextView info;
	TextView commentCount;
	TextView menuName;

	/**
	 * Binds with no highlight word, so the subject is shown unchanged.
	 */
	void bind(Context context, Article article, Type type) {
		bind(context, article, type, null);
	}

	void bind(Context context, Article article, Type type, String highlightWord) {
		// rootView is the thumbnail's frame, so an article without a thumbnail hides only that frame.
		if (article.getThumbnailImage() == null) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
			Glide.with(context)
					.load(article.getThumbnailImage())
					.into(thumbnail);
		}

		movieIcon.setVisibility(article.isMovie() ? View.VISIBLE : View.GONE);

		// A null or empty highlight word takes this branch, so the subject keeps any markup the
		// server sent.
		if (TextUtils.isEmpty(highlightWord)) {
			subject.setText(article.getSubject());
		} else {
            // <b> 태그를 제거한 뒤 검색어를 강조합니다.
			String words = article.getSubject().replaceAll("<b>", "").replaceAll("</b>", "");
			CharSequence subjectSequence = TextHighlighter.highlight(words, highlightWord, context.getResources().getColor(R.color.green1));
			subject.setText(subjectSequence);
		}

		// menuName is the only view checked for null, so a row layout without a board-name view
		// still binds; an empty board name hides the view.
		if (menuName != null) {
			if (TextUtils.isEmpty(article.getMenuName())) {
				menuName.setVisibility(View.GONE);
			} else {
				menuName.setVisibility(View.VISIBLE);
				menuName.setText(article.getMenuName());
			}
		}

		String infoText = "";
		// ARTICLES rows show writer, date and views, while PROFILE rows drop the writer; for
		// example a read count of 12 gives "nick | date | 조회 12" or "date | 조회 12".
		switch (type) {
			case ARTICLES:
				infoText = TextUtils.join(" | ", new String[] {article.getWriterNickname(), article.getWriteDate(), "조회 " + article.getReadCount()});
				break;
			case PROFILE:
				infoText = TextUtils.join(" | ", new String[] {article.getWriteDate(), "조회 " + article.getReadCount()});
				break;
		}
		info.setText(infoText);
		commentCount.setText(String.valueOf(article.getCommentCount()));
	}
}
