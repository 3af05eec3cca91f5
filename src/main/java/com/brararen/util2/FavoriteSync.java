/*
 * Sends favourite requests for a user, to show, add or delete, each as a query string handed to
 * HttpPostTask, which runs it in the background and does not pass the reply back. An empty user
 * id, or an empty item id where one is needed, sends nothing.
 */
package com.brararen.util2;

import android.text.TextUtils;

public class FavoriteSync {

	public static void showFavorites(String uid){
		if(!TextUtils.isEmpty(uid)){
			final String URL="http://cdn.videoapp.example/syn.php?type=fav"+"&data=show"+"&uid="+uid;
			new HttpPostTask().execute(new String[]{URL});
		}
	}
	public static void addFavorite(String uid,String uuid){
		if(!TextUtils.isEmpty(uuid)&&!TextUtils.isEmpty(uid)){
			final String URL="http://cdn.videoapp.example/syn.php?type=fav"+"&data=input"+"&uid="+uid+"&uuid="+uuid;
			new HttpPostTask().execute(new String[]{URL});
		}
	}

	public static void removeFavorite(String uid,String uuid) {
		if(!TextUtils.isEmpty(uuid)&&!TextUtils.isEmpty(uid)){
			final String URL="http://cdn.videoapp.example/syn.php?type=fav"+"&data=del"+"&uid="+uid+"&uuid="+uuid;
			new HttpPostTask().execute(new String[]{URL});
		}
	}
}
