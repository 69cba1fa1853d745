/*
 * Holds a fixed list of Hhistory records that a static block builds once, and hands the list out
 * through a single getter.
 */
package com.Dorvenor.Utils;

import com.BelviDor.Hhistory;

import java.util.ArrayList;
import java.util.List;

public class DBHistory 
{
	/**
	 * Filled at class load with twelve entries, each with the count 10. The first entry uses the
	 * literal strings startTime and endTime as its times.
	 */
	private static ArrayList<Hhistory> list = new ArrayList<Hhistory>();
	static{
		list.add(new Hhistory("startTime", "endTime", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
		list.add(new Hhistory("2015年6月10日10点30分", "12点30分", 10));
	};
	public static List<Hhistory> getHhistories(){
		// Returns the shared list itself, not a copy, so any change a caller makes is seen by
		// every later caller.
		return list;
	}
}
