/*
 * Demo screen that gathers a title, text and an optional gallery picture into one ShareContent and
 * opens SharePanel at the bottom of the screen. onActivityResult serves two flows: platform
 * authorization results are passed to the panel, and gallery picks fill in the picture.
 */
package com.torlevel.share;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lg.wolf48.R;
import com.torlevel.share.panel.ShareContent;
import com.torlevel.share.panel.SharePanel;
import com.torlevel.share.panel.SharePlatform;

public class MainActivity extends Activity {

	private EditText mTitleEdit ;
	private EditText mContentEdit ;
	private ImageButton mPicButton ;
	private SharePanel sharePanel ;
	private ShareContent shareContent ;

	/**
	 * Request code for the gallery picker. It is only checked when the result code is not
	 * SharePlatform.RESULT_CODE.
	 */
	private static final int REQUEST_CODE_PIC = 50 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		
		shareContent = new ShareContent();
		mContentEdit = (EditText)findViewById(R.id.share_content);
		sharePanel = new SharePanel(this);

		// 图片选择按钮
		mPicButton = (ImageButton)findViewById(R.id.share_pic);
		// 标题
		mTitleEdit =(EditText)findViewById(R.id.share_title);
	}

	/** 弹出分享面板 **/
	public void share(View v){
		String title = mTitleEdit.getText().toString().trim();
		String content = mContentEdit.getText().toString().trim();
		shareContent.setContent(content);
		shareContent.setTitle(title);
		shareContent.setLat("15.788888");
		shareContent.setLon("38.333333");
		// The same ShareContent instance is reused on every share. Title and content are
		// overwritten each time, but the picture path stays at the last picked image.
		sharePanel.addShareContent(shareContent);
		sharePanel.showAtLocation(v, Gravity.BOTTOM	, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is tested before the request code, so any result carrying RESULT_CODE
		// goes to the panel whatever request started it.
		if(resultCode==SharePlatform.RESULT_CODE){
			sharePanel.onAuthResult(requestCode, resultCode, data);
		}else{
			// A result with no data intent skips the picture update and leaves the previous
			// picture in place.
			if(requestCode == REQUEST_CODE_PIC && data != null ){
				Uri uri = data.getData() ;
				String [] proj={MediaStore.Images.Media.DATA};
				// loadInBackground is called directly here, so the query runs on the calling
				// thread. The file path is read from the DATA column of the first row.
				CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
				Cursor   cursor=loader.loadInBackground();
				int   column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				cursor.close();
				// decodeFile returns null for a file it cannot decode, and setImageBitmap(null)
				// then clears the button image while the path is still stored.
				Bitmap bmp = BitmapFactory.decodeFile(path) ;
				mPicButton.setImageBitmap(bmp) ;
				shareContent.setPicPath(path);
			}
		}
	}

	/** 展示照片列表 **/
	public void choosePic(View v){
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_CODE_PIC);
	}

}
