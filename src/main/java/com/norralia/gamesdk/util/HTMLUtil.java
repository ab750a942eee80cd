package com.norralia.gamesdk.util;

public class HTMLUtil {

	public static String fontColor(String color, String text) {
		return "<font color=\"" + color + "\">" + text + "</font>";
	}
}
