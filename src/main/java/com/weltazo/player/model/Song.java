/*
 * Record of one MediaStore audio row whose fields are fixed at construction, apart from the public
 * isFavourite flag. The strings are exactly what SongList passed, and SongList turns missing
 * columns into empty strings.
 */
package com.weltazo.player.model;

/**
 * One song of the library, as read from MediaStore. isFavourite is recomputed by AdapterSong each
 * time a row's menu opens.
 */
public class Song {

    /**
     * MediaStore _ID; SongList and playlists find songs by this value.
     */
    private long id;
    private String title;
    private String artist;
    private String album;
    /**
     * Kept as text, so sorting and grouping compare years as strings: "999" sorts after "1999".
     */
    private String year;
    private String genre;
    /**
     * The path MusicService passes to MediaPlayer.setDataSource.
     */
    private String filePath;
    public boolean isFavourite = false;

    public Song(long id, String title, String artist, String album, String year, String genre, String filePath) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.year = year;
        this.genre = genre;
        this.filePath = filePath;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }

    public String getGenre() {
        return genre;
    }

    public String getFilePath() {
        return filePath;
    }
}
