/*
 * Loads key=value lines into an in-memory Properties table, either from an Android raw resource
 * decoded as gb2312 or from a file path, and serves lookups from it. Every line goes through
 * readLines and parseLine, which trim it, skip # comments and let a later duplicate key overwrite
 * an earlier one. read can reload a file, optionally clearing the old entries first, and update
 * changes existing entries in memory only.
 */
package com.v2.clsdk.dns;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

public class IniReader {
	private static final String TAG = "IniReader";
	/**
	 * Created lazily on the first non-empty line, so an empty or missing source leaves it null and
	 * getValue returns "".
	 */
	private Properties properties;

	public IniReader(Context context, int rawId) {
		try {
			InputStream inputStream = context.getResources().openRawResource(rawId);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "gb2312"));
			readLines(bufferedReader);
			bufferedReader.close();
		} catch (Exception e) {
			CLLog.e(TAG, "Construct IniReader occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public IniReader(String filename) {
		read(filename, false);
    }

	private void readLines(BufferedReader bufferedReader) {
		try {
			String eachLine = null;
			while ((eachLine = bufferedReader.readLine()) != null) {
				parseLine(eachLine);
			}
		} catch (Exception e) {
			CLLog.e(TAG, "Read buffer occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}
	private void parseLine(String line) {
		if (TextUtils.isEmpty(line)) {
			return;
		}
		try {
			line = line.trim();
			if (properties == null) {
				properties = new Properties();
			}
			if (!line.startsWith("#")) {
				// Splits at the first '=': "a = b=c" gives key "a" and value "b=c". A line with no
				// '=' makes substring throw; the exception is logged and the line skipped.
				int eindex = line.indexOf('=');
				String key = line.substring(0, eindex).trim();
				String value = line.substring(eindex+1).trim();
				properties.setProperty(key, value);
			}
		} catch (Exception e) {
			CLLog.e(TAG, "parseLine occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public String getValue(String key) {
		try {
			// Returns "" when nothing was loaded, but null for a key absent from a loaded table.
			return properties == null ? "" : properties.getProperty(key);
		} catch (Exception e) {
			CLLog.e(TAG, "getValue occur unexpected error: " + e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

	public void read(String filename, boolean updateFile) {
		if (TextUtils.isEmpty(filename)) {
			CLLog.e(TAG, "file name is empty");
			return;

		}

        // Old entries are cleared even if the file turns out to be missing, which leaves an empty
        // table rather than the previous values.
        if (updateFile && properties != null) {
			properties.clear();
		}
		try {
			File file = new File(filename);
			if (file.exists()) {
				FileReader fileReader = new FileReader(file);
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				try {
					readLines(bufferedReader);
				} catch (Exception e) {
					CLLog.e(TAG, "Construct IniReader occur unexpected error: " + e.getMessage());
					e.printStackTrace();
				} finally {
					bufferedReader.close();
				}
			}
		} catch (FileNotFoundException e) {
			CLLog.e(TAG, "File not Found!!!");
			e.printStackTrace();
		} catch (Exception e) {
			CLLog.e(TAG, "Construct IniReader occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * All-or-nothing: every key must already have a non-empty value, otherwise false is returned
	 * and nothing changes. Example: with {a=x}, the map {a=y, b=z} fails on b and a stays x.
	 * Changes are never written back to the file.
	 */
	public boolean update(Map<String, String> needUpdateItems) {
		try {
			if (properties == null) {
				CLLog.d(TAG, "properties is null");
				return false;
			}
			//check if all items in needUpdateItems.keySet are include in properties.keySet
			for (Map.Entry<String, String> entry : needUpdateItems.entrySet()) {
				if (!TextUtils.isEmpty(properties.getProperty(entry.getKey())))  {
					continue;
				} else {//not include, return false;
					return false;
				}
			}

			for (Map.Entry<String, String> entry : needUpdateItems.entrySet()) {
				properties.setProperty(entry.getKey(), entry.getValue());
			}
			return true;
		} catch (Exception e) {
			CLLog.e(TAG, "getValue occur unexpected error: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
}
