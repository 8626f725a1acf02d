/*
 * Names the actions TrackingManager hands to the trackers and the builders for the values some
 * actions carry. Each build() returns the builder itself typed as Object, the token that
 * update(Action, Object) receives, so a tracker must cast it back to read the values.
 */
package com.solmelin.trackers;

/**
 * Tracking actions and the builders that carry their values to the trackers.
 */
public class Observable {
	public enum Action {
		/**
		 * Actions without a value go through update(Action); TRACKER_EVENT, TRACKER_LEVEL and
		 * TRACKER_BUY have builders here for update(Action, Object).
		 */
		TRACKER_APPLICATION_START, TRACKER_LOGIN_COMPLETE, TRACKER_LEVEL, TRACKER_BUY, TRACKER_RESUME,
		TRACKER_PAUSE, TRACKER_EVENT, TRACKER_CUSTOM, TRACKER_FRIENDS_COUNT
	}

	public static class TrackerEventBuilder {
		/**
		 * Unset strings stay null and level stays 0.
		 */
		private String code, body, username;
		private int level;

		public TrackerEventBuilder setCode(String _code) { code = _code; return this; }
		public TrackerEventBuilder setBody(String _body) { body = _body; return this; }
		public TrackerEventBuilder setUsername(String _username) { username = _username; return this; }
		public TrackerEventBuilder setLevel(int _level) { level = _level; return this; }
		public String getCode() { return code; }
		public String getBody() { return body; }
		public String getUsername() { return username; }
		public int getLevel() { return level; }
		public Object build() { return this; }
	}

	public static class TrackerLevelBuilder {
		private int level;

		public TrackerLevelBuilder setLevel(int _level) { level = _level; return this; }
		public int getLevel() { return level; }
		public Object build() { return this; }
	}

	public static class TrackerBuyBuilder {
		/**
		 * The price is kept as text, in whatever form the caller supplies.
		 */
		private String price, productid, currency;
		private int level;

		public TrackerBuyBuilder setPrice(String _price) { price = _price; return this; }
		public TrackerBuyBuilder setProductid(String _productid) { productid = _productid; return this; }
		public TrackerBuyBuilder setCurrency(String _currency) { currency = _currency; return this; }
		public TrackerBuyBuilder setLevel(int _level) { level = _level; return this; }
		public String getPrice() { return price; }
		public String getProductid() { return productid; }
		public String getCurrency() { return currency; }
		public int getLevel() { return level; }
		public Object build() { return this; }
	}
}
