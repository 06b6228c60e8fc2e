/*
 * Wraps one SharedPreferences file with typed read and write helpers that the app's cache classes
 * extend. Reads fall back to fixed defaults (0, "", false, or the alternative the method names)
 * when a key is absent. Every write opens an editor and calls apply, so the value is saved
 * asynchronously. Doubles are kept as strings, and lists are joined into one string with a fixed
 * separator and split apart on read. Either constructor sets the preferences field, and
 * switchPreferences can replace it later.
 */
package com.norvalia.ehome.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 存储工具
 */
class SharedPrefsCache {

    private Context context;
    private SharedPreferences preferences;

    /**
     * Binds to the app's default preferences file rather than a named one.
     */
    public SharedPrefsCache(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public SharedPrefsCache(Context context, String preferencesName) {
        this.context = context;
        switchPreferences(preferencesName);
    }

    /**
     * Below Honeycomb the file opens with MODE_PRIVATE; from Honeycomb on it opens with
     * MODE_MULTI_PROCESS. Every later call on this instance uses the new file.
     */
    @SuppressLint("InlinedApi")
	public void switchPreferences(String preferencesName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        } else {
            preferences = context.getSharedPreferences(preferencesName,
                    Context.MODE_MULTI_PROCESS);
        }
    }

    /**
     * Has no link to the preferences; returns null when the file is missing or cannot be decoded,
     * and swallows any exception.
     */
    public Bitmap loadBitmap(String filename){
        Bitmap bitmap = null;
        try{
            bitmap = BitmapFactory.decodeFile(filename);
        }catch (Exception e){

        }
        return bitmap;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * A missing key reads as Long.MAX_VALUE instead of 0, so an absent value can be told apart
     * from a stored 0.
     */
    public long getLongOrMax(String key) {
        return preferences.getLong(key, Long.MAX_VALUE);
    }


    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Parses the text stored by putDouble; an empty or non-numeric value yields 0, e.g. "" gives
     * 0.0 and "2.5" gives 2.5.
     */
    public double getDouble(String key) {
        String v = getString(key);
        double value = 0;
        try {
            value = Double.parseDouble(v);
        } catch (NumberFormatException e) {
            // falls back to 0
        }
        return value;
    }

    public void putInt(String key, int v) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putInt(key, v);
        spe.apply();
    }
    public void putLong(String key, long v) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putLong(key, v);
        spe.apply();
    }

    /**
     * Stored as text through String.valueOf, so it must be read back with getDouble; reading this
     * key with getLong or getFloat throws ClassCastException.
     */
    public void putDouble(String key, double v) {
        putString(key, String.valueOf(v));
    }

    public void putString(String key, String v) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putString(key, v);
        spe.apply();
    }
    
    public void putStringList(String key, ArrayList<String> values)
    {
        SharedPreferences.Editor spe = preferences.edit();           
        // Values must not contain the separator, or getStringList will split one item into
        // several.
        spe.putString(key, TextUtils.join("\u201a\u2017\u201a", values.toArray(new String[values.size()])));
        spe.apply();
    }
    
    public ArrayList<String> getStringList(String key)
    {
        // A missing key gives "", which TextUtils.split turns into an empty array, so the result
        // is an empty list rather than null.
        String[] myList = TextUtils.split(preferences.getString(key, ""), "\u201a\u2017\u201a");
        return new ArrayList<String>(Arrays.asList(myList));
    }
    
    public void putIntList(String key, ArrayList<Integer> values, Context context)
    {
        SharedPreferences.Editor spe = preferences.edit();            
        // Each Integer is joined in its text form, e.g. [3, 10] is stored as 3, the separator,
        // then 10.
        spe.putString(key, TextUtils.join("\u201a\u2017\u201a", values.toArray(new Integer[values.size()])));
        spe.apply();
    }
    
    public ArrayList<Integer> getIntList(String key, Context context)
    {
    	 String[] myStringList = TextUtils.split(preferences.getString(key, ""), "\u201a\u2017\u201a");
    	 ArrayList<String> strings =  new ArrayList<String>(Arrays.asList(myStringList));
    	 ArrayList<Integer> integers = new ArrayList<Integer>();
    	 for (int i = 0 ; i < strings.size() ; i ++) {
    		 // Integer.parseInt throws NumberFormatException if any stored part is not a whole
    		 // number, e.g. a key written by putStringList with words.
    		 integers.add(Integer.parseInt(strings.get(i)));
    	 }
         return integers;
    }
    
    public void putBooleanList(String key, ArrayList<Boolean> booleans) {
    	
    	ArrayList<String> strings = new ArrayList<String>();
    	for(Boolean b : booleans)
    	{
    		// Elements must not be null: unboxing a null Boolean here throws NullPointerException.
    		if(b == true)
    		{
    			strings.add("true");
    		}
    		else
    			strings.add("false");
    	}
    	
        putStringList(key,strings);
    }
    
    public ArrayList<Boolean> getBooleanList(String key)
    {
    	ArrayList<Boolean> result = new ArrayList<Boolean>();
    	ArrayList<String> strings = getStringList(key);
    	for(String s : strings)
    	{
    		// Any text other than exactly "true" reads as false.
    		if(s.equals("true"))
    			result.add(true);
    		else
    			result.add(false);
    	}
		return result;
    }

    public void putBoolean(String key, boolean v) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putBoolean(key, v);
        spe.apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrTrue(String key){
        return preferences.getBoolean(key, true);
    }

    public void putFloat(String key, float v) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putFloat(key, v);
        spe.apply();
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, 0);
    }


    public void remove(String key) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.remove(key);
        spe.apply();
    }
    public Boolean deleteFile(String filename){
        File file = new File(filename);
        // Returns false when the file does not exist or cannot be deleted; the preferences are not
        // touched.
        return file.delete();
    }

    public void clear() {
        SharedPreferences.Editor spe = preferences.edit();
        // Removes every key in the file this instance currently points to.
        spe.clear();
        spe.apply();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    /**
     * SharedPreferences holds listeners only weakly, so the caller must keep its own reference or
     * callbacks may stop arriving.
     */
    public void registerListener(
            SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public void unregisterListener(
            SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
