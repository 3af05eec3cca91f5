/*
 * Holds three serializable lists of video categories: hot, newest and all films.
 */
package com.brararen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CateInfos implements Serializable {
	public ArrayList<VideoCate> hotCates;//热门
	public ArrayList<VideoCate> recentCates;//最新
	public ArrayList<VideoCate> allCates;//所有影片
}
