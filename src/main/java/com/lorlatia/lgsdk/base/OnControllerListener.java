/*
 * Gamepad callbacks: stick moves carry horizontal and vertical axis values, key events carry a
 * keycode, and every call carries its PadEvent.
 */
package com.lorlatia.lgsdk.base;

public interface OnControllerListener {
	
	public void onLeftStick(float HAxis, float VAxis, PadEvent e);
	
	public void onRightStick(float HAxis, float VAxis, PadEvent e);
	
	public void onKeyDown(int keycode, PadEvent e);
	
	public void onKeyUp(int keycode, PadEvent e);
	
	public void onKeyPressure(int keycode, float pressure, PadEvent e);
	
	public void onStateEvent(PadEvent e);
}
