/*
 * Models an article being composed: a board (menu) id, an article id, a subject and an ordered
 * list of content blocks that are text, image or video. A Builder creates the article, and
 * updateFrom then fills it from a server response, either matching the menu for a new article or
 * loading subject, menu and blocks for an existing one. Callers validate it, page through its
 * attachments, pass it between components as a Parcelable, and turn its blocks into a JSON array
 * with toContentsJson. An articleId of -1 marks an article that does not exist on the server yet.
 */
package com.naver.glink.android.sdk.ui.write;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.naver.glink.android.sdk.api.Response;
import com.naver.glink.android.sdk.api.Responses.AttachImageResponse;
import com.naver.glink.android.sdk.api.Responses.AttachMovieResponse;
import com.naver.glink.android.sdk.api.Responses.Property.ResolvedArticle;
import com.naver.glink.android.sdk.api.Responses.WriteArticleResponse;
import com.naver.glink.android.sdk.model.BaseModel;
import com.naver.glink.android.sdk.model.Menu;
import com.naver.glink.android.sdk.util.JsonUtils;
import com.naver.glink.android.sdk.util.TextCheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WritingArticle extends BaseModel implements Parcelable {

	/**
	 * Number of attachments on each page returned by getAttachmentPage and counted by
	 * getPageCount.
	 */
	public static final int MAX_ATTACHMENTS_PER_PAGE = 4;

	/**
	 * -1 means no board is chosen; setMenu keeps this in step with menu.
	 */
	private int menuId = -1;
	/**
	 * -1 makes isNew return true, which decides how updateFrom treats the response.
	 */
	private int articleId = -1;
	private String subject;
	/**
	 * Not written to a Parcel, so an unparceled article has a null menu until setMenu or
	 * updateFrom sets it.
	 */
	private Menu menu;

	/**
	 * Order is kept: toContentsJson emits blocks in this order, and getBodyText reads the first
	 * Text block.
	 */
	private List<Content> contents = new ArrayList<Content>();

	/**
	 * build hands its own contents list to the article, so blocks added to the builder after build
	 * also appear in that article.
	 */
	public static class Builder {
		private final int menuId;
		private final int articleId;
		private String subject;
		private List<Content> contents = new ArrayList<Content>();

		Builder(final int menuId, final int articleId) {
			this.menuId = menuId;
			this.articleId = articleId;
		}

		public Builder setSubject(final String subject) {
			this.subject = subject;
			return this;
		}

		public Builder addText(String text) {
			contents.add(new Text(text));
			return this;
		}

		public Builder addImage(String uri) {
			addImage(Uri.parse(uri));
			return this;
		}

		public Builder addImage(Uri uri) {
			this.contents.add(new Image(uri));
			return this;
		}

		public Builder addVideo(String uri) {
			addVideo(Uri.parse(uri));
			return this;
		}

		public Builder addVideo(Uri uri) {
			this.contents.add(new Video(uri));
			return this;
		}

		public WritingArticle build() {
			WritingArticle writingArticle = new WritingArticle();
			writingArticle.menuId = menuId;
			writingArticle.articleId = articleId;
			writingArticle.subject = subject;
			writingArticle.contents = contents;
			return writingArticle;
		}
	}

	private WritingArticle() {
	}

	/**
	 * Both ids -1: a new article with no board chosen.
	 */
	public static Builder newBuilder() {
		return newBuilder(-1, -1);
	}

	public static Builder newBuilder(final int menuId, final int articleId) {
		return new Builder(menuId, articleId);
	}

	public int getArticleId() {
		return articleId;
	}

	public int getMenuId() {
		return menuId;
	}

	public Menu getMenu() {
		return menu;
	}

	/**
	 * A null menu resets menuId to -1, so getMenuId and getMenu stay consistent.
	 */
	public void setMenu(Menu menu) {
		this.menu = menu;
		if (menu == null) {
			this.menuId = -1;
		} else {
			menuId = menu.getMenuId();
		}
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<Content> getContents() {
		return contents;
	}

	/**
	 * For a new article, picks the menu from response.menus whose id equals menuId (the last match
	 * wins, and no match leaves menu unchanged) and makes sure there is one empty Text block to
	 * type into. For an existing article, takes the subject and menu from the response and turns
	 * each resolved block into Text, Image or Video by mediaType, skipping any other type.
	 */
	public void updateFrom(WriteArticleResponse response) {
		if (isNew()) {
			for (Menu menu : response.menus) {
				if (menu.getMenuId() == menuId) {
					this.menu = menu;
				}
			}

			if (contents.isEmpty()) {
				contents.add(new Text(""));
			}
		} else {
			subject = response.property.subject;
			setMenu(response.getMenu());

			List<Content> contents = new ArrayList<Content>();
			if (response.property.resolvedArticleList.size() > 0) {
				for (ResolvedArticle article : response.property.resolvedArticleList) {
					if (TextUtils.equals(article.mediaType, "TEXT")) {
						contents.add(new Text(article));
					} else if (TextUtils.equals(article.mediaType, "IMAGE")) {
						contents.add(new Image(article));
					} else if (TextUtils.equals(article.mediaType, "MOVIE")) {
						contents.add(new Video(article));
					}
				}

			}
			if (contents.isEmpty()) {
				contents.add(new Text(""));
			}

			// The server blocks are appended after whatever blocks the article already holds.
			this.contents.addAll(contents);
		}
	}

	public void addContent(Content content) {
		contents.add(content);
	}

	public void removeContent(Content content) {
		contents.remove(content);
	}

	/**
	 * indexOf compares with equals; when oldContents is absent nothing changes.
	 */
	public void replaceContent(Content oldContents, Content newContents) {
		int index = contents.indexOf(oldContents);
		if (index != -1) {
			contents.set(index, newContents);
		}
	}

	public boolean isNew() {
		return articleId == -1;
	}

	/**
	 * Checks run in order (board, subject, body), and the message for the first failure is
	 * returned; null means the article can be sent.
	 */
	public String getValidationError() {
		if (getMenu() == null) {
			return "게시판을 선택하세요.";
		}

		if (TextCheck.isBlank(getSubject())) {
			return "제목을 입력하세요.";
		}

		if (TextCheck.isBlank(getBodyText())) {
			return "내용을 입력하세요.";
		}

		return null;
	}

	/**
	 * Uses isEmpty rather than isBlank, so a subject of only spaces makes the article not empty.
	 */
	public boolean isEmptyArticle() {
		return TextUtils.isEmpty(getSubject()) && TextUtils.isEmpty(getBodyText()) && getAttachments().isEmpty();
	}

	/**
	 * Only the first Text block counts as body text; returns null when there is no Text block.
	 */
	String getBodyText() {
		for (Content content : contents) {
			if (content instanceof Text) {
				return ((Text)content).getText();
			}
		}
		return null;
	}

	public List<Attachment> getAttachments() {
		List<Attachment> attachments = new ArrayList<Attachment>();
		for (Content content : contents) {
			if (content instanceof Attachment) {
				attachments.add((Attachment) content);
			}
		}
		return attachments;
	}
	
	/**
	 * Local means neither uploaded (no response) nor loaded from the server (no article).
	 */
	public List<Attachment> getLocalAttachments() {
		List<Attachment> attachments = new ArrayList<Attachment>();
		for (Attachment attachment : getAttachments()) {
			if (attachment.isLocal()) {
				attachments.add(attachment);
			}
		}
		return attachments;
	}

	/**
	 * Only images whose uri has the file scheme are returned; content URIs and images loaded from
	 * the server (null uri) are skipped.
	 */
	public List<Image> getLocalImages() {
		List<Image> images = new ArrayList<Image>();
		for (Attachment attachment : getAttachments()) {
			if (!(attachment instanceof Image)) {
				continue;
			}

			Image image = (Image) attachment;
			if (image.uri == null) {
				continue;
			}

			String scheme = image.uri.getScheme();
			if ("file".equalsIgnoreCase(scheme)) {
				images.add(image);
			}
		}
		return images;
	}

	/**
	 * Ceiling division: 9 attachments give 9 / 4 = 2 with remainder 1, so 3 pages; 0 attachments
	 * give 0 pages.
	 */
	public int getPageCount() {
		int count = getAttachments().size();
		int quotient = count / MAX_ATTACHMENTS_PER_PAGE;
		int remainder = count % MAX_ATTACHMENTS_PER_PAGE;
		return quotient + ((remainder > 0) ? 1 : 0);
	}

	/**
	 * Example with 9 attachments and page 2: rangeStart 8, rangeEnd 12 clamped to 9, so one item.
	 * Out-of-range pages give an empty list.
	 */
	public List<Attachment> getAttachmentPage(int page) {
		if (page < 0 || page >= getPageCount()) {
			return Collections.emptyList();
		}

		List<Attachment> attachments = getAttachments();
		int rangeStart = page * MAX_ATTACHMENTS_PER_PAGE;
		int rangeEnd = rangeStart + MAX_ATTACHMENTS_PER_PAGE;
		if (rangeEnd >= attachments.size()) {
			rangeEnd = attachments.size();
		}
		return attachments.subList(rangeStart, rangeEnd);
	}

	/**
	 * article is set only for blocks loaded from the server; the base toMap sends its mediaType,
	 * htmlTag and param back unchanged, or an empty map when there is none.
	 */
	public abstract static class Content extends BaseModel implements Parcelable {
		public final ResolvedArticle article;

		Content(ResolvedArticle article) {
			this.article = article;
		}

		Map<String, String> toMap() {
			Map<String, String> parameters;
			if (article != null) {
				parameters = new HashMap<String, String>();
                parameters.put("mediaType", article.mediaType);
				parameters.put("htmlTag", article.htmlTag);
				parameters.put("param", article.param);
			} else {
				parameters = new HashMap<String, String>();
			}
			return parameters;
		}
	}

	public static class Text extends Content {
		String text;

		public Text(String text) {
			super(null);
			this.text = text;
		}

		Text(ResolvedArticle article) {
			super(article);
			text = article.htmlTag;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * Built from the current text rather than from article, so edits to a loaded text block
		 * are sent; no param key is added.
		 */
		@Override
		Map<String, String> toMap() {
			Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("mediaType", "TEXT");
			parameters.put("htmlTag", text);
			return parameters;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			 // Only the text is written, so a Text read back from a Parcel has a null article.
			 dest.writeString(text);
		}

		public static final Creator<Text> CREATOR = new Creator<Text>() {
			@Override
			public Text createFromParcel(Parcel in) {
				return new Text(in.readString());
			}

			@Override
			public Text[] newArray(int size) {
				return new Text[size];
			}
		};
	}

	/**
	 * response is set after the file has been uploaded and, once set, takes precedence in the
	 * subclasses' toMap.
	 */
	public static abstract class Attachment extends Content {
		Response response;

		Attachment(ResolvedArticle article) {
			super(article);
		}

		public void setResponse(Response response) {
			this.response = response;
		}
		
		boolean isLocal() {
			return response == null && article == null;
		}
	}

	public static class Image extends Attachment {
		public final Uri uri;

		public Image(Uri uri) {
			super(null);
			this.uri = uri;
		}

		Image(ResolvedArticle article) {
			super(article);
			this.uri = null;
		}

		/**
		 * response must be an AttachImageResponse or the cast fails; without a response, the
		 * server block's fields are used, or an empty map for a local image.
		 */
		@Override
		Map<String, String> toMap() {
			Map<String, String> parameters;
			if (response != null) {
				AttachImageResponse response = (AttachImageResponse) this.response;
				parameters = new HashMap<String, String>();
                parameters.put("mediaType", "IMAGE");
				parameters.put("htmlTag", JsonUtils.toJson(response.imageHtmlTag));
				parameters.put("param", JsonUtils.toJson(response.attachfiles));
			} else {
				parameters = super.toMap();
			}
			return parameters;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only the uri is written; article and response are not restored by createFromParcel.
			dest.writeParcelable(this.uri, flags);
		}

		public static final Creator<Image> CREATOR = new Creator<Image>() {
			@Override
			public Image createFromParcel(Parcel in) {
				return new Image((Uri) in.readParcelable(getClass().getClassLoader()));
			}

			@Override
			public Image[] newArray(int size) {
				return new Image[size];
			}
		};
	}

	public static class Video extends Attachment {
		public final Uri uri;

		public Video(Uri uri) {
			super(null);
			this.uri = uri;
		}

		Video(ResolvedArticle article) {
			super(article);
			this.uri = null;
		}

		@Override
		Map<String, String> toMap() {
			Map<String, String> parameters;
			// response must be an AttachMovieResponse here, matching the upload that produced it.
			if (response != null) {
				AttachMovieResponse response = (AttachMovieResponse) this.response;
				parameters = new HashMap<String, String>();
                parameters.put("mediaType", "MOVIE");
				parameters.put("htmlTag", JsonUtils.toJson(response.movieHtmlTag));
				parameters.put("param", JsonUtils.toJson(response.attachmovielist));
			} else {
				parameters = super.toMap();
			}
			return parameters;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(this.uri, flags);
		}

		public static final Creator<Video> CREATOR = new Creator<Video>() {
			@Override
			public Video createFromParcel(Parcel in) {
				return new Video((Uri) in.readParcelable(getClass().getClassLoader()));
			}

			@Override
			public Video[] newArray(int size) {
				return new Video[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in createFromParcel: menuId, articleId, subject,
		// contents.
		dest.writeInt(this.menuId);
		dest.writeInt(this.articleId);
		dest.writeString(this.subject);
		// writeParcelableArray records each element's class, so reading finds the CREATOR of Text,
		// Image or Video.
		dest.writeParcelableArray(contents.toArray(new Content[contents.size()]), flags);
	}

	public static final Creator<WritingArticle> CREATOR = new Creator<WritingArticle>() {
		@Override
		public WritingArticle createFromParcel(Parcel in) {
			WritingArticle article = new WritingArticle();
			article.menuId = in.readInt();
			article.articleId = in.readInt();
			article.subject = in.readString();

			List<Content> contents = new ArrayList<WritingArticle.Content> ();
			for (Parcelable parcelable : in.readParcelableArray(getClass().getClassLoader())) {
				contents.add((Content) parcelable);
			}
			article.contents = contents;

			return article;
		}

		@Override
		public WritingArticle[] newArray(int size) {
			return new WritingArticle[size];
		}
	};

	/**
	 * Produces a JSON array with one object per block, in block order, from each block's toMap,
	 * then passes it through JsonUtils.sanitize.
	 */
	public String toContentsJson() {
		List<Map<String, String>> parameterList = new ArrayList<Map<String, String>>();
		for (Content content : this.contents) {
			parameterList.add(content.toMap());
		}

		Gson gson = new GsonBuilder().create();
		return JsonUtils.sanitize(gson.toJson(parameterList));
	}

}
