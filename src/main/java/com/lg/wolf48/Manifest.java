package com.lg.wolf48;

/**
 * 自动生成的权限
 * 
 */
public final class Manifest {

    /**
     * 权限
     */
    public static final class permission {
        /**
         * 权限，用于Push应用自定义消息推送。
         */
        public static final String JPUSH_MESSAGE="com.lg.wolf48.permission.JPUSH_MESSAGE";
        /**
         * Getui SDK权限
         */
        public static final String wolf48="getui.permission.GetuiService.com.lg.wolf48";
    }
}
