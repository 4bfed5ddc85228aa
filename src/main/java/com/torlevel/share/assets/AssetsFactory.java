/*
 * Keeps one shared holder of the drawable and string asset loaders, built on the first request.
 */
package com.torlevel.share.assets;

import android.content.Context;

public class AssetsFactory {

	public DrawableAssets drawableAssets ;
	public StringAssets stringAssets ;

	public static AssetsFactory instance ;

	private AssetsFactory(Context context){
		this.drawableAssets = new DrawableAssets(context) ;
		this.stringAssets = new StringAssets(context) ;
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored once instance is set.
	 */
	public static AssetsFactory getInstance(Context context){
		if(instance == null){
			instance = new AssetsFactory(context) ;
		}
		return instance ;
	}

}
