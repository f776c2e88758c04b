/*
 * Loads the device's music and playlists from MediaStore and answers the browse screens' queries
 * over them. scanSongs first builds complete new lists, then puts their contents in place inside
 * one synchronized block and marks the library initialized. The query methods walk the songs list
 * in order and compare fields with equals, so every match is exact and case-sensitive. Playlist
 * edits write to MediaStore first and then mirror the change in the in-memory Playlist, so each
 * member's play order stays equal to its list position.
 */
package com.weltazo.player;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.weltazo.player.model.Playlist;
import com.weltazo.player.model.Song;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * The song library and its playlists, read from MediaStore. The songs and playlists lists are
 * created once and refilled by each scan, so adapters that hold them see the new content.
 */
public class SongList {

    private final ArrayList<Song> songs = new ArrayList<>();
    public final ArrayList<Playlist> playlists = new ArrayList<>();
    /**
     * Becomes true after the first completed scan and never goes back to false; Music.initialize
     * checks it to scan only once.
     */
    private boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    /**
     * Linear search by MediaStore id; returns null when the id is not in the last scan.
     */
    public Song getSongById(long id) {
        for (Song song : songs) {
            if (song.getId() == id)
                return song;
        }
        return null;
    }

    /**
     * Reads the music of the given volume ("external") and its playlists, replacing what the
     * lists held.
     */
    public void scanSongs(Context c, String volume) {
        ContentResolver resolver = c.getContentResolver();
        ArrayList<Song> scanned = new ArrayList<>();
        // Only rows whose IS_MUSIC is not 0, ordered by title. The projection order fixes the
        // column indexes read below: 0 id, 1 title, 2 artist, 3 album, 4 year, 5 genre, 6 file
        // path.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.getContentUri(volume),
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.GENRE,
                        MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves scanned empty, so the later swap clears the library.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                scanned.add(new Song(cursor.getLong(0), text(cursor, 1), text(cursor, 2), text(cursor, 3),
                        text(cursor, 4), text(cursor, 5), text(cursor, 6)));
            }
            cursor.close();
        }

        ArrayList<Playlist> scannedPlaylists = new ArrayList<>();
        cursor = resolver.query(MediaStore.Audio.Playlists.getContentUri(volume),
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long playlistId = cursor.getLong(0);
                ArrayList<Long> songIds = new ArrayList<>();
                // One extra query per playlist for its members, ordered by PLAY_ORDER so that
                // songIds follows play order.
                Cursor members = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri(volume, playlistId),
                        new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                if (members != null) {
                    while (members.moveToNext())
                        songIds.add(members.getLong(0));
                    members.close();
                }
                // Member ids are kept even when no scanned song has them; getSongsByPlaylist drops
                // such ids when it reads the playlist.
                scannedPlaylists.add(new Playlist(playlistId, text(cursor, 1), songIds));
            }
            cursor.close();
        }

        // The queries above run outside the lock; only putting the results in place is serialized,
        // so two scans cannot mix their results.
        synchronized (this) {
            songs.clear();
            songs.addAll(scanned);
            playlists.clear();
            playlists.addAll(scannedPlaylists);
            initialized = true;
        }
    }

    /**
     * A missing text column reads as "", since the song rows call isEmpty() on it.
     */
    private static String text(Cursor cursor, int column) {
        String value = cursor.getString(column);
        return value == null ? "" : value;
    }

    public ArrayList<String> getAlbums() {
        return names(Song::getAlbum);
    }

    public ArrayList<String> getArtists() {
        return names(Song::getArtist);
    }

    public ArrayList<String> getYears() {
        return names(Song::getYear);
    }

    public ArrayList<String> getGenres() {
        return names(Song::getGenre);
    }

    public ArrayList<Song> getSongsByAlbum(String album) {
        return songsWith(Song::getAlbum, album);
    }

    public ArrayList<Song> getSongsByArtist(String artist) {
        return songsWith(Song::getArtist, artist);
    }

    public ArrayList<Song> getSongsByYear(String year) {
        return songsWith(Song::getYear, year);
    }

    public ArrayList<Song> getSongsByGenre(String genre) {
        return songsWith(Song::getGenre, genre);
    }

    /**
     * A new sorted list of the distinct values of one field; callers may clear it.
     */
    private ArrayList<String> names(Function<Song, String> field) {
        // TreeSet drops exact duplicates and keeps natural String order, so "ABBA" and "Abba" stay
        // two entries with uppercase first. Songs whose column was missing add a single "" entry.
        TreeSet<String> names = new TreeSet<>();
        for (Song song : songs)
            names.add(field.apply(song));
        return new ArrayList<>(names);
    }

    private ArrayList<Song> songsWith(Function<Song, String> field, String value) {
        ArrayList<Song> found = new ArrayList<>();
        for (Song song : songs) {
            // Field values from a scan are never null, because text maps null to "", so this
            // equals call has a non-null receiver.
            if (field.apply(song).equals(value))
                found.add(song);
        }
        return found;
    }

    public ArrayList<String> getPlaylistNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Playlist playlist : playlists)
            names.add(playlist.getName());
        return names;
    }

    private Playlist getPlaylist(String name) {
        for (Playlist playlist : playlists) {
            // When names repeat, the first playlist in scan order wins.
            if (playlist.getName().equals(name))
                return playlist;
        }
        return null;
    }

    /**
     * The songs of the named playlist in play order; empty when there is no such playlist.
     */
    public ArrayList<Song> getSongsByPlaylist(String name) {
        ArrayList<Song> found = new ArrayList<>();
        Playlist playlist = getPlaylist(name);
        if (playlist != null) {
            for (long id : playlist.getSongIds()) {
                // Ids with no song in the current library are skipped, so the result can be
                // shorter than the playlist.
                Song song = getSongById(id);
                if (song != null)
                    found.add(song);
            }
        }
        return found;
    }

    /**
     * Writes a new playlist with the given songs to MediaStore and adds it to playlists.
     */
    public void newPlaylist(Context c, String volume, String name, ArrayList<Long> songIds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // insert returns the new row's uri, and parseId reads the id at its end. The playlist
        // joins the in-memory list before any member is written.
        Uri uri = c.getContentResolver().insert(MediaStore.Audio.Playlists.getContentUri(volume), values);
        Playlist playlist = new Playlist(ContentUris.parseId(uri), name, new ArrayList<Long>());
        playlists.add(playlist);
        for (long id : songIds)
            addMember(c, volume, playlist, id);
    }

    /**
     * Appends the song to the named playlist, in MediaStore and in memory.
     */
    public void addSongToPlaylist(Context c, String volume, String name, Song song) {
        Playlist playlist = getPlaylist(name);
        if (playlist != null)
            addMember(c, volume, playlist, song.getId());
    }

    private void addMember(Context c, String volume, Playlist playlist, long songId) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        // PLAY_ORDER is the current member count, so members get 0, 1, 2 in the order they are
        // added; a playlist holding 3 ids gets the new song at order 3. The in-memory add on the
        // next line must come after this, or the count would be off by one.
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playlist.getSongIds().size());
        c.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri(volume, playlist.getId()), values);
        playlist.getSongIds().add(songId);
    }
}
