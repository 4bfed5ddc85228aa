/*
 * Wraps a Context to decode Drawables from packaged assets, opening one stream per call.
 */
package com.torlevel.share.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets/share/ 读取图片.
 */
public class DrawableAssets {

	private Context context ;

	public DrawableAssets(Context context){
		this.context = context ;
	}

	/** 读不到的图片返回 null **/
	public Drawable loadDrawable(String fileName){
		try{
			// fileName is relative to share/, so "icon.png" opens share/icon.png.
			InputStream in = context.getAssets().open("share/" + fileName) ;
			try{
				return Drawable.createFromStream(in, fileName) ;
			}finally{
				// finally closes the stream even if decoding throws.
				in.close();
			}
		}catch(IOException e){
			e.printStackTrace();
			return null ;
		}
	}
}
