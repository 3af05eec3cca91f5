/*
 * Video metadata that can be played through its VideoSource array, which getSources returns
 * directly. equals compares the title with the other object's toString, and toString returns the
 * title. A video therefore equals any object whose text matches its title.
 */
package com.brararen.model;

public class Video implements Playable {
	public String id;
	public String title;
	public String coverUrl;
	public String remark = "";
	public String summary = "";
	public String director;
	public String actors = "";
	public String actor = "";
	public String area;
	public String updated = "";
	public int year;
	public String tagLine = "";
	public String keywords = "";
	public String language = "";
	public String genre;
	public String alias = "";
	public int score;

	public String vipFlag;
	public int episodeCount;

	public int state;
	public String label;

	public VideoSource[] sources;// 资源列表

	/** 标记为"1"时返回true */
	public static boolean isFlagSet(Video video) {
		if (video == null)
			return false;
		return "1".equals(video.vipFlag);
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public PlaySource[] getSources() {
		return this.getRawSources();
	}

	public VideoSource[] getRawSources() {
		return sources;
	}

	@Override
	public boolean equals(Object o) {
		  boolean equal = false;
		  try {
			  // A null title or a null argument throws inside the try, and the result is false.
			  equal = this.title.equals(o.toString());
		  } catch(Exception e) {
			  equal = false;
		  }
		  return equal;
	 }
	
	@Override
	public String toString() {
		return this.title;
	}
}
