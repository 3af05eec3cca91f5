package com.brararen.model;

import java.util.ArrayList;

/**
 * A live channel: parsed from the live list, kept in the live_history table and played through
 * one PlayUrlSource over its "#"-separated play urls.
 */
public class AppConfig implements Playable {
	/**
	 * Two channels are equal exactly when their ids are equal, two null ids included.
	 */
	public String id;
	public String name;
	/** Logo url. */
	public String icon;
	public String num;
	public String pinyin;
	public String quality;
	public String huibo;
	/** EPG key "<tv>@<ch>". */
	public String epgId;
	/** Comma-separated ids of the live types the channel is listed under. */
	public String typeIds;
	/** Play urls separated by "#". */
	public String playUrls;
	/** The programme now playing. */
	public ChainNode epg;
	public ArrayList<ChainNode> programList;

	/** The key appended as "?k=" to the vendor's live urls. */
	public String getKey() {
		return this.id;
	}

	@Override
	public String getLabel() {
		return this.name;
	}

	@Override
	public PlaySource[] getSources() {
		// Each call builds a new single source over this channel and all of its "#"-separated
		// urls.
		return new PlaySource[] { new PlayUrlSource(this) };
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AppConfig))
			return false;
		AppConfig other = (AppConfig) o;
		return this.id == null ? other.id == null : this.id.equals(other.id);
	}

	/**
	 * Hashes the same id that equals compares, so channels behave as map and set keys.
	 */
	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
