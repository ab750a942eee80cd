/*
 * Throws IllegalArgumentException with the given message and never returns normally.
 */
package com.eltator.gamesdk.net.http;

public class Exceptions {
  /**
   * 错误参数异常
   */
  public static void illegalArgument(String msg) {
    throw new IllegalArgumentException(msg);
  }

}
