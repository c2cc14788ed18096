/*
 * Reads a named asset file as UTF-8 text and parses its JSON array into TradeDetails objects, each
 * element converted by fastjson. Construction triggers the read, which in turn calls decodeing, so
 * mDetails is filled once the constructor returns unless an error occurs.
 */
package com.n22.android_jiadian.entity;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class DecodingUtils {

	public DecodingUtils(Context mContext, String filename) {
		this.mContext = mContext;
		this.fileName = filename;
		getFromAssets(filename);
	}

	String result = "";
	Context mContext;
	String fileName;

	public String getFromAssets(String fileName){
		this.fileName = fileName;
		try (InputStream in = mContext.getResources().getAssets().open(fileName)) {
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
			decodeing();
		} catch (Exception e) {
			// Any read or decode error is only printed, and the method still returns whatever
			// result holds.
			e.printStackTrace();
		}
		return result;
	}

	ArrayList<TradeDetails> mDetails;

	public ArrayList<TradeDetails> decodeing() {
		try {
			// Each call starts a fresh list, so calling decodeing again reparses result rather
			// than appending.
			mDetails = new ArrayList<>();
			JSONArray jsons = new JSONArray(result);
			for (int i = 0; i < jsons.length(); i++) {
				TradeDetails q = JSON.parseObject(jsons.getJSONObject(i).toString(), TradeDetails.class);
				mDetails.add(q);
				Log.i("main", "q.toString=" + q.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDetails;
	}

}
