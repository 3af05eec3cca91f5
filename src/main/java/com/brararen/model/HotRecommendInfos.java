/*
 * Holds a list of hot top videos and a list of HotType groups as one serializable object.
 */
package com.brararen.model;

import com.brararen.entity.HotTopVideo;

import java.io.Serializable;
import java.util.ArrayList;

public class HotRecommendInfos implements Serializable {
	public ArrayList<HotTopVideo> hotTops;
	public ArrayList<HotType> typeList;
	
	@Override
	public String toString() {
		// Each list prints through its elements' own toString.
		return "[HotRecommendInfos:  HotTops="
				+ hotTops
				+ ",TypeList="
				+ typeList +"]";
	}
}
