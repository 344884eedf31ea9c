/*
 * Keeps app settings in a private SharedPreferences file: a favourites list saved as one JSON
 * string and an integer click count. Setters write through the editor made once in the constructor
 * and commit straight away, and getters read the same preferences.
 */
package com.example.pc.acdcringtones.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Prefs {

    private Context _context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "iRingtonesiX";
    private static final String FAVOURITE_RINGTONE = "favourite_ringtone";
    private static final String COUNT_START_BUTTON_CLICK = "count_start_button_click";

    public Prefs(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public ArrayList<RingtoneList> getFavouriteRingtones() {
        String jsonPreferences = pref.getString(FAVOURITE_RINGTONE, "");
        // An empty string is the getString default, meaning no list has been saved yet, so callers
        // get a fresh empty list instead.
        if (jsonPreferences.equals("")){
            return new ArrayList<RingtoneList>();
        }else {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // The anonymous TypeToken keeps the generic element type, so Gson builds RingtoneList
            // objects.
            return gson.fromJson(jsonPreferences,new TypeToken<ArrayList<RingtoneList>>(){}.getType());
        }
    }

    public void setFavouriteRingtones(ArrayList<RingtoneList> favouriteRingtones) {
        Gson gson = new Gson();
        String json = gson.toJson(favouriteRingtones);
        editor.putString(FAVOURITE_RINGTONE, json);
        // commit writes synchronously, blocking until the whole list is stored.
        editor.commit();
    }

    public void setCountStartButtonClick(int count) {
        editor.putInt(COUNT_START_BUTTON_CLICK, count);
        editor.commit();
    }

    public int getCountStartButtonClick() {
        // Returns 0 until a count has first been saved.
        return pref.getInt(COUNT_START_BUTTON_CLICK, 0);
    }

}
