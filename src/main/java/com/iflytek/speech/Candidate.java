/*
 * One recognition result: its text, a confidence score that starts at 100, and a list of key-value
 * entries created empty.
 */
package com.iflytek.speech;

import java.util.ArrayList;
import java.util.HashMap;

public class Candidate
{
	public String text = "";
	public int confidence = 100;
	public ArrayList<HashMap<String, String>> entries = null;
	public Candidate()
	{
		entries = new ArrayList<HashMap<String, String>>();
	}
}
