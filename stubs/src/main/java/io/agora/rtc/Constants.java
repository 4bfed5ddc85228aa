/*
 * Stand-in for the Agora RTC SDK's constants (the SDK is not served by a registry and needs the
 * vendor's media service): the client roles the live room switches between.
 */
package io.agora.rtc;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
