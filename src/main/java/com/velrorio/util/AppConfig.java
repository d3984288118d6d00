/*
 * Mutable static fields shared across the process, with no synchronization.
 */
package com.velrorio.util;

/**
 * 运行期共享的配置。
 */
public class AppConfig {
    public static String clientId = "";
    public static String channelCode = "101";
    public static boolean reported = false;
}
