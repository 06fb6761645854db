package com.prilelor.livevoice.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prilelor.livevoice.model.bean.Song;

import java.util.ArrayList;
import java.util.List;

/** The music files on the device that the room owner can play into the room. */
public abstract class LocalMusicLoader {

    /**
     * Every audio file MediaStore marks as music, by title. Without the read permission (or with
     * no media store) the list is empty. Runs a query: call it off the main thread.
     */
    public static List<Song> loadLocalSongs(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION
        };
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4)));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return songs;
    }
}
