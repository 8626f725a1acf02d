/*
 * Adapts articles to a ListView. Each row is built in code once, then rebound through the
 * ArticleViewHolder kept in its tag. setArticles swaps the whole contents together with the word
 * to colour. open turns a tapped list item into the article screen.
 */
package com.naver.glink.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.model.Article;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;

import java.util.List;

/**
 * Rows of articles for the cafe's lists, each bound by ArticleViewHolder: thumbnail with its movie
 * mark, board name, subject (with the searched word coloured), writer, date and reads, comments.
 */
class ArticleListAdapter extends ArrayAdapter<Article> {
	/**
	 * Passed to every bind; fixed for the adapter's life.
	 */
	private final ArticleViewHolder.Type type;
	/**
	 * Stored together with the articles, so rows rebound later use the word of the current list;
	 * HomeTabFactory passes null.
	 */
	private String highlightWord;

	ArticleListAdapter(Context context, ArticleViewHolder.Type type) {
		super(context, 0);
		this.type = type;
	}

	/** Opens the article a list row holds; header rows hold none. */
	static void open(Activity activity, Object row) {
		// The instanceof check also rejects null: a header added with addHeaderView(view) gives
		// null from getItemAtPosition and opens nothing.
		if (row instanceof Article) {
			BackStackHelper.showArticle(activity, ((Article) row).getArticleId());
		}
	}

	void setArticles(List<Article> articles, String highlightWord) {
		this.highlightWord = highlightWord;
		// clear and addAll each notify the list, so it redraws with the new articles.
		clear();
		addAll(articles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView gets a new row; recycled rows came from newRow, so their tag is
		// an ArticleViewHolder.
		if (convertView == null) {
			convertView = newRow(getContext());
		}
		((ArticleViewHolder) convertView.getTag()).bind(getContext(), getItem(position), type, highlightWord);
		return convertView;
	}

	private static View newRow(Context context) {
		ArticleViewHolder holder = new ArticleViewHolder();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Padding values are pixels, not dp.
		row.setPadding(16, 12, 16, 12);

		FrameLayout thumbnailFrame = new FrameLayout(context);
		// rootView is the thumbnail frame, not the whole row.
		holder.rootView = thumbnailFrame;
		holder.thumbnail = new ImageView(context);
		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.thumbnail.setBackgroundColor(Color.LTGRAY);
		thumbnailFrame.addView(holder.thumbnail);
		// Resized after being added, so it keeps the FrameLayout's params and only gets 48 dp on
		// each side.
		Glink.getGlinkViewSize().setViewSize(context, holder.thumbnail, 48, 48);
		holder.movieIcon = new ImageView(context);
		holder.movieIcon.setImageResource(com.naver.glink.android.sdk.R.drawable.gl_movie);
		// Added after the thumbnail and centred, so the movie mark draws on top of it.
		thumbnailFrame.addView(holder.movieIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		row.addView(thumbnailFrame);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(16, 0, 16, 0);
		holder.menuName = text(context, 12, Color.GRAY);
		holder.subject = text(context, 16, Color.BLACK);
		holder.info = text(context, 12, Color.GRAY);
		texts.addView(holder.menuName);
		texts.addView(holder.subject);
		texts.addView(holder.info);
		// Zero width with weight 1 gives the text column whatever space the thumbnail and the
		// comment count leave.
		row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		// Text sizes passed to setTextSize are in sp.
		holder.commentCount = text(context, 14, Color.rgb(0x03, 0xC7, 0x5A));
		row.addView(holder.commentCount);
		// The holder travels with the row, so getView can rebind a recycled row without looking up
		// its views again.
		row.setTag(holder);
		return row;
	}

	private static TextView text(Context context, int size, int color) {
		TextView view = new TextView(context);
		view.setTextSize(size);
		view.setTextColor(color);
		return view;
	}
}
