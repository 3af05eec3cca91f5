/*
 * Pairs the list of live categories with a list of AppConfig channel entries.
 */
package com.brararen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveTypeInfos implements Serializable {
	public ArrayList<LiveType> liveTypes;
	public ArrayList<AppConfig> liveChannels;
}
