/*
 * Loads the packaged share strings once, at construction, and serves every lookup from memory.
 */
package com.torlevel.share.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 从 assets/share/strings.properties (UTF-8) 读取文字.
 */
public class StringAssets {

	private Properties strings = new Properties() ;

	public StringAssets(Context context){
		try{
			// Wrapping the stream in a UTF-8 Reader matters because Properties.load(InputStream)
			// reads ISO-8859-1, which would garble Chinese text.
			Reader in = new InputStreamReader(context.getAssets().open("share/strings.properties"), "UTF-8") ;
			try{
				strings.load(in);
			}finally{
				in.close();
			}
		}catch(IOException e){
			// On failure strings stays empty, so every later load returns null.
			e.printStackTrace();
		}
	}

	public String load(String key){
		return strings.getProperty(key) ;
	}
}
