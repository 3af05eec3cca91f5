/*
 * A category identified by cid and name, together with its videos.
 */
package com.brararen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotType implements Serializable {
	public String cid;
	public String name;
	public ArrayList<Video> videos;
	
	@Override
	public String toString() {
		// In the printed text, name appears under the label tn.
		return "[HotType:  cid="
				+ cid
				+ ",tn="
				+ name
				+ ",list=" + videos +"]";
	}
}
