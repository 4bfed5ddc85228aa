/*
 * Forwards an integer pay status to the pay listener held statically by LoginImpl, passing the
 * current order id on success.
 */
package com.torlevel.androidtools;

import android.util.Log;

import com.torlevel.androidtools.callback.OnPayListener;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.bean.SMSStatusBean;

public class PluginClass {

	SMSStatusBean statusBean = SMSStatusBean.getInstance();

	public PluginClass() {
		Log.i("Plugin", "PluginClass client initialized");
	}

	/**
	 * A status of 0 reports success, -1 failure and -2 cancel; any other value is ignored.
	 */
	public void function1(int status) {
		OnPayListener onPayListener = LoginImpl.onPayListener;
		switch (status) {
		case 0:
			LoginImpl.onPayListener.onPaySuccess( SMSStatusBean.getOrderId() );
			break;
		case -1:
			LoginImpl.onPayListener.onPayFailed();
			break;
		case -2:
			LoginImpl.onPayListener.onPayCancel();
			break;
		}
	}
}
